/*
 * Reports where each gesture's first finger went down, in screen coordinates, to a callback, then
 * passes the event on unchanged so the children still handle it.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A layout that tells where each touch on it went down, before its children get the touch.
 */
public class TouchLocationLinearLayout extends LinearLayout {

    public interface TouchLocationCallback {
        void onTouchLocation(float x, float y);
    }

    private TouchLocationCallback callback;

    public TouchLocationLinearLayout(Context context) {
        super(context);
    }

    public TouchLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchLocCallBack(TouchLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, once per gesture; getRawX and getRawY are screen
        // coordinates, not coordinates inside this layout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onTouchLocation(ev.getRawX(), ev.getRawY());
        }
        // The normal dispatch's result is returned, so reporting never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
