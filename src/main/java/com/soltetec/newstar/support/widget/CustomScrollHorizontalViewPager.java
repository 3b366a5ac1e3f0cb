/*
 * A ViewPager whose paging can be switched off by an optional listener that is polled on every
 * touch event.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollHorizontalViewPager extends ViewPager {

    CanScrollListener scrollListener;

    public CustomScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public CustomScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // When canScroll() is false, false is returned without calling super, so the pager
            // neither intercepts nor handles the gesture and children still receive it. With no
            // listener, the pager behaves normally.
            return scrollListener.canScroll() && super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            return scrollListener.canScroll() && super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScrollHorizontalListener(CanScrollListener canScrollHorizontalListener) {
        this.scrollListener = canScrollHorizontalListener;
    }

    public interface CanScrollListener {
        boolean canScroll();
    }
}
