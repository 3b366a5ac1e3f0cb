/*
 * Stand-in for the shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves. One-key login is a carrier sign-in service, so this is a plain stand-in: it answers that one-key login is not available: OneKeyLoginManager. It keeps the app id, the page config and the listener; opening the login
 * page answers the listener, on the main thread, with code 1023 "one-key login not available" (what
 * the SDK gives when the carrier's number can't be had), so the app falls back to its own login.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** Code of the failure answered to every login: the number could not be had. */
    public static final int CODE_NOT_AVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private ShanYanUIConfig config;
    private OneKeyLoginListener listener;
    private int timeOut;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /** timeOut in seconds. */
    public void setOneKeyLoginListener(int timeOut, OneKeyLoginListener listener) {
        this.timeOut = timeOut;
        this.listener = listener;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean isFinish) {
        final OneKeyLoginListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.getOneKeyLoginStatus(CODE_NOT_AVAILABLE,
                        "{\"innerCode\":" + CODE_NOT_AVAILABLE + ",\"innerDesc\":\"one-key login not available\"}");
            }
        });
    }

    public void finishAuthActivity() {
        config = null;
    }

    public void removeAllListener() {
        listener = null;
    }
}
