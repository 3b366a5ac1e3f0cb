/*
 * Touch listener that highlights the chart value under a long press and clears it when the finger
 * lifts or the gesture is cancelled. While a highlight is shown, chart scrolling is turned off.
 * The callback is told when the long press starts and when the gesture ends.
 */
package com.soltetec.plutostars.module.record.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Highlights the touched value on long press and clears the highlight when the touch ends.
 */
public class HighlightTouchListener implements View.OnTouchListener {
  private BarLineChartBase chart;
  private GestureCallback callback;
  private GestureDetector gestureDetector;

  public HighlightTouchListener(BarLineChartBase chart, GestureCallback callback) {
    this.chart = chart;
    this.callback = callback;
    this.gestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (HighlightTouchListener.this.callback != null) {
          HighlightTouchListener.this.callback.onLongPress();
        }
        Highlight h = HighlightTouchListener.this.chart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h != null) {
          // Stores the raw touch point on the highlight; LineHighlightRenderer later reads its y
          // through getDrawY to place the horizontal crosshair.
          h.setDraw(e.getX(), e.getY());
          // Scrolling is disabled only when a value was actually hit, but the end of any gesture
          // re-enables it.
          HighlightTouchListener.this.chart.highlightValue(h, true);
          HighlightTouchListener.this.chart.disableScroll();
        }
      }
    });
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      chart.highlightValue(null, true);
      if (callback != null) {
        callback.onGestureEnd();
      }
      chart.enableScroll();
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs
    // after this listener.
    return false;
  }

  public interface GestureCallback {
    void onLongPress();

    void onGestureEnd();
  }
}
