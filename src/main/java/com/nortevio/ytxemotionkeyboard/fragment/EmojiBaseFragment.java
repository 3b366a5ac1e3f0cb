/*
 * Abstract base for the emoji panel fragments. It builds subclasses reflectively with an arguments
 * bundle. When the view is created it caches those arguments and hands the view to the subclass's
 * initView. It also forwards hidden, resume, view-created and user-visible-hint callbacks to the
 * Sensors Data auto-track helper, always after calling super. Subclasses can read `arguments` from
 * initView onward.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 表情包基础碎片
 */
public abstract class EmojiBaseFragment extends Fragment {
    /**
     * Filled in onViewCreated just before initView runs, so it is null until the view exists.
     */
    protected Bundle arguments;

    /**
     * Creates the fragment through the class's public no-argument constructor and attaches the
     * bundle before returning it. The cast to T is unchecked, so the caller's target type must
     * match clazz.
     */
    public static <T extends Fragment> T instantiate(Class clazz, Bundle bundle){
        Fragment fragment = null;
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        return (T) fragment;
    }

    protected abstract void initView(View view);

    /**
     * Reads the current configuration on every call, so the answer follows rotation.
     */
    protected boolean isLandscape(){
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override @SensorsDataInstrumented public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override @SensorsDataInstrumented public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override @SensorsDataInstrumented public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, because subclasses read their settings from `arguments` while
        // building the view.
        arguments = getArguments();
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override @SensorsDataInstrumented public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
