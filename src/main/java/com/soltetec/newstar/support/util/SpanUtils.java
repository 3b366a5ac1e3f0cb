/*
 * Builds clickable text for two fixed string resources. Each span runs from a fixed character
 * offset to the end of the string. On click, it calls the given SpanClickListener and then records
 * the click with the analytics helper.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ClickableTextSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpanUtils {
    public static SpannableString createWarningLinkSpan(Context context,SpanClickListener listener){
        // The clickable range starts at character 20 of this resource string, so a string shorter
        // than 20 characters makes setSpan throw; the offset must be kept in step with the
        // string's wording.
        String linkStr = context.getString(R.string.text_warning_notification_view);
        int length = linkStr.length();
        SpannableString spannableString = new SpannableString(linkStr);
        spannableString.setSpan(new ClickableTextSpan(context){
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // The listener is captured without a null check, so a null listener only fails
                // when the span is tapped.
                listener.onSpanClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        },20,length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public static SpannableString createFootLinkSpan(Context context,SpanClickListener listener){
        String linkStr = context.getString(R.string.text_gg_tab_foot_view);
        int length = linkStr.length();
        SpannableString spannableString = new SpannableString(linkStr);
        spannableString.setSpan(new ClickableTextSpan(context){
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                listener.onSpanClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        },39,length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public interface SpanClickListener{
        void onSpanClick();
    }
}
