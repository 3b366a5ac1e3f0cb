package com.nortevio.stock.chart.formatter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Formats times of the time axis with one Joda pattern.
 */
public class DateTimeFormatter2 {
    private final DateTimeFormatter formatter;

    public DateTimeFormatter2(String pattern) {
        formatter = DateTimeFormat.forPattern(pattern);
    }

    public String format(DateTime time) {
        return time == null ? "" : formatter.print(time);
    }
}
