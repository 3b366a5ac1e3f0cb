/*
 * A SimpleDialog preset with a fixed trade-reminder title, a message that the current account
 * cannot trade this stock, and a 知道了 right button.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

/**
 * 不支持的交易
 */
public class UnsupportedTradeDialog extends SimpleDialog {

    public UnsupportedTradeDialog(Context context) {
        super(context);
        setTitleText("交易提醒");
        setContentText("当前账户不支持交易该股票");
        setRightText("知道了");
        setLeftText("");
    }

}
