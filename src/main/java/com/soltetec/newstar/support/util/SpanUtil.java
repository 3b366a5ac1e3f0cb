/*
 * Sets a pixel font size on a range of a SpannableString and ignores invalid requests.
 */
package com.soltetec.newstar.support.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

public class SpanUtil {
    public static void setAbsoluteSize(SpannableString spannableString, int start, int end, int size) {
        // For a 5-character string, start 2 with end 5 applies the span; end 6, start equal to
        // end, or size 0 are skipped.
        if (!TextUtils.isEmpty(spannableString.toString()) && size > 0 && start < end && start >= 0 && end <= spannableString.length()) {
            spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
