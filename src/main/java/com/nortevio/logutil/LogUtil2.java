package com.nortevio.logutil;

import android.util.Log;

/**
 * The app's log. Nothing is written while logging is off: {@link #setEnabled} turns it on and off
 * at run time (the environment screen does), {@link #setDebug} says whether this is a debug build.
 */
public final class LogUtil2 {

    private static final String DEFAULT_TAG = "LogUtil2";

    private static volatile boolean debug = false;
    private static volatile boolean enabled = false;

    private LogUtil2() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Logging is on in a debug build or when switched on.
     */
    public static boolean isLogEnabled() {
        return debug || enabled;
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(Throwable throwable) {
        if (isLogEnabled()) {
            Log.e(DEFAULT_TAG, String.valueOf(throwable), throwable);
        }
    }

    public static void logError(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }

    public static void printException(Throwable throwable) {
        if (isLogEnabled() && throwable != null) {
            throwable.printStackTrace();
        }
    }
}
