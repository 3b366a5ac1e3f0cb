/*
 * A HorizontalScrollView that, on every layout, scrolls to the offset held by the
 * ScrollViewManager singleton, so each instance lines up with that shared position. It also passes
 * every scroll change to an optional ScrollListener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class NewHorizontalScrollView extends HorizontalScrollView {

    public NewHorizontalScrollView(Context context) {
        super(context);
    }

    public NewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = ScrollViewManager.getInstance().getScrollOffset();
        super.onLayout(changed, l, t, r, b);
        // scrollTo runs only when the shared offset differs from the current one, so a layout with
        // no change triggers no extra scroll.
        if (x != getScrollX()) {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional, and without one the scroll changes only reach the superclass.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Stays null until setScrollListener is called, and may be set back to null.
     */
    ScrollListener scrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
