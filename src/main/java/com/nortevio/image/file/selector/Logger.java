/*
 * Static logging helpers that write to Android's log only while enabled is true; it starts false,
 * so all output stays off unless code in this package sets it.
 */
package com.nortevio.image.file.selector;

import android.util.Log;

import java.util.Stack;

public class Logger {
    static boolean enabled = false;

    private static final Stack<Long> timestamps = new Stack<>();

    public static void logException(Exception e) {
        if (enabled) {
            e.printStackTrace();
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            Log.w(tag, formatMessage(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e("music_more_fun", formatMessage(msg));
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    protected static String formatMessage(String message) {
        // trace[0] is formatMessage and trace[1] is logWarning or logError, so trace[2] is their
        // caller; a call from Foo.bar to logError("x") logs "Foo.bar(): ", a newline, then x.
        StackTraceElement[] trace = new Throwable().fillInStackTrace()
                .getStackTrace();
        String caller = trace[2].getClassName() + "." + trace[2].getMethodName();
        String newMessage = caller + "(): \n" + message;
        return newMessage;
    }
}
