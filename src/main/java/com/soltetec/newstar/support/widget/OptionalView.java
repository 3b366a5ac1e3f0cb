/*
 * A PopupWindow whose only content is a rounded, red-backed label built in code. setUnreadText
 * fills the label from a count string. A tap on the label first dismisses the popup and then calls
 * the listener's scrollToBottom, if one is set; where the popup appears is left to the caller's
 * show call.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The small popup over a comment list that counts the comments not read yet; a tap on it asks the
 * listener to scroll down to them.
 */
public class OptionalView extends PopupWindow {

    public interface Listener {
        void scrollToBottom();
    }

    private final TextView textView;
    private Listener listener;

    public OptionalView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        // This is 8 dp in pixels. The label gets twice that at the sides, the same at top and
        // bottom, and a corner radius of twice it.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6E63535);
        bg.setCornerRadius(padding * 2);
        textView.setBackground(bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.scrollToBottom();
                }
            }
        });
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUnreadText(String unread) {
        // The given string is put before the fixed suffix as it is; a null argument shows as the
        // text "null".
        textView.setText(unread + "条新消息");
    }
}
