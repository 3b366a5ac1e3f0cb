/*
 * Tap detection runs in onInterceptTouchEvent, which sees each event before the children do. The
 * up event only reaches it while a child is handling the gesture, so taps over areas that no child
 * claims are not reported.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Reports a tap (little movement between down and up) to the listener
 * while still passing all touch events on to the children.
 */

public class TouchLayout extends FrameLayout {
    /**
     * Position of the last down event in this layout's coordinates, compared with the up position.
     */
    private float downX, downY;
    private OnTouchedListener touchListener;

    public TouchLayout(Context context) {
        super(context);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            // The limit of 8 is in raw pixels on each axis. A down at (100, 200) and an up at
            // (105, 206) counts as a tap; an up at (100, 209) does not.
            if (Math.abs(upY - downY) < 8 && Math.abs(upX - downX) < 8) {
                if(touchListener != null) {
                    touchListener.onTouched();
                }
            }
        }
        // The base result is returned, so this layout adds no interception of its own.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnTouchedListener(OnTouchedListener listener) {
        touchListener = listener;
    }

    public interface OnTouchedListener {
        void onTouched();
    }
}
