/*
 * A SimpleDialog preset with the live-reminder title, content and button texts from string
 * resources. It forwards left and right button clicks to an optional LiveTipListener.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.R;

/**
 * 直播提醒弹框
 */
public class LiveTipDialog extends SimpleDialog {
    private LiveTipListener listener;

    public LiveTipDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setContentText(context.getResources().getString(R.string.dialog_live_hint_content));
        setLeftText(context.getResources().getString(R.string.dialog_live_left_bottom));
        setRightText(context.getResources().getString(R.string.dialog_live_right_bottom));
    }

    public void setListener(LiveTipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLeftClick() {
        // The base click handling runs first, then the listener. With no listener set, only the
        // base handling happens.
        super.onLeftClick();
        if (listener != null) {
            listener.onLeftClick();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (listener != null) {
            listener.onRightClick();
        }
    }

    public interface LiveTipListener {
        void onLeftClick();
        void onRightClick();
    }
}
