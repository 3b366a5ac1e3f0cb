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
}
