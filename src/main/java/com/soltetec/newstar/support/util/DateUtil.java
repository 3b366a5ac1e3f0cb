/*
 * Formats timestamps and date strings for display: relative Chinese labels (today, yesterday,
 * minutes ago), plus same-day and same-year checks that pick a shorter or longer pattern. Several
 * methods share the static SimpleDateFormat fields, and convertIsoTime changes the time zone of
 * whichever format it is given, which persists for every later user of that field. Most methods
 * catch their errors and return "--"; convertIsoTime returns null, formatSmart an empty string and
 * formatDateOnly a fixed label instead. Day and year comparisons use the device's default time
 * zone and calendar.
 */
package com.soltetec.newstar.support.util;

import android.text.format.DateUtils;

import com.nortevio.logutil.LogUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtil {
    /**
     * The trailing Z is a quoted literal, so it is matched as text and the parsed time is read in
     * the default time zone, not as UTC.
     */
    private static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Public and shared: any caller that changes one of these, such as by passing it to
     * convertIsoTime, changes it for all other methods here.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat chineseMonthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Adds one calendar day to now in the default zone and returns it as yyyy-MM-dd; Calendar
     * handles month and year rollover.
     */
    public static String getTomorrowDate() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Picks today, yesterday, same year or older, in that order; any exception leaves the "--"
     * placeholder.
     */
    public static String formatRelative(long time) {
        String date = "--";
        try {
            DateTime d = new DateTime(time);
            // Today
            if (DateUtils.isToday(d.getMillis())) {
                date = "今天 " + d.toString("HH:mm");
            } else if (DateUtils.isToday(d.plusDays(1).getMillis())) {
                date = "昨天 " + d.toString("HH:mm");
            } else if (isSameYear(d.getMillis())) {
                date = d.toString("MM月dd日 HH:mm");
            } else {
                // Older times show only year and month, with no day.
                date = d.toString("yyyy年MM月");
            }
        } catch (Exception e) {
            // Do nothing
        }
        return date;
    }

    public static String formatIsoTime(String isoTime) {
        return convertIsoTime(isoTime, timeFormat);
    }

    /**
     * Parses with isoFormat and reformats with the given format; returns null, not "--", when
     * parsing fails.
     */
    public static String convertIsoTime(String isoTime, SimpleDateFormat convertFormat) {
        String convertTime = null;
        try {
            Date d = isoFormat.parse(isoTime);
            // Sets the zone on the caller's format object itself, so the change stays after this
            // call returns.
            convertFormat.setTimeZone(TimeZone.getTimeZone("GMT-8"));
            convertTime = convertFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertTime;
    }

    /*
     * yyyy-MM-dd HH:mm:ss * show time*
     * */
    public static String formatDateString(String dateString, boolean showTime) {
        String date = "--";
        SimpleDateFormat fmt;
        try {
            if (showTime) {
                fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                fmt = new SimpleDateFormat("yyyy-MM-dd");
            }
            DateTime d = new DateTime(fmt.parse(dateString).getTime());
            DateTime now = DateTime.now();
            String outputFormat = null;
            if (showTime) {
                // Today
                if (DateUtils.isToday(d.getMillis())) {
                    outputFormat = "HH:mm";
                } else if (now.getYear() == d.getYear()) {
                    outputFormat = "MM-dd HH:mm";
                } else {
                    outputFormat = "yyyy-MM-dd";
                }
            } else {
                if (now.getYear() == d.getYear()) {
                    outputFormat = "MM-dd";
                } else {
                    outputFormat = "yyyy-MM-dd";
                }
            }
            date = d.toString(outputFormat);
        } catch (Exception e) {
            // Do nothing
        }
        return date;
    }

    /**
     * Checks today, then yesterday (one day forward lands today), then tomorrow (one day back
     * lands today); anything else gets the full date and time.
     */
    public static String formatRelativeDay(DateTime d) {
        // Today
        if (DateUtils.isToday(d.getMillis())) {
            return "今天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(1).getMillis())) {
            //yesterday
            return "昨天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(-1).getMillis())) {
            //tomorrow
            return "明天 " + d.toString("HH:mm");
        } else {
            return d.toString("yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Like formatRelative but adds the day before yesterday: a time two days ago moved forward two
     * days lands today, giving "前天 HH:mm"; anything else drops the year.
     */
    public static String formatRelativeDayChinese(long time) {
        DateTime d = new DateTime(time);
        // Today
        if (DateUtils.isToday(d.getMillis())) {
            return "今天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(1).getMillis())) {
            //yesterday
            return "昨天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(2).getMillis())) {
            //前天
            return "前天 " + d.toString("HH:mm");
        } else {
            return d.toString("MM月dd日 HH:mm");
        }
    }

    /**
     * Joda parsing throws on a mismatched string and nothing here catches it, so callers see the
     * exception.
     */
    public static String formatDateTimeString(String dateString) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dateTime = dateTimeFormatter.parseDateTime(dateString);
        return formatRelativeDay(dateTime);
    }

    /**
     * Same checks as formatRelativeDay; only the fallback differs, omitting the year.
     */
    public static String formatRelativeMonthDay(DateTime d) {
        // Today
        if (DateUtils.isToday(d.getMillis())) {
            return "今天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(1).getMillis())) {
            //yesterday
            return "昨天 " + d.toString("HH:mm");
        } else if (DateUtils.isToday(d.plusDays(-1).getMillis())) {
            //tomorrow
            return "明天 " + d.toString("HH:mm");
        } else {
            return d.toString("MM月dd日 HH:mm");
        }
    }

    /**
     * 1分钟内："1分钟前"
     * 60分钟内："x分钟前"
     * 超过60分钟到当日："09:30"
     * 当日到当年："MM-dd HH:mm"
     * 超过当年："yyyy-MM-dd"
     */
    public static String formatTimeAgo(long time) {
        String date = "--";
        long timeDifference = System.currentTimeMillis() - time;
        try {
            if (timeDifference < 60_000) { // 1 minute
                date = "1分钟前";
            } else if (timeDifference < 3600_000) { // 60 minutes
                date = timeDifference / 60_000 + "分钟前";
            } else if (isSameDay(time)) { // Today
                date = hourMinuteFormat.format(time);
            } else if (isSameYear(time)) { // Current year
                date = monthDayTimeFormat.format(time);
            } else {
                date = dateFormat.format(time); // Older than Current year
            }
        } catch (Exception e) {
            // Do nothing
        }
        return date;
    }

    /** A time in milliseconds as "yyyy-MM-dd". */
    public static String formatCompactDate(long time) {
        return dateFormat.format(time);
    }

    /**
     * Reads a compact yyyyMMdd string and rewrites it with dashes through dateFormat; a
     * ParseException yields "--".
     */
    public static String formatCompactDate(String dateString) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        try {
            DateTime d = new DateTime(fmt.parse(dateString).getTime());
            return dateFormat.format(d.getMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * Uses isSameDay instead of DateUtils.isToday, moving the time forward one or two days to
     * detect yesterday and the day before.
     */
    public static String formatDayLabel(DateTime d) {
        if (isSameDay(d.getMillis())) {
            return "今天";
        } else if (isSameDay(d.plusDays(1).getMillis())) {
            return "昨天";
        } else if (isSameDay(d.plusDays(2).getMillis())) {
            return "前天";
        } else {
            return d.toString("MM月dd日");
        }
    }

    public static String formatChineseMonthDay(long time) {
        String result = "--";
        try {
            // The pattern includes hour and minute, and any formatting error leaves "--".
            result = chineseMonthDayTimeFormat.format(time);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 1分钟内："刚刚"
     * 60分钟内："x分钟前"
     * 超过60分钟到当日："09:30"
     * 当日到当年："MM-dd HH:mm"
     * 超过当年："yyyy-MM-dd"
     */
    public static String formatTimeAgoFromString(String dateTime) {
        String date = "--";
        try {
            long time = dateTimeFormat.parse(dateTime).getTime();
            long timeDifference = System.currentTimeMillis() - time;
            if (timeDifference < 60_000) { // 1 minute
                date = "刚刚";
            } else if (timeDifference < 3600_000) { // 60 minutes
                date = timeDifference / 60_000 + "分钟前";
            } else if (isSameDay(time)) { // Today
                date = hourMinuteFormat.format(time);
            } else if (isSameYear(time)) { // Current year
                date = monthDayTimeFormat.format(time);
            } else {
                date = dateFormat.format(time); // Older than Current year
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 当日："09:30"
     * 当日到当年："MM-dd HH:mm"
     * 超过当年："yyyy-MM-dd"
     */
    public static String formatAdaptive(long time) {
        String date = "--";
        try {
            if (isSameDay(time)) { // Today
                date = hourMinuteFormat.format(time);
            } else if (isSameYear(time)) { // Current year
                date = monthDayTimeFormat.format(time);
            } else {
                date = dateFormat.format(time); // Older than Current year
            }
        } catch (Exception e) {
            // Do nothing
        }
        return date;
    }

    /**
     * 解析"yyyy-MM-dd"格式的创建时间并算出距离现在的时间
     * 1分钟内："刚刚"
     * 60分钟内："x分钟前"
     * 当日："09:30"
     * 当年："MM-dd"
     * 超过当年："yyyy-MM-dd"
     *
     * @param createTime 创建时间
     */
    public static String formatTimeAgoShort(String createTime) {
        String date = "--";
        try {
            long time = dateFormat.parse(createTime).getTime();
            long timeDifference = System.currentTimeMillis() - time;

            if (timeDifference < 60_000) { // 1 minute
                date = "刚刚";
            } else if (timeDifference < 3600_000) { // 60 minutes
                date = timeDifference / 60_000 + "分钟前";
            } else if (DateUtils.isToday(time)) { // Today
                date = hourMinuteFormat.format(time);
            } else if (isSameYear(time)) { // Current year
                date = monthDayFormat.format(time);
            } else {
                date = dateFormat.format(time); // Older than Current year
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /*
     * 1.若今日显示时分
     * 2.若今年显示月日时
     * 3.若非今年显示年月日
     * */
    public static String formatSmart(String dateString) {
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dateTime = dateTimeFormatter.parseDateTime(dateString);
            //今天
            if (DateUtils.isToday(dateTime.getMillis())) {
                return dateTime.toString("HH:mm");
            }
            //今年
            else if (isSameYear(dateTime.getMillis())) {
                return dateTime.toString("MM-dd HH:mm");
            }
            //非当年
            else if (!isSameYear(dateTime.getMillis())) {
                return dateTime.toString("yyyy-MM-dd");
            } else {
                return dateTime.toString("yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The current year and day of year are read before setTime reuses the same Calendar for the
     * timestamp; reversing these steps would compare the timestamp with itself.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentDateInYear = current.get(Calendar.DAY_OF_YEAR);
        current.setTime(new Date(timestamp));

        return currentYear == current.get(Calendar.YEAR)
                && currentDateInYear == current.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares only the calendar year in the default zone, so the last minute of one year and the
     * first of the next count as different.
     */
    public static boolean isSameYear(long timestamp) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        current.setTime(new Date(timestamp));

        return currentYear == current.get(Calendar.YEAR);
    }

    /**
     * Keeps only the date part of a yyyy-MM-dd HH:mm:ss string; an input that fails to parse is
     * logged and replaced by "无限制".
     */
    public static String formatDateOnly(String dateTimeString) {
        String dateOnlyStr = null;
        try {
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dateTime = dateTimeFormatter.parseDateTime(dateTimeString);
            dateOnlyStr = dateTime.toString("yyyy-MM-dd");
        } catch (Exception e) {
            LogUtil2.logException(e);
            dateOnlyStr = "无限制";
        }
        return dateOnlyStr;
    }

    /**
     * 获取某天的开始时间
     */
    public static long startOfDay(long timestamp) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(timestamp));
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        return current.getTimeInMillis();
    }

    /**
     * 获取某天的结束时间
     */
    public static long endOfDay(long timestamp) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(timestamp));
        current.set(Calendar.HOUR_OF_DAY, 23);
        current.set(Calendar.MINUTE, 59);
        current.set(Calendar.SECOND, 59);
        current.set(Calendar.MILLISECOND, 999);
        return current.getTimeInMillis();
    }

    /**
     * Today's times use DateUtils.isToday; any formatting error falls through to "--".
     */
    public static String formatSmartShort(long time) {
        try {
            //今天
            if (DateUtils.isToday(time)) {
                return hourMinuteFormat.format(time);
            }
            //今年
            if (isSameYear(time)) {
                return monthDayTimeFormat.format(time);
            }
            //非当年
            if (!isSameYear(time)) {
                return dateFormat.format(time);
            }
        } catch (Exception e) {
        }
        return "--";
    }
}
