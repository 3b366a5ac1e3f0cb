/*
 * Stand-in for MobTools (com.mob.tools.utils.UIHandler, part of ShareSDK), which no registry serves:
 * hands a message to a callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean sendMessage(Message msg, final Handler.Callback callback) {
        final Message copy = Message.obtain(msg);
        return handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(copy);
                copy.recycle();
            }
        });
    }
}
