package com.lorneza.trade.account;

import android.text.TextUtils;

import com.lorneza.trade.TradeManager;
import com.lorneza.trade.TradeListener;

/**
 * Where the user stands with the trade account: 0 no trade module, 1 no account yet, 3 an account
 * is bound (A-shares trade elsewhere then).
 */
public class AccountVerify {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_NO_ACCOUNT = 1;
    public static final int STATUS_BOUND = 3;

    private static final AccountVerify INSTANCE = new AccountVerify();

    public static AccountVerify getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        TradeListener listener = TradeManager.getInstance().getTradeListener();
        if (listener == null) {
            return STATUS_NONE;
        }
        return TextUtils.isEmpty(listener.getAccountId()) ? STATUS_NO_ACCOUNT : STATUS_BOUND;
    }
}
