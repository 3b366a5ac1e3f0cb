package com.soltetec.newstar.support.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts for people to read: below ten thousand as they are, then in 万 and 亿 with one decimal.
 */
public final class NumUnitFormatUtil {

    private static final long WAN = 10_000L;
    private static final long YI = 100_000_000L;

    private NumUnitFormatUtil() {
    }

    public static String formatNum(long number) {
        long abs = Math.abs(number);
        if (abs < WAN) {
            return String.valueOf(number);
        }
        if (abs < YI) {
            return scaled(number, WAN) + "万";
        }
        return scaled(number, YI) + "亿";
    }

    private static String scaled(long number, long unit) {
        return BigDecimal.valueOf(number).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }
}
