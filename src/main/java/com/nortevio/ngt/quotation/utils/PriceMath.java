/*
 * Double helpers for prices: subtraction and rounding go through BigDecimal built from each
 * value's shortest decimal text, and comparison treats values within 0.000001 as equal.
 */
package com.nortevio.ngt.quotation.utils;

import java.math.BigDecimal;

class PriceMath {

    public static double subtract(double num1, double num2) {
        // Building from the string form keeps 0.3 - 0.1 at exactly 0.2.
        BigDecimal bd1 = new BigDecimal(String.valueOf(num1));
        BigDecimal bd2 = new BigDecimal(String.valueOf(num2));
        return bd1.subtract(bd2).doubleValue();
    }

    public static String formatDecimal(double value, int scale) {
        // Rounds the shortest decimal form, so 2.675 gives "2.68" at scale 2.
        BigDecimal decimal = BigDecimal.valueOf(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static boolean isApproxEqual(double a, double b) {
        return Math.abs(a - b) <= 0.000001;
    }

    public static int compare(double a, double b) {
        if (isApproxEqual(a, b)) return 0;
        return a > b ? 1 : -1;
    }
}
