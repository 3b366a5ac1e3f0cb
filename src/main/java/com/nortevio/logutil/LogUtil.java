package com.nortevio.logutil;

/**
 * The older name of the app's log; it writes through {@link LogUtil2} and its switches.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LogUtil2.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil2.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil2.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }
}
