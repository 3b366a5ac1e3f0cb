/*
 * Stand-in for the Sensors analytics SDK's auto-track hooks (plain stand-in; see SensorsDataAPI): a click or a
 * screen is tracked as the SDK's "$AppClick" / "$AppViewScreen" event when auto-tracking is on for it.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks and screens carry only the class and id or position given here, where the SDK also adds
 * the element's text, the screen name and the title.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        if (view != null) {
            click(view.getClass().getName(), view.getId() != View.NO_ID ? resourceName(view) : null);
        }
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        click(adapterView.getClass().getName(), String.valueOf(position));
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView view, View child, int groupPosition) {
        click(view.getClass().getName(), String.valueOf(groupPosition));
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView view, View child, int groupPosition,
                                                           int childPosition) {
        click(view.getClass().getName(), groupPosition + ":" + childPosition);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        click(group.getClass().getName(), String.valueOf(checkedId));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        click(dialog.getClass().getName(), String.valueOf(which));
    }

    public static void trackMenuItem(Object object, MenuItem menuItem) {
        click(object.getClass().getName(), String.valueOf(menuItem.getTitle()));
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
        click(object.getClass().getName(), String.valueOf(tab));
    }

    /**
     * Empty here; the SDK uses this hook to tie the fragment's views to the fragment for later
     * clicks.
     */
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle bundle) {
    }

    public static void trackFragmentResume(Object fragment) {
        screen(fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            screen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            screen(fragment);
        }
    }

    private static void click(String elementType, String elementId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", elementType);
            properties.put("$element_id", elementId);
        } catch (JSONException e) {
            return;
        }
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (api.autoTracks(SensorsDataAPI.AutoTrackEventType.APP_CLICK)) {
            api.track("$AppClick", properties);
        }
    }

    private static void screen(Object fragment) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            return;
        }
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (api.autoTracks(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN)) {
            api.track("$AppViewScreen", properties);
        }
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
