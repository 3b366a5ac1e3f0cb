/*
 * Measures and draws one bar per adapter page, left to right, with the selected bar sized and
 * coloured differently from the rest. It reads the page count from the ViewPager's adapter at each
 * measure and draw, and the selected page from onPageSelected, so it follows both a new adapter
 * and a page change. Sizes are in pixels, 12 or 6 by 2 dp with a 4 dp gap by default, and the
 * setters redraw.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small bars under a banner pager; the bar of the page shown is longer and brighter.
 */
public class RectanglePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selectedWidth;
    private int selectedHeight;
    private int unselectedWidth;
    private int unselectedHeight;
    private int gap;
    private int current;

    public RectanglePageIndicator(Context context) {
        this(context, null);
    }

    public RectanglePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        selectedWidth = (int) (12 * density);
        unselectedWidth = (int) (6 * density);
        selectedHeight = unselectedHeight = (int) (2 * density);
        gap = (int) (4 * density);
    }

    /**
     * Unregisters from any earlier pager before registering on the new one, so one indicator never
     * follows two pagers. The new pager must not be null, since it is used without a check.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Reads the current page now, because onPageSelected only reports later changes.
        current = viewPager.getCurrentItem();
        invalidate();
    }

    public void setSelectedSize(int width, int height) {
        selectedWidth = width;
        selectedHeight = height;
        invalidate();
    }

    public void setUnselectedSize(int width, int height) {
        unselectedWidth = width;
        unselectedHeight = height;
        invalidate();
    }

    /**
     * No pager or no adapter counts as zero pages, which makes the view zero-width and draws
     * nothing.
     */
    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 4 pages with the defaults at density 2 give 24 + 3*12 + 3*8 = 84 px before
        // padding.
        int width = count == 0 ? 0 : selectedWidth + (count - 1) * unselectedWidth + (count - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.max(selectedHeight, unselectedHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The modulo keeps the highlighted bar inside the row even when current is at or beyond
        // the count.
        int selected = current % count;
        float x = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            boolean isSelected = i == selected;
            int w = isSelected ? selectedWidth : unselectedWidth;
            int h = isSelected ? selectedHeight : unselectedHeight;
            paint.setColor(isSelected ? 0xFFFFFFFF : 0x80FFFFFF);
            // Bars are centred vertically on the taller of the two heights.
            float top = getPaddingTop() + (Math.max(selectedHeight, unselectedHeight) - h) / 2f;
            canvas.drawRect(x, top, x + w, top + h, paint);
            x += w + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        // requestLayout picks up a page count that changed since the last measure.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
