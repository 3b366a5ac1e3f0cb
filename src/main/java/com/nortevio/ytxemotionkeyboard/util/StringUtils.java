/*
 * Null-safe emptiness check for character sequences, and a whitespace-only check for strings.
 */
package com.nortevio.ytxemotionkeyboard.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String src) {
        // Strips every whitespace character with the \s regex, so empty and all-space strings both
        // count as blank.
        if (src.replaceAll("\\s", "").length() == 0) {//space
            return true;
        }
        return false;
    }
}
