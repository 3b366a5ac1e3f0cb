/*
 * Stand-in for the cangol mobile framework (mobi.cangol.mobile.utils.TimeUtils): times in milliseconds
 * formatted as text, in the device's time zone.
 */
package mobi.cangol.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** The time as pattern gives it, e.g. "HH:mm". */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatYmdHms(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return formatYmdHms(System.currentTimeMillis());
    }
}
