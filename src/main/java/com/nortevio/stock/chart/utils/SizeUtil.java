/*
 * Converts a dp length to whole pixels using the display metrics of the given resources.
 */
package com.nortevio.stock.chart.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class SizeUtil {
    public static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
