/*
 * Reports that a view's index changed from one string value to another; DEFAULT only writes both
 * values to the debug log.
 */
package com.nortevio.stock.chart.gesture;

import android.util.Log;
import android.view.View;

public interface OnIndexChangedListener {
  OnIndexChangedListener DEFAULT = new OnIndexChangedListener() {
    @Override public void onIndexChanged(View view, String previousIndex, String currentIndex) {
      Log.d("OnIndexChangedListener", "===previousIndex: " + previousIndex + ", currentIndex: " +
          currentIndex);
    }
  };

  void onIndexChanged(View view, String previousIndex, String currentIndex);
}
