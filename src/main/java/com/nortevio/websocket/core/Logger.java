package com.nortevio.websocket.core;

import android.util.Log;

/**
 * Log of the web socket connection; off until enabled (the debug settings switch it).
 */
public class Logger {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("WebSocket", msg);
        }
    }
}
