/*
 * Builds a horizontal bar in code: a tip text that takes all spare width and a login button at the
 * right end. A tap on the button is passed to the listener set through setLoginClick; with none
 * set, the tap does nothing.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the foot of a list for a guest: a line and a button that asks to log in.
 */
public class LoginFootBanner extends LinearLayout {

    public interface LoginClickListener {
        void onLoginClick();
    }

    /**
     * Null until setLoginClick is called, and it may be set back to null. The button's click
     * handler reads it at tap time, so a listener set after construction still gets taps.
     */
    private LoginClickListener loginClickListener;

    public LoginFootBanner(Context context) {
        this(context, null);
    }

    public LoginFootBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6141C27);
        // This is 12 dp in pixels, and the vertical padding is half of it. At a density of 2.0
        // that gives 24 px at the sides and 12 px at top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setText("登录后同步您的自选股");
        // Width 0 with weight 1 lets the tip take the space the button leaves, so a long tip
        // narrows instead of pushing the button off the bar.
        addView(tip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button login = new Button(context);
        login.setText("登录");
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginClickListener != null) {
                    loginClickListener.onLoginClick();
                }
            }
        });
        addView(login, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoginClick(LoginClickListener listener) {
        this.loginClickListener = listener;
    }
}
