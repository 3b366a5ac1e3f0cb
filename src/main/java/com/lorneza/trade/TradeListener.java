/*
 * Account operations given to TradeManager.init: clear, account ID, token, and login.
 */
package com.lorneza.trade;

import com.lorneza.trade.a.TradeSession;

public interface TradeListener {
    void clearAccount();

    String getAccountId();

    String getLoginToken();

    void login(boolean login, final TradeSession.LoginCallback loginCallback);
}
