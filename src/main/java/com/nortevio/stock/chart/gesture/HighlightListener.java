/*
 * Told when a long press starts a highlight and whenever the highlight is reset.
 */
package com.nortevio.stock.chart.gesture;

public interface HighlightListener {
  void onHighlightStarted();

  void onHighlightEnded();
}
