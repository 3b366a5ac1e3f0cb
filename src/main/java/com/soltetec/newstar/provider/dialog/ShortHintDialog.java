/*
 * A SimpleDialog preset for short selling, with title, content and button texts from string
 * resources, and it cannot be cancelled by outside taps. Its left button opens the short-sale web
 * page from the host activity.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.content.Context;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;

/**
 * 融券
 */
public class ShortHintDialog extends SimpleDialog {

    public ShortHintDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.short_title));
        setContentText(context.getResources().getString(R.string.short_content));
        setLeftText(context.getResources().getString(R.string.short_left));
        setRightText(context.getResources().getString(R.string.short_right));
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        // With no host activity, only the base click handling runs and no page is opened.
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.startActivity(WebViewActivityUtil.createShortSaleIntent(activity));
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
