/*
 * Lets a JsBridge WebView act as a nested scrolling child, so that vertical drags and flings are
 * shared with a nested scrolling parent before the WebView scrolls its own content. Touch events
 * are copied and offered to the parent through a NestedScrollingChildHelper, and only the part the
 * parent leaves is passed to the WebView. Tracking runs from ACTION_DOWN, which starts the nested
 * scroll, to ACTION_UP or ACTION_CANCEL, which ends it. ACTION_UP also measures the fling velocity
 * with a VelocityTracker.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.nortevio.jsbridge.JsBridgeWebView;

public class FixedJSWebView extends JsBridgeWebView {

  /**
   * Out-parameters that the parent fills in dispatchNestedPreScroll; index 1 holds the y it
   * consumed and how far this view moved in its window.
   */
  private final int[] mScrollOffset = new int[2];
  private final int[] mScrollConsumed = new int[2];
  private int mLastY;
  /**
   * mNestedOffsetY sums how far the parent has moved this view in the window during the drag.
   * mTotalDeltaY sums the y the parent consumed and decides on ACTION_UP whether the WebView still
   * gets the release.
   */
  private int mNestedOffsetY;
  private float mTotalDeltaY;

  private final int mTouchSlop;
  private final int mMinFlingVelocity;
  private final int mMaxFlingVelocity;

  private NestedScrollingChildHelper mNestedHelper = new NestedScrollingChildHelper(this);

  private VelocityTracker vt;

  public FixedJSWebView(Context context) {
    this(context, null);
  }

  public FixedJSWebView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.webViewStyle);
  }

  public FixedJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final ViewConfiguration vc = ViewConfiguration.get(getContext());
    mTouchSlop = vc.getScaledTouchSlop();
    mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    setNestedScrollingEnabled(true);
  }

  private void resetTouchState() {
    // 一次touch事件结束, 重置状态
    if (vt != null) {
      vt.clear();
    }

    stopNestedScroll();
  }

  /**
   * Only the sign of the velocity matters here: it is cast to int and used as the scroll
   * direction.
   */
  protected boolean canScrollVerticallyBy(float vY) {
    return canScrollVertically((int) vY);
  }

  @Override
  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return this.mNestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  /**
   * An upward fling while the page can still scroll up is kept by the WebView, and the parent is
   * not asked.
   */
  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    if (velocityY < 0 && canScrollVertically(-1)) {
      return false;
    }

    return this.mNestedHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return this.mNestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
    return this.mNestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }

  @Override
  public boolean hasNestedScrollingParent() {
    return this.mNestedHelper.hasNestedScrollingParent();
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return this.mNestedHelper.isNestedScrollingEnabled();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // A copy is altered and passed on, so the caller's event is untouched; the copy is recycled at
    // the end.
    final MotionEvent ev2 = MotionEvent.obtain(ev);

    final int action = MotionEventCompat.getActionMasked(ev2);

    if (action == MotionEvent.ACTION_DOWN) {
      mNestedOffsetY = 0;
      mTotalDeltaY = 0;
    }

    int y = (int) ev2.getY();

    // Shifts by the parent's movement so far, which keeps the coordinates the WebView sees in step
    // with the moved view.
    ev2.offsetLocation(0, mNestedOffsetY);

    boolean eventAddedToVelocityTracker = false;
    boolean result = false;

    if (vt == null) {
      vt = VelocityTracker.obtain();
    }

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        // 处理 webView 的按下事件
        result = super.onTouchEvent(ev2);

        mLastY = y;
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // Positive dy means the finger moved up, asking to scroll the content down.
        int dy = mLastY - y;

        // The parent sees the move first. What it takes is removed from dy, and the anchor moves
        // by the view's own shift in the window.
        if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
          dy -= mScrollConsumed[1];
          mTotalDeltaY += mScrollConsumed[1];
          mLastY = y - mScrollOffset[1];
          mNestedOffsetY += mScrollOffset[1];
        }

        // When the parent took the whole move, the WebView gets nothing, so the content does not
        // scroll twice.
        if (dy == 0) {
          break;
        }

        // For a downward content scroll the earlier shift is undone, so the WebView gets the raw
        // location.
        if (dy > 0) {
          ev2.offsetLocation(0, -mNestedOffsetY);
        }

        result = super.onTouchEvent(ev2);
        // The anchor follows the finger only here or after a parent pre-scroll; otherwise the next
        // move measures dy from the same anchor.
        if (dy < 0 && canScrollVertically(dy)) {
          mLastY = y;
        }

        // Scroll to follow the motion event
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_UP: {
        // A second finger, as in pinch zoom, goes to the WebView too.
        result = super.onTouchEvent(ev2);
        break;
      }
      case MotionEvent.ACTION_UP: {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev2);
        vt.addMovement(ev2);
        eventAddedToVelocityTracker = true;

        // Velocity is in pixels per second, capped at the system maximum, and is negated so that a
        // positive vY has the same sign as a positive dy.
        vt.computeCurrentVelocity(1000, mMaxFlingVelocity);
        final int id = MotionEventCompat.getPointerId(ev2, pointerIndex);
        float vY = -vt.getYVelocity(id);
        if (Math.abs(vY) > mMinFlingVelocity) {
          // If the parent takes the fling through pre-fling, nothing else happens. Otherwise the
          // parent is told of the fling and of whether the WebView can scroll that way itself.
          if (dispatchNestedPreFling(0, vY)) {
          } else {
            dispatchNestedFling(0, vY, canScrollVerticallyBy(vY));
            Log.i("GGTJSWebView", "dispatchNestedFling vY: " + vY);
          }
        }

        // The release reaches the WebView only when the parent consumed less than the touch slop,
        // so a tap still reaches the page.
        if (Math.abs(mTotalDeltaY) < mTouchSlop) {
          result = super.onTouchEvent(ev2);
        }
        resetTouchState();
        eventAddedToVelocityTracker = true;
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        result = super.onTouchEvent(ev2);
        resetTouchState();
        eventAddedToVelocityTracker = true;
        break;
      }
    }

    // ACTION_UP and ACTION_CANCEL skip this step, because the tracker was already read or cleared
    // for them.
    if (!eventAddedToVelocityTracker) {
      vt.addMovement(ev2);
    }
    ev2.recycle();
    return result;
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    this.mNestedHelper.setNestedScrollingEnabled(enabled);
  }

  @Override
  public boolean startNestedScroll(int axes) {
    return this.mNestedHelper.startNestedScroll(axes);
  }

  @Override
  public void stopNestedScroll() {
    this.mNestedHelper.stopNestedScroll();
  }
}
