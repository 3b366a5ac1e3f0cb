/*
 * Callbacks a chart view receives for data loading start, finish and failure, period and line type
 * changes, and highlight start.
 */
package com.nortevio.stock.chart.gesture;

import com.nortevio.stock.chart.model.LineType;

public interface ChartView2 {
  void onDataLoadStarted();

  void onDataLoadFinished();

  void onDataLoadFailed();

  void onPeriodChanged(int period);

  void onLineTypeChanged(LineType type, String reason);

  void onHighlightStarted();
}
