package com.nortevio.support.core.utils;

public final class DecimalFormatUtil {

    private DecimalFormatUtil() {
    }

    /**
     * The value with exactly that many decimals, rounded half up.
     */
    public static String format(double value, int scale) {
        return DecimalUtil.format(value, scale);
    }
}
