package com.lorneza.trade;

import com.lorneza.trade.a.TradeSession;

/**
 * Callbacks from the trade module to the host app. Set through TradeManager.init.
 */
public interface TradeListener {
    void onLogout();

    String getAccountId();

    void onLoginResult(boolean login, final TradeSession.LoginCallback loginCallback);
}
