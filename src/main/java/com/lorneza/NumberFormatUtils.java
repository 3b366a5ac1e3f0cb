package com.lorneza;

import java.math.BigDecimal;

/**
 * Rounding and plain decimal text for StockFormatter: half up, no grouping, NaN and infinity as
 * "--".
 */
class NumberFormatUtils {

    /**
     * 1.005 with 2 digits gives "1.01"; -2 with 2 digits gives "-2.00".
     */
    static String formatDecimal(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static double roundTo(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    static String formatLong(long value) {
        return String.valueOf(value);
    }
}
