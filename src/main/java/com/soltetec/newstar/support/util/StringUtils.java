package com.soltetec.newstar.support.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The text without the "null" that joining a missing value leaves in it; "" for none.
     */
    public static String checkStr(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("null", "");
    }
}
