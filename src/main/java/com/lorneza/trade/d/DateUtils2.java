/*
 * Formats millisecond timestamps and date strings for display, picking a shorter pattern when the
 * time falls today or in the current year, in the device's default time zone and locale. isSameDay
 * and isSameYear compare Calendar fields of two instants, and the tiered formatters build on them
 * and on formatDate. Every formatting method returns "--" instead of throwing when parsing or
 * formatting fails.
 */
package com.lorneza.trade.d;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    /**
     * 返回一种日期格式字符串
     *
     * @param createTime
     * @return
     */
    public static String formatDateShort(long createTime) {
        try {
            // Zero means no time and returns "--"; without this check it would format as the
            // epoch.
            if (createTime == 0) return "--";

            //同一年，月份加日期
            boolean sameYear = isSameYear(createTime, System.currentTimeMillis());
            // Within the current year only month and day are shown; any other year adds the
            // four-digit year in front.
            if (sameYear) {
                return formatDate(createTime, "MM-dd");
            }
            return formatDate(createTime, "yyyy-MM-dd");

        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * 格式化日期
     *
     * @param time
     * @param format
     * @return
     */
    public static String formatDate(long time, String format) {
        try {
            Date date = new Date(time);
            // A new SimpleDateFormat is created per call, so no formatter instance is shared
            // between threads; an invalid pattern throws and returns "--".
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            return dateFormat.format(date);
        } catch (Exception e) {
            return "--";
        }
    }


    /**
     * 将这样的一种时间字符串(yyyy-MM-dd    HH:mm:ss)转化为指定的格式，be care for the format
     *
     * @param createTime
     * @return
     */
    public static String convertDateString(String createTime, String formatTarget) {
        try {
            if (TextUtils.isEmpty(createTime)) return "--";
            // Input that cannot be parsed with this pattern makes parse throw, and the method
            // returns "--".
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat originsFormat = new SimpleDateFormat(format);
            Date parse = originsFormat.parse(createTime);
            long time = parse.getTime();
            Date date = new Date(time);
            SimpleDateFormat targetDateFormat = new SimpleDateFormat(formatTarget);
            return targetDateFormat.format(date);
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * 是否同一天
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(long time1, long time2) {
        // Year, month and day of month are compared in the default time zone, so two instants a
        // minute apart can differ when local midnight falls between them.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    /**
     * 格式化成交时间  今日分钟 今日以前月日+小时+分钟  跨年yyyy-MM-dd
     *
     * @param dealTimeStamp
     * @return
     */
    public static String formatTimeSmart(long dealTimeStamp) {
        try {
            // There are three tiers: today shows only hour and minute, earlier this year adds
            // month and day, and other years show just the date with a four-digit year; there is
            // no zero check here, so 0 is formatted like any other timestamp.
            boolean sameDay = isSameDay(dealTimeStamp, System.currentTimeMillis());
            if (sameDay) {
                return formatDate(dealTimeStamp, "HH:mm");
            }
            boolean sameYear = isSameYear(dealTimeStamp, System.currentTimeMillis());
            if (sameYear) {
                //格式  4月1号 小时 + 分钟
                return formatDate(dealTimeStamp, "MM-dd HH:mm");
            }
            //否则 yyyy-MM-dd
            return formatDate(dealTimeStamp, "yyyy-MM-dd");
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * 是否同一年
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameYear(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setFirstDayOfWeek(Calendar.MONDAY);
        calendar2.setTimeInMillis(time2);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * Uses the same tiers as formatTimeSmart, but measured against the caller's timeNow instead of
     * the clock, with a two-digit year for other years; a targetTime of 0 returns "--".
     */
    public static String formatTimeRelative(long timeNow, long targetTime) {
        try {
            if (targetTime == 0) return "--";
            boolean sameDay = isSameDay(targetTime, timeNow);
            if (sameDay) {
                return formatDate(targetTime, "HH:mm");
            }
            boolean sameYear = isSameYear(targetTime, timeNow);
            if (sameYear) {
                //格式  4月1号 小时 + 分钟
                return formatDate(targetTime, "MM-dd HH:mm");
            }
            //否则 yy-MM-dd
            return formatDate(targetTime, "yy-MM-dd");
        } catch (Exception e) {
            return "--";
        }
    }
}
