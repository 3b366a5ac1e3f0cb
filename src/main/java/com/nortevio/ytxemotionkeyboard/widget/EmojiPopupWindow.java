/*
 * Shows a 64dp white square holding an emotion's picture. setEmotion only swaps the image; showing
 * the window, placing it and dismissing it are left to the caller.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The larger picture of an emotion shown while it is long-pressed.
 */
public class EmojiPopupWindow extends PopupWindow {

    private final ImageView imageView;

    public EmojiPopupWindow(Activity activity) {
        super(activity);
        // 64dp turned into pixels for this screen, used for both width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
        imageView = new ImageView(activity);
        setContentView(imageView);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // The window neither takes touches nor focus, so the finger still belongs to the view
        // underneath while the popup is up.
        setTouchable(false);
        setFocusable(false);
    }

    public void setEmotion(int resId) {
        imageView.setImageResource(resId);
    }
}
