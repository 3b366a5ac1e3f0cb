/*
 * Converts dips to pixels by display density, adding 0.5 so an int cast rounds to nearest.
 */
package com.nortevio.stock.chart.util;

import android.content.res.Resources;

/**
 * Resource density helpers.
 * 尺寸换算工具
 */
public class DensityUtils {

    public static float dipToPx(Resources res, float dip) {
        float scale = res.getDisplayMetrics().density;
        return dip * scale + 0.5f;
    }
}
