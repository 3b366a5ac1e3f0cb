/*
 * Adjusts a NestedScrollView for nesting with scrolling children. It takes downward pre-scrolls
 * until it reaches its bottom, and takes the rest of a FixedJSWebView scroll that the web view
 * cannot follow. It rescales flings that a child leaves to it and lets mostly horizontal drags
 * pass to children. A configurable touch band, in raw screen y plus an offset, lets the view claim
 * touches there once it has scrolled past canScrollY. Pre-scroll and scroll events from the chart
 * package's FixedRecycleView are ignored while its isEnableDispatch() is false.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.logutil.LogUtil2;

import java.lang.reflect.Field;

/**
 * 调整嵌套滑动与 fling 分发的 NestedScrollView
 */

public class FixedNestedScrollView extends NestedScrollView {

    /**
     * The band and the offset default to -1, which turns the band check off; all three must be
     * zero or above for it to apply.
     */
    private float touchRangeStart, touchRangeEnd;
    private int touchOffset, canScrollY;
    private boolean inTouchRange;

    /**
     * State for onInterceptTouchEvent: the previous point and the summed absolute travel on each
     * axis since ACTION_DOWN.
     */
    private float lastX, lastY;
    private float sumDx, sumDy;

    /**
     * When false, vertical drags are never intercepted and are left to the children.
     */
    private boolean needScroll = true;

    public FixedNestedScrollView(Context context) {
        super(context);
        touchRangeStart = -1;
        touchRangeEnd = -1;
        touchOffset = -1;
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRangeStart = -1;
        touchRangeEnd = -1;
        touchOffset = -1;
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchRangeStart = -1;
        touchRangeEnd = -1;
        touchOffset = -1;
    }

    public void setTouchRange(float start, float end) {
        touchRangeStart = start;
        touchRangeEnd = end;
    }

    public void setTouchOffset(int offset) {
        touchOffset = offset;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (velocityY < 0 && canScrollVertically(-1)) {
            return false;
        }

        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        final boolean result =  super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        try {
            // When the parent consumed the whole nonzero dy, NestedScrollView's private
            // mIsBeingDragged is set so that the view keeps treating the gesture as a drag.
            // getClass().getSuperclass() is NestedScrollView only while this class is the runtime
            // class; in a subclass the lookup fails into the catch.
            if (dy == consumed[1] && dy != 0) {
                Class<?> scrollClazz = getClass().getSuperclass();
                Field mIsBeingDragged = scrollClazz.getDeclaredField("mIsBeingDragged");
                mIsBeingDragged.setAccessible(true);
                mIsBeingDragged.set(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The band is decided once per gesture, at ACTION_DOWN. For example, start 100, end 300
        // and offset 50 cover raw y 150 to 350, and only once getScrollY() is at least canScrollY.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchRangeStart >= 0 && touchRangeEnd >= 0 && touchOffset >= 0) {
            inTouchRange = (getScrollY() >= canScrollY && (ev.getRawY() >= touchRangeStart + touchOffset && ev.getRawY() <= touchRangeEnd + touchOffset));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);

        LogUtil2.log("FixedNestedScrollView", "fling--velocityY: "+velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                sumDx = 0;
                sumDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                sumDx += dx;
                sumDy += dy;

                lastX = x;
                lastY = y;

                // A gesture that has so far been mostly horizontal is never intercepted.
                // getAction() is unmasked, so pointer actions go to the default branch.
                if (sumDx > sumDy) {
                    return false;
                } else if(needScroll) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    return needScroll;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velX, float velocityY) {

        boolean result = super.onNestedPreFling(target, velX, velocityY);
        if (result) {
            // the child view has consumed the event the NestedScrollView should not
            // do anything, just like the super class implementation.
        } else {
            if (velocityY > 0) {
                final boolean canScrollDown = canScrollVertically(1);
                if (!canScrollDown) {
                    // the NestedScrollView can not scroll down any more, so the target
                    // view should handle the event about fling, the NestedScrollView
                    // should do nothing, just return false;
                    result = false;
                } else {
                    // the NestedScrollView can still scroll down: fling it with two thirds
                    // of the velocity, but at least SPEED_UP_LIMIT, and consume the event.
                    final int SPEED_UP_LIMIT = 1000;
                    // For example, 3000 becomes 2000, while 900 becomes 600 and is raised to 1000.
                    velocityY = Math.max(2 * velocityY / 3, SPEED_UP_LIMIT);
                    result = true;
                    // fling the NestedScrollView
                    fling((int) velocityY);
                }
            } else if (velocityY < 0) {
                final boolean canScrollUp = canScrollVertically(-1);
              if (!canScrollUp) {
                  result = false;
                } else {
                  // Mirror of the downward case: -3000 becomes -2000, while -600 becomes -400 and
                  // is raised in size to -1000.
                  final int SPEED_UP_LIMIT = -1000;
                  velocityY = Math.min(2 * velocityY / 3, SPEED_UP_LIMIT);
                  result = true;
                  fling((int) velocityY);
                }
            }
        }

        LogUtil2.log("FixedNestedScrollView", "onNestedPreFling "+result);
        return result;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While isEnableDispatch() is false, the pre-scroll is ignored and consumed stays as
        // given.
        if (target instanceof com.nortevio.stock.chart.widget.FixedRecycleView) {
            if (!((com.nortevio.stock.chart.widget.FixedRecycleView) target).isEnableDispatch()) {
                return;
            }
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
        // Downward scrolls go to this view first until it reaches its bottom. The full dy is
        // marked consumed even if scrollBy stops short at the end of the range; for example, dy 40
        // with 10 taken by super scrolls 30 more.
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy - consumed[1]);
            consumed[1] = dy;
        } else if (target instanceof FixedJSWebView && !target.canScrollVertically(dy)) {
            scrollBy(0, dy - consumed[1]);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (target instanceof com.nortevio.stock.chart.widget.FixedRecycleView) {
            if (!((com.nortevio.stock.chart.widget.FixedRecycleView) target).isEnableDispatch()) {
                return;
            }
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean result = super.onStartNestedScroll(child, target, nestedScrollAxes);
        return result;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the band on, a touch that began in the band is claimed without reaching the
        // superclass; otherwise the superclass decides.
        if (touchRangeStart >= 0 && touchRangeEnd >= 0 && touchOffset >= 0) {
            if (inTouchRange || super.onTouchEvent(ev)) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Minimum getScrollY() for a touch in the band to count.
     */
    public void setCanScrollY(int canScrollY) {
        this.canScrollY = canScrollY;
    }

    /**
     * 是否需要NestedScrollView滑动
     * */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean result = super.startNestedScroll(axes);
        return result;
    }
}
