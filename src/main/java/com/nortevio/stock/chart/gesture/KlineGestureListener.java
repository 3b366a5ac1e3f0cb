/*
 * Drives a paged chart from MPAndroidChart gestures by keeping a visible window from startIndex to
 * endIndex over dataCount items. Pinch scaling resizes the window, one-finger moves slide it in
 * whole data steps, and each change is pushed to KlineObservers with the current bounds and a
 * reason string. A long press during a gesture switches to highlight mode, where moves become
 * highlight events and the window stops changing until the highlight is reset at gesture end or
 * five seconds later. Call initDataRange before gestures; until then dataCount is zero and the
 * clamps cap the window at zero.
 */
package com.nortevio.stock.chart.gesture;

import android.database.Observable;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;

public class KlineGestureListener implements OnChartGestureListener {
  /**
   * Bars per page applied by initDataRange; changing it leaves the current window alone until the
   * next initDataRange.
   */
  private int defaultPageSize = 66;
  private HighlightListener highlightListener;
  private boolean highlighting;
  /**
   * Current page width, replaced by every scale and reset to the default by initDataRange.
   */
  private int dataNumberOnePage = defaultPageSize;
  /**
   * Window bounds, clamped to zero and dataCount by most updates; endIndex equal to dataCount is
   * treated as following the newest data.
   */
  private int startIndex;
  private int endIndex;
  private int dataCount;
  private boolean autoDismiss = true;
  /**
   * When true, the next gesture start does not arm long press; gesture end clears it.
   */
  private boolean ignoreStart;
  private BoundaryListener boundaryListener = BoundaryListener.NO_OP;
  private DragListener dragListener;
  /**
   * Pixels of this gesture's movement already turned into drag steps.
   */
  private float totalDragX;
  private boolean dragged;
  private boolean gestureActive;

  public KlineGestureListener() {
  }

  public int getDefaultPageSize() {
    return defaultPageSize;
  }

  public void setDefaultPageSize(int defaultPageSize) {
    this.defaultPageSize = defaultPageSize;
  }

  private int clampToUpperBound(int index) {
    return Math.min(index, dataCount);
  }

  private int clampToLowerBound(int index) {
    return Math.max(index, 0);
  }

  private void notifyTouch(MotionEvent event) {
    if (!highlighting) return;
    observers.notifyHighlight(event);
  }

  @Override public void onChartLongPressed(MotionEvent motionEvent) {
    if (!gestureActive) return;
    if (highlighting) return;
    highlighting = true;
    Log.i("TAG", "----TouchEvent performHighlight " + motionEvent.getAction());
    notifyTouch(motionEvent);
    if (highlightListener != null) {
      highlightListener.onHighlightStarted();
    }
  }

  @Override public void onChartTranslate(MotionEvent me, float dX, float dY) {

  }

  @Override public void onChartScale(MotionEvent ev, float scaleX, float scaleY,
      BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart) {
    if (highlighting) return;
    int lastNumbers = chart.getRendererXAxis().getTransformer().getVisibleCount();
    // Damps the pinch to a fifth of its factor and keeps 20 to 160 bars: 66 visible with scaleX 2
    // gives ceil(66 / 1.2) = 55, and scaleX 0.5 gives ceil(66 / 0.9) = 74.
    int new_lastNumber = (int) Math.ceil(Math.min(Math.max(lastNumbers / (1.0f + ((scaleX - 1.0f) / 5.0f)), 20), 160));
    dataNumberOnePage = new_lastNumber;
    Log.d("KlineGestureListener", "dataNumberOnePage: " + dataNumberOnePage);
    if (new_lastNumber != lastNumbers) {
      // At the oldest data the left edge stays and the right edge moves; otherwise the right edge
      // stays, so a window at the newest data keeps showing it.
      if (startIndex == 0) {
        endIndex = clampToUpperBound(startIndex + new_lastNumber);
      } else {
        startIndex = clampToLowerBound(endIndex - new_lastNumber);
      }
      notifyRangeChanged(dataNumberOnePage, "scale");
    }
  }

