/*
 * A ViewPager whose swipe paging can be turned off and on through setSwipeEnable. With swiping on,
 * both touch hooks simply call the parent class. With it off, move events (masked action 2) are
 * kept from the parent handlers, so dragging never changes the page, while down, up and other
 * events still pass through. Intercept then always returns false, so child views receive the
 * gesture.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public final class SwipeViewPager extends ViewPager
{
    /**
     * Starts true in both constructors and changes only through setSwipeEnable.
     */
    private boolean swipeEnable;

    public SwipeViewPager(@NotNull Context context) {
        super(context);
        this.swipeEnable = true;
    }

    public SwipeViewPager(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.swipeEnable = true;
    }

    public final void setSwipeEnable(final boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull final MotionEvent ev) {
        if (this.swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // With swiping off, non-move events still reach the pager, but nothing is intercepted.
        if (android.support.v4.view.MotionEventCompat.getActionMasked(ev) != 2 && super.onInterceptTouchEvent(ev)) {
            super.onTouchEvent(ev);
        }
        // With swiping off, the pager never claims a gesture from its children.
        return false;
    }

    @Override
    public boolean onTouchEvent(@NotNull final MotionEvent ev) {
        // When disabled, a move event is refused with false and never reaches the parent; any
        // other action is passed to the parent.
        return this.swipeEnable ? super.onTouchEvent(ev) : (android.support.v4.view.MotionEventCompat.getActionMasked(ev) != 2 && super.onTouchEvent(ev));
    }
}
