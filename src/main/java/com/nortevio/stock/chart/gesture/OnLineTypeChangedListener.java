/*
 * Reports a switch from one LineType to another together with a caller string; NO_OP accepts the
 * call and does nothing.
 */
package com.nortevio.stock.chart.gesture;

import com.nortevio.stock.chart.model.LineType;

public interface OnLineTypeChangedListener {
  OnLineTypeChangedListener NO_OP = new OnLineTypeChangedListener() {
    @Override public void onLineTypeChanged(LineType oldLineType, LineType newLineType,
        String caller) {

    }
  };

  void onLineTypeChanged(LineType oldLineType, LineType newLineType, String caller);
}
