/*
 * Formats doubles as text with a fixed number of decimals.
 */
package com.nortevio.support.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DecimalUtil {

    private DecimalUtil() {
    }

    /**
     * The value with exactly that many decimals, rounded half up ("12.30").
     */
    public static String format(double value, int scale) {
        // NaN and infinities cannot become a BigDecimal, so they come back as "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Double.toString gives the short decimal form, so 2.675 rounds to "2.68", where new
        // BigDecimal(double) would round up from 2.67499… and give "2.67"; toPlainString never
        // uses an exponent.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
