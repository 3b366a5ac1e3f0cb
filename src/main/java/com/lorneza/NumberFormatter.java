/*
 * Formats doubles as comma-grouped, fixed-decimal text, showing "--" for NaN or infinite values;
 * the percent and value variants also show "--" for zero.
 */
package com.lorneza;

public class NumberFormatter {

    public static String formatNumber(double value, int digits) {
        if (isNaNOrInfinite(value)) {
            return "--";
        }
        // With an English default locale, 1234.5 at 2 digits yields "1,234.50".
        return String.format("%,." + digits + "f", value);
    }

    public static boolean isZero(double v) {
        // Matches both 0.0 and -0.0.
        return Math.abs(v) == 0;
    }

    public static String formatPercent(double value, int digits) {
        if (isZero(value) || isNaNOrInfinite(value)) {
            return "--";
        }
        return formatNumber(value, digits) + "%";
    }

    public static boolean isNaNOrInfinite(double v) {
        return Double.isNaN(v) || Double.isInfinite(v);
    }

    public static String formatValue(double v, int digits) {
        return (isZero(v) || isNaNOrInfinite(v)) ? "--" : formatNumber(v, digits);
    }
}
