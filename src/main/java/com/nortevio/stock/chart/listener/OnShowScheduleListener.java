package com.nortevio.stock.chart.listener;

import com.nortevio.stock.chart.model.LineType;

/**
 * What the chart tells the screen that holds it: a long press (highlight) starting and ending, the
 * chart shown, and the indicator or the line type the user picked.
 */
public interface OnShowScheduleListener {
    void onLongPressStart();

    void onLongPressEnd();

    void onShowSchedule();

    void onIndexChanged(int index);

    void onLineTypeChanged(LineType lineType, String indexName);
}
