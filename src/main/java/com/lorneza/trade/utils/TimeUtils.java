package com.lorneza.trade.utils;

import com.lorneza.trade.d.DateUtils2;

/**
 * Time formatting for the market screens.
 */
public class TimeUtils {

    /**
     * A time in milliseconds as text in the given pattern, e.g. "HH:mm".
     */
    public static String longToDate(long millis, String pattern) {
        return DateUtils2.formatDate(millis, pattern);
    }
}
