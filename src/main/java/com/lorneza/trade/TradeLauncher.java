/*
 * Forwards an Activity to the ActivityHook registered through TradeManager.init.
 */
package com.lorneza.trade;

import android.app.Activity;

public class TradeLauncher {
    public static void attachActivity(Activity activity) {
        TradeManager.getInstance().getActivityHook().attachTo(activity);
    }
}
