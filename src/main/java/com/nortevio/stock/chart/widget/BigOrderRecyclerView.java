/*
 * A vertical list that decides, in its nested pre-scroll and pre-fling hooks, whether a
 * nested-scrolling parent gets the first share of a gesture. Each hook first checks whether the
 * list can still scroll in the gesture's direction.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BigOrderRecyclerView extends RecyclerView {

    public BigOrderRecyclerView(Context context) {
        super(context);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigOrderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false whatever the direction, so this view never offers a pre-fling to a nested
     * parent.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        final boolean canScroll;
        if (velocityY < 0) {
            canScroll = canScrollVertically(-1);
        } else if (velocityY > 0) {
            canScroll = canScrollVertically(1);
        } else {
            canScroll = false;
        }
        if (canScroll) return false;
        else return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        final boolean canScroll;
        if (dy > 0) {
            canScroll = canScrollVertically(1);
        } else if (dy < 0) {
            canScroll = canScrollVertically(-1);
        } else {
            canScroll = false;
        }
        if (canScroll) return false;
        else return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        final boolean canScroll;
        if (dy > 0) {
            canScroll = canScrollVertically(1);
        } else if (dy < 0) {
            canScroll = canScrollVertically(-1);
        } else {
            canScroll = false;
        }
        if (canScroll) return false;
        else {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
    }
}
