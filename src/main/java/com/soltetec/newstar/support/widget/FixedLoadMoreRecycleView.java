/*
 * Extends the load-more RecyclerView so that a fling reaching the top of the list hands its
 * remaining speed to a nested scrolling parent. The constructor reads RecyclerView's private fling
 * scroller by reflection. onScrolled then tracks the total vertical offset. While settling, it
 * reports the scroller's current speed as an upward pre-fling once the list is back at its
 * starting offset or cannot scroll up any further.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.OverScroller;

import fc.recycleview.LoadMoreRecycleView;

import java.lang.reflect.Field;

public class FixedLoadMoreRecycleView extends LoadMoreRecycleView {
    /**
     * Sum of every dy since construction, so 0 means the offset the view had when it was created.
     */
    private int totalScrollY;
    /**
     * At most one of these is set, depending on the scroller type found. Both stay null if
     * reflection fails, and then no velocity is handed on.
     */
    private ScrollerCompat scroller;
    private OverScroller overScroller;

    public FixedLoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public FixedLoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookScroller();
    }


    private void hookScroller() {
        try {
            // getDeclaredField searches only the named class. If the field is not declared
            // directly on RecyclerView, the catch runs, and both scroller fields stay
            // null.
            Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlinger.setAccessible(true);

            Object viewFlingerObj = mViewFlinger.get(this);

            // The isInstance check limits the cast and the field lookup to the support library's
            // ViewFlinger class.
            Class<?> mClazz = Class.forName("android.support.v7.widget.RecyclerView$ViewFlinger");
            if (mClazz.isInstance(viewFlingerObj)) {
                Object viewFlinger = mClazz.cast(viewFlingerObj);

                Field mScroller = mClazz.getDeclaredField("mScroller");
                mScroller.setAccessible(true);

                Object scrollerObj = mScroller.get(viewFlinger);
                if (scrollerObj instanceof OverScroller) {
                    overScroller = (OverScroller) scrollerObj;
                } else if (scrollerObj instanceof ScrollerCompat) {
                    scroller = (ScrollerCompat) scrollerObj;
                }

                Log.d("FLoadMoreRecycleView", "release check ok");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.d("FLoadMoreRecycleView", "release check failed->NoSuchFieldException:" + e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.d("FLoadMoreRecycleView", "release check failed->IllegalAccessException:" + e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("FLoadMoreRecycleView", "release check failed->ClassNotFoundException:" + e.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An upward fling while the list can still scroll up stays with the list, and the parent is
     * not offered it.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (velocityY < 0 && canScrollVertically(-1)) {
            return false;
        }

        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        totalScrollY += dy;

        // SCROLL_STATE_SETTLING means the movement comes from a fling, not a drag.
        if (getScrollState() == SCROLL_STATE_SETTLING) {
            if (totalScrollY == 0) {

                // A nested scroll is opened only around the pre-fling and closed right after,
                // since no touch drag is active during a fling.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                if (overScroller != null) {
                    // getCurrVelocity returns a non-negative speed, so negating it reports an
                    // upward fling; the override above passes it on only when the list cannot
                    // scroll up.
                    dispatchNestedPreFling(0, -overScroller.getCurrVelocity());
                }
                if (scroller != null) {
                    dispatchNestedPreFling(0, -scroller.getCurrVelocity());
                }
                stopNestedScroll();

            } else {
                // When the total is not 0, reaching the top is checked directly from the list's
                // position.
                if (!canScrollVertically(-1)) {
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                    if (overScroller != null) {
                        dispatchNestedPreFling(0, -overScroller.getCurrVelocity());
                    }
                    if (scroller != null) {
                        dispatchNestedPreFling(0, -scroller.getCurrVelocity());
                    }
                    stopNestedScroll();
                }
            }
        }
    }
}
