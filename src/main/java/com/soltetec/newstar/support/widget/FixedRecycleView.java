/*
 * A RecyclerView that passes the rest of a fling to a nested scrolling parent once the list
 * reaches the top. The constructor finds the flinger's scroller by reflection. While the list is
 * settling, onScrolled offers the scroller's current speed as an upward pre-fling when the summed
 * scroll is back to 0 or the list cannot scroll up.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixedRecycleView extends RecyclerView {
    /**
     * Sum of every dy since construction, so 0 means the offset the view was created at.
     */
    private int totalScrollY;
    private ScrollerCompat scroller;
    private OverScroller overScroller;

    public FixedRecycleView(Context context) {
        this(context, null);
    }

    public FixedRecycleView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public FixedRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // The fling runs on the flinger's own scroller, read by reflection so onScrolled can
            // hand its remaining velocity to the parent. A reflection failure is only logged.
            Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            flingerField.setAccessible(true);
            Object flinger = flingerField.get(this);
            // The scroller is looked up on the flinger's runtime class; a null flinger throws here
            // and is caught below.
            Field scrollerField = flinger.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object flingScroller = scrollerField.get(flinger);
            if (flingScroller instanceof OverScroller) {
                overScroller = (OverScroller) flingScroller;
            } else if (flingScroller instanceof ScrollerCompat) {
                scroller = (ScrollerCompat) flingScroller;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upward flings the list can still follow itself are not offered to the parent, so the
     * hand-off in onScrolled only takes effect at the top.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (velocityY < 0 && canScrollVertically(-1)) {
            return false;
        }

        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        totalScrollY += dy;

        if (getScrollState() == SCROLL_STATE_SETTLING) {
            if (totalScrollY == 0) {

                // The nested scroll is opened only around the pre-fling, since a fling has no
                // active touch drag. getCurrVelocity gives a non-negative speed, which is negated
                // to mean upward.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                if (overScroller != null) {
                    dispatchNestedPreFling(0, -overScroller.getCurrVelocity());
                }
                if (scroller != null) {
                    dispatchNestedPreFling(0, -scroller.getCurrVelocity());
                }
                stopNestedScroll();

            } else {
                // When the total is not 0, reaching the top is checked directly from the list's
                // position.
                if (!canScrollVertically(-1)) {
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                    if (overScroller != null) {
                        dispatchNestedPreFling(0, -overScroller.getCurrVelocity());
                    }
                    if (scroller != null) {
                        dispatchNestedPreFling(0, -scroller.getCurrVelocity());
                    }
                    stopNestedScroll();
                }
            }
        }
    }
}
