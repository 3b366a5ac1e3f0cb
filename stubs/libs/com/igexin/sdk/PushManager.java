/*
 * Stand-in for the Getui push SDK (not served by any registry): a plain stand-in. initialize gives this install a
 * client id, kept in the app's preferences; no push server is reached, so no message arrives. Only the members
 * that the app calls.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_standin";

    Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("cid")) {
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /**
     * The client id that initialize gave, or null before it.
     */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cid", null);
    }

    /**
     * Acknowledges a message; true when the SDK is set up.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return getClientid(context) != null;
    }
}
