package com.soltetec.newstar.module.quote.quote.quotelist.widget;

/**
 * Holds the one horizontal offset that every row's scroll view of a list follows, so a row that is
 * laid out again (NewHorizontalScrollView.onLayout) snaps to where the user scrolled the others.
 */
public class ScrollViewManager {
    private static ScrollViewManager instance;

    private int scrollOffset;

    public static synchronized ScrollViewManager getInstance() {
        if (instance == null) {
            instance = new ScrollViewManager();
        }
        return instance;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void syncScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public void setScrollX(int scrollX) {
        syncScrollOffset(scrollX);
    }

    public void setScrollPosition(int position) {
        syncScrollOffset(position);
    }

    /**
     * Back to the start, for the next list that is opened.
     */
    public void clear() {
        scrollOffset = 0;
    }

    /**
     * Drops the shared instance; the next getInstance starts over at offset 0.
     */
    public void release() {
        clear();
        synchronized (ScrollViewManager.class) {
            instance = null;
        }
    }
}
