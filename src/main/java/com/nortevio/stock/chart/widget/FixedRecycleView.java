/*
 * A RecyclerView that keeps vertical scroll and fling movement for itself while it can still move
 * that way, and hands it to a nested-scrolling parent only once it reaches the matching edge. At
 * an edge, pre-scroll calls go to the parent unchanged, while pre-fling calls go up only when
 * setEnableDispatch has turned the flag on. The nested-scroll callbacks it receives as a parent
 * are logged and then delegated.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class FixedRecycleView extends RecyclerView {

    /**
     * Gates only the pre-fling path and starts false, so by default a fling is never offered to
     * the parent. The pre-scroll path merely logs it.
     */
    private boolean enableDispatch = false;

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableDispatch() {
        return enableDispatch;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Keep the fling for this list while it can still scroll in the fling direction
        if (velocityY < 0) {
            if (this.canScrollVertically(-1)) {
                return false;
            }
        } else if (velocityY > 0) {
            if (this.canScrollVertically(1)) {
                return false;
            }
        }
        // Reached when velocityY is zero or the list already sits at the edge it would fling
        // toward. With the flag false, super is skipped and the method returns false.
        return enableDispatch && super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Returning false before super means the parent consumes nothing and this list scrolls
        // itself. For example, dy = 30 with more content below stays here, while at the bottom the
        // same dy goes to the parent.
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Applies the same edge rule to the overload that carries the input type, so touch scrolls and
     * fling-driven scrolls are split the same way.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (dy > 0) {
            if (canScrollVertically(1)) {
                return false;
            }
        } else if (dy < 0) {
            if (canScrollVertically(-1)) {
                return false;
            }
        }
        Log.i("FixedRecycleView", "isEnableDispatch: " + enableDispatch);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.i("FixedRecycleView", "-----onNestedFling");
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i("FixedRecycleView", "-----onNestedScroll");
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Log.i("FixedRecycleView", "-----onStartNestedScroll");
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        Log.i("FixedRecycleView", "-----onStopNestedScroll");
        super.onStopNestedScroll(child);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setEnableDispatch(boolean enableDispatch) {
        this.enableDispatch = enableDispatch;
    }
}
