/*
 * Does decimal subtraction and half-up rounding of doubles through BigDecimal values built from
 * String.valueOf, which avoids binary float noise in results.
 */
package com.nortevio.stock.chart.util;

import java.math.BigDecimal;

public class DecimalUtil {
    public static double subtract(double b, double s) {
        // Going through String uses the shortest decimal form, so subtract(0.3, 0.1) returns 0.2
        // rather than 0.19999999999999998.
        BigDecimal bd1 = new BigDecimal(String.valueOf(b));
        BigDecimal bd2 = new BigDecimal(String.valueOf(s));
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * Half-up with trailing zeros kept: formatScale(2.345, 2) gives "2.35" and formatScale(1.5, 2)
     * gives "1.50".
     */
    public static String formatScale(double b, int scale) {
        BigDecimal bd1 = new BigDecimal(String.valueOf(b));
        return bd1.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Same half-up rounding returned as a double, so round(1.5, 2) gives 1.5 with no trailing
     * zero.
     */
    public static double round(double v, int scale) {
        BigDecimal b = new BigDecimal(String.valueOf(v));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