  @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

  }

  /**
   * Touch point at gesture start; an x of zero marks no active gesture, so moves after gesture
   * end, or from a touch exactly at x zero, are skipped.
   */
  private PointF firstPoint = new PointF();

  @Override
  public void onChartMove(MotionEvent ev, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
    if (highlighting) {
      notifyTouch(ev);
    } else {
      if (firstPoint.x == 0) return;
      float offsetRatioRight = barLineChartBase.getDistanceBetweenData();
      // Positive when the finger moves left; subtracting totalDragX leaves only pixels not yet
      // spent on steps.
      float offsetX = firstPoint.x - ev.getX() - totalDragX;
      float offsetPercentageX = offsetX * barLineChartBase.getScaleX();
      // Moves only after one data spacing. Example: spacing 10, scaleX 1, offset 25 moves 2 points
      // and consumes 20 pixels, keeping the other 5 for the next step.
      if (Math.abs(offsetPercentageX) < offsetRatioRight) return;
      dragged = true;
      // Truncates toward zero, and the sign flips for onDrag, so a leftward move raises the start
      // index and shows later data.
      int steps = (int) (offsetPercentageX / offsetRatioRight);
      // Divides by scaleX to store the consumed distance in unscaled pixels, the same unit as
      // offsetX.
      totalDragX += steps * offsetRatioRight / barLineChartBase.getScaleX();
      onDrag(-steps, barLineChartBase);
      if (dragListener != null) {
        dragListener.onDragged();
      }
    }
  }

  @Override
  public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    Log.i("TAG", "----TouchEvent onChartGestureStart " + me.getAction());
    if (!ignoreStart) {
      gestureActive = true;
    }
    // Drag bookkeeping restarts with each gesture: the anchor, consumed distance and dragged flag.
    dragged = false;
    firstPoint.set(me.getX(), me.getY());
    totalDragX = 0;
    if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
      timerSubscription.unsubscribe();
      resetHighlight();
    }
  }

  public void setBoundaryListener(BoundaryListener boundaryListener) {
    this.boundaryListener = boundaryListener;
  }

  public void setDragListener(DragListener dragListener) {
    this.dragListener = dragListener;
  }

  /**
   * @param dragDiff > 0向右滑动    dragDiff < 0 向左滑
   * @param chart
   */
  private void onDrag(int dragDiff, BarLineChartBase chart) {

    // Converts the right content edge to an x value; that value plus one is the number of bars
    // that fit, and half of it is the minimum width kept at the end. Example: 59.4 gives e = s +
    // 60 and repairCount 30.
    float[] pts = new float[]{ 0, 0 };
    pts[0] = chart.getViewPortHandler().contentRight();
    chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(pts);
    int repairCount = ((int) pts[0] + 1) / 2;
    int s = startIndex;
    int e = endIndex;
    s -= dragDiff;
    // End runs past dataCount here and is capped below.
    e = ((int) pts[0] + 1) + s;
    Log.d("KlineGestureListener",
        String.format(
            "===onDrag, startIndex:%d, endIndex:%d, moved:%d, start:%d, end:%d, time:%s",
            startIndex,
            endIndex, dragDiff, s, e, DateTime.now().toString()));
    // Fires on every step whose new start is 50 or less, before clamping, so it can repeat during
    // one drag.
    if (s <= 50 && boundaryListener != null) boundaryListener.onNearStart();
    if (s < 0) {
      // Past the beginning the window snaps to start at zero with one full page.
      e = clampToUpperBound(0 + dataNumberOnePage);
      s = 0;
    }
    if (e > dataCount) {
      e = dataCount;
      if (boundaryListener != null) boundaryListener.onNearEnd();
    }
    //如果不够一页的情况，补齐一页
    if (e == dataCount && (e - s) < repairCount) {
      startIndex = clampToLowerBound(e - repairCount);
    } else {
      startIndex = s;
    }
    endIndex = e;
    Log.d("KlineGestureListener", "===onDrag complete, startIndex: " + startIndex + ", endIndex: " + endIndex);
    // Passes zero as the count with reason drag, while scale passes the new page width.
    notifyRangeChanged(0, "drag");
  }

  public void setHighlightListener(HighlightListener highlightListener) {
    this.highlightListener = highlightListener;
  }

  @Override public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture lastPerformedGesture) {
    Log.i("TAG", "----TouchEvent onChartGestureEnd " + motionEvent.getAction());
    gestureActive = false;
    ignoreStart = false;
    // Zeroing the anchor makes onChartMove ignore moves until the next gesture start.
    firstPoint.set(0, 0);
    totalDragX = 0;
    if (autoDismiss) {
      resetHighlight();
    } else {
      // dismiss the highlight 5 seconds after the gesture ends
      if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
        timerSubscription.unsubscribe();
      }
      // A new gesture start before this fires cancels it and resets the highlight at once.
      timerSubscription = rx.Observable.timer(5, TimeUnit.SECONDS)
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Long>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Long aLong) {
              onTimeout(aLong);
            }

            void onTimeout(Long aLong) {
              resetHighlight();
            }
          });
    }
    // onDragEnded is sent once per gesture and only if at least one step moved the window.
    if (dragged) {
      dragged = false;
      if (dragListener != null) {
        dragListener.onDragEnded();
      }
    }
  }

  public void resetHighlight() {
    if (observers == null) {
      return;
    }
    highlighting = false;
    observers.notifyReset();
    if (highlightListener != null) {
      highlightListener.onHighlightEnded();
    }
  }

  private void notifyRangeChanged(int changed, String reason) {
    observers.notifyRangeChanged(changed, reason);
  }

  public void setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public int getEndIndex() {
    return endIndex;
  }

  public int getDataCount() {
    return dataCount;
  }

  /**
   * Shows the last page: count 200 with page size 66 gives 134 to 200, and count 30 gives 0 to 30.
   */
  public void initDataRange(int count) {
    dataNumberOnePage = defaultPageSize;
    dataCount = count;
    endIndex = this.dataCount;
    startIndex = clampToLowerBound(this.endIndex - dataNumberOnePage);
  }

  public void onDataCountChanged(int count) {
    // Follows new data only while the window ends at the newest item: 134 to 200 becomes 139 to
    // 205 when count goes to 205; otherwise the bounds stay. A smaller count shifts back, floored
    // at zero.
    if (endIndex == dataCount) {
      int numNew = count - dataCount;
      startIndex = Math.max(0, startIndex + numNew);
      endIndex = Math.max(0, endIndex + numNew);
    }
    dataCount = count;
  }

  public void onDataShifted(int count) {
    // Moves the start by the size change and rebuilds the end from the page width, keeping the
    // same items in view when new items arrive before them: count 200 to 300 moves start 0 to 100
    // and end to 166.
    int numNew = count - dataCount;
    dataCount = count;
    startIndex += numNew;
    endIndex = clampToUpperBound(startIndex + dataNumberOnePage);
  }

  public void removeObserver(KlineObserver observer) {
    observers.removeObserver(observer);
  }

  public void addObserver(KlineObserver observer) {
    observers.registerObserver(observer);
  }

  public interface KlineObserver {
    void onReset();

    void onRangeChanged(int lastNumber, int startIndex, int endIndex, String caller);

    void onHighlight(MotionEvent event);
  }

  public interface BoundaryListener {
    BoundaryListener NO_OP = new BoundaryListener() {
      @Override public void onNearStart() {

      }

      @Override public void onNearEnd() {

      }
    };

    void onNearStart();

    void onNearEnd();
  }

  /**
   * Inner rather than static, so notifyRangeChanged reads the outer startIndex and endIndex at the
   * moment of each notification; registering a null or duplicate observer throws from the base
   * class.
   */
  public final class KlineObservable extends Observable<KlineObserver> {
    public void notifyReset() {
      for (int i = 0; i < mObservers.size(); i++) {
        mObservers.get(i).onReset();
      }
    }

    public void notifyRangeChanged(int previousNumber, String caller) {
      for (int i = 0; i < mObservers.size(); i++) {
        mObservers.get(i).onRangeChanged(previousNumber, startIndex, endIndex, caller);
      }
    }

    public void notifyHighlight(MotionEvent event) {
      for (int i = 0; i < mObservers.size(); i++) {
        mObservers.get(i).onHighlight(event);
      }
    }

    /**
     * Skips null or unregistered observers silently; unregisterObserver delegates here instead of
     * throwing.
     */
    public void removeObserver(KlineObserver observer) {
      if (observer == null) {
        return;
      }
      synchronized (mObservers) {
        int index = mObservers.indexOf(observer);
        if (index == -1) {
          return;
        }
        mObservers.remove(index);
      }
    }

    @Override public void unregisterObserver(KlineObserver observer) {
      removeObserver(observer);
    }
  }

  private final KlineObservable observers = new KlineObservable();

  private Subscription timerSubscription;

  private DataProvider dataProvider;

  public void setDataProvider(DataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }
}
