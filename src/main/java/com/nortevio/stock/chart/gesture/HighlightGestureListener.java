/*
 * Turns MPAndroidChart gesture callbacks into a press-and-hold highlight mode. A long press during
 * a gesture switches highlighting on and hands the event to each registered HighlightObserver, and
 * later moves keep being forwarded until the highlight is dismissed. Dismissal resets the
 * observers and tells the HighlightListener. It happens when the gesture ends or, with immediate
 * dismissal turned off, five seconds later through an RxJava timer on the main thread. A new
 * gesture start while that timer is pending cancels it and dismisses at once.
 */
package com.nortevio.stock.chart.gesture;

import android.database.Observable;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

public class HighlightGestureListener implements OnChartGestureListener {
  /**
   * Pending delayed dismissal; while still subscribed, the five second wait has not run out.
   */
  private Subscription timerSubscription;

  public HighlightGestureListener() {
  }

  /**
   * Set at gesture start unless interrupted is set, and cleared at gesture end; long presses
   * outside that span are ignored.
   */
  private boolean gestureReady;
  private boolean highlighting;
  private ChartListener chartListener;
  /**
   * Default true ends the highlight as soon as the gesture ends; false switches to the five second
   * timer.
   */
  private boolean dismissImmediately = true;

  private boolean interrupted;

  private void notifyHighlight(MotionEvent event) {
    if (!highlighting) return;
    observers.notifyHighlight(event);
  }

  /**
   * Runs whether or not a highlight is active, so observers can receive onReset when nothing was
   * highlighted.
   */
  public void dismissHighlight() {
    if (observers == null) {
      return;
    }
    highlighting = false;
    observers.notifyReset();
    if (highlightListener != null) {
      highlightListener.onHighlightEnded();
    }
  }

  @Override public void onChartLongPressed(MotionEvent motionEvent) {
    if (!gestureReady) return;
    if (highlighting) return;
    // Set before notifying because notifyHighlight drops events while the flag is false.
    highlighting = true;
    notifyHighlight(motionEvent);
    if (highlightListener != null) {
      highlightListener.onHighlightStarted();
    }
  }

  @Override public void onChartTranslate(MotionEvent me, float dX, float dY) {

  }

  @Override
  public void onChartScale(MotionEvent me, float lastPerformedTranslateX,
      float currentTranslateX,
      BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart) {

  }

  @Override public void onChartFling(MotionEvent me, MotionEvent lastPerformedEvent,
      float velocityX, float velocityY) {

  }

  @Override public void onChartMove(
      MotionEvent me, BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<?
      extends Entry>>> chart) {
    if (highlighting) {
      notifyHighlight(me);
    }
  }

  @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    if (!interrupted) {
      gestureReady = true;
    }
    // A new touch while a delayed dismissal waits clears the old highlight right away instead of
    // letting it linger.
    if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
      timerSubscription.unsubscribe();
      dismissHighlight();
    }
  }

  @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    gestureReady = false;
    interrupted = false;
    if (dismissImmediately) {
      dismissHighlight();
    } else {
      // Cancels any earlier timer so at most one delayed dismissal is pending.
      if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
        timerSubscription.unsubscribe();
      }
      // Emits once after five seconds; observeOn delivers it on the Android main thread, where
      // observers and the listener are then called.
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
              dismissHighlight();
            }
          });
    }
  }

  public void setChartListener(ChartListener chartListener) {
    this.chartListener = chartListener;
  }

  public void addObserver(HighlightObserver observer) {
    observers.registerObserver(observer);
  }

  public void removeObserver(HighlightObserver observer) {
    observers.removeObserver(observer);
  }

  private final HighlightObservable observers = new HighlightObservable();
  private HighlightListener highlightListener;

  public void setHighlightListener(HighlightListener highlightListener) {
    this.highlightListener = highlightListener;
  }

  public interface HighlightObserver {
    void onReset();

    void onHighlight(MotionEvent me);
  }

  /**
   * The list comes from android.database.Observable, whose registerObserver throws on null or
   * already registered observers; the notify loops walk it without locking.
   */
  public final class HighlightObservable extends Observable<HighlightObserver> {
    public void notifyReset() {
      for (int i = 0; i < mObservers.size(); i++) {
        mObservers.get(i).onReset();
      }
    }

    public void notifyHighlight(MotionEvent me) {
      for (int i = 0; i < mObservers.size(); i++) {
        mObservers.get(i).onHighlight(me);
      }
    }

    /**
     * Ignores null or unknown observers instead of throwing, and unregisterObserver is redirected
     * here.
     */
    public void removeObserver(HighlightObserver observer) {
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

    @Override public void unregisterObserver(HighlightObserver observer) {
      removeObserver(observer);
    }
  }

  private DataProvider dataProvider;

  public void setDataProvider(DataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  public void setDismissImmediately(boolean dismissImmediately) {
    this.dismissImmediately = dismissImmediately;
  }
}
