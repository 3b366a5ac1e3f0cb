/*
 * Shows its pages like a ViewPager, but touch never moves them; setCurrentItem in code still does.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that the finger does not swipe; only code changes its page.
 */
public class NoHorizontalScrollerViewPager extends ViewPager {

    public NoHorizontalScrollerViewPager(Context context) {
        super(context);
    }

    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the children of a page still get every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never consumes a touch, so a swipe across the pager does not turn a page.
        return false;
    }
}
