package com.nortevio.stock.chart.utils;

import com.nortevio.stock.chart.util.DecimalUtil;

/**
 * Number text for the chart widgets.
 */
public class NumberUtil {
    /** The value rounded half up to scale decimals. */
    public static String format(double value, int scale) {
        return DecimalUtil.formatScale(value, scale);
    }

    /** The exact product of the two values (as decimals, so 0.8734 * 100 gives 87.34). */
    public static double multiply(double a, double b) {
        return new java.math.BigDecimal(Double.toString(a)).multiply(new java.math.BigDecimal(Double.toString(b))).doubleValue();
    }
}
