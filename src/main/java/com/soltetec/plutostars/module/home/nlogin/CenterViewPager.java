package com.soltetec.plutostars.module.home.nlogin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager that shows its current card in the middle with the neighbouring cards peeking in at the
 * sides; its page transformer scales them by their distance from the centre.
 */
public class CenterViewPager extends ViewPager {

    /**
     * Told when the centred card changes or scrolls.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * Transforms each card by its position relative to the centre (0 centre, -1 / 1 the neighbours).
     */
    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public CenterViewPager(Context context) {
        super(context);
    }

    public CenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the neighbouring cards show in the padding beside the centred one.
     */
    public void init() {
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(3);
    }

    /**
     * Applies the page transformer again, as after a scroll, once new cards are laid out.
     */
    public void refresh() {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            onPageScrolled(getCurrentItem(), 0f, 0);
        }
    }
}
