/*
 * Parses strings in three fixed layouts (dashed date, dashed date with time to the second, compact
 * eight-digit date) into Joda DateTime values pinned to the Asia/Shanghai zone, so results do not
 * depend on the device zone. Date-only layouts give midnight. Each call builds its own formatter,
 * and text not matching the layout makes DateTime.parse throw IllegalArgumentException.
 */
package com.nortevio.stock.chart.util;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Common date/time string parsers.
 * 常用日期时间解析器
 */
public class DateParser {

    public static DateTime parseDate(String text) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
        format = format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(text, format);
    }

    public static DateTime parseDateTime(String text) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        format = format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(text, format);
    }

    public static DateTime parseCompactDate(String text) {
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyyMMdd");
        format = format.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(text, format);
    }
}
