/*
 * Writes socket debug and info lines to the Android log under one fixed tag, and prints stack
 * traces, all gated by a static flag that starts enabled.
 */
package com.lorneza.socketprovider;

import android.util.Log;

public class SocketLog {

    private static boolean enabled = true;

    public static void info(String msg) {
        if (enabled) {
            Log.i("FDZQ_SOCKET",msg);
        }
    }

    public static void printTrace(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }

    }

    public static void debug(String log) {
        if (enabled) {
            Log.d("FDZQ_SOCKET", log);
        }
    }

}
