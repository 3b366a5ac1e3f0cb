package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoHeightViewPager extends ViewPager {
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int currentPage;
    private int measuredHeight = 0;
    private boolean scrollable = true;
    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter hands each page's view here as it builds it, so the pager can take its height.
     */
    public void setPageView(int position, View view) {
        pageViews.put(position, view);
    }

    /**
     * Makes this page the one whose height the pager takes; called when a page is selected.
     */
    public void resetHeight(int currentPage) {
        this.currentPage = currentPage;
        requestLayout();
    }

    /**
     * Measures the current page with an unspecified height and then forces that height exactly. If
     * the page is missing from pageViews, the last measured height is reused, which starts at 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.size() > currentPage) {
            View view = pageViews.get(currentPage);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, a swipe that starts on a page's child stays with the child.
        if(!scrollable){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, touches reaching the pager are consumed without paging.
        if(!scrollable){
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable){
        this.scrollable = scrollable;
    }
}
