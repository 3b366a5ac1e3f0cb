/*
 * Declares an empty listener type with no methods; HighlightGestureListener stores one through
 * setChartListener.
 */
package com.nortevio.stock.chart.gesture;

public interface ChartListener {
}
