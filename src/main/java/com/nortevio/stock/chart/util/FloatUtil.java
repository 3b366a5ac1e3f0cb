package com.nortevio.stock.chart.util;

/**
 * Float comparison within rounding error.
 */
public class FloatUtil {
    private static final float EPSILON = 0.000001f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
