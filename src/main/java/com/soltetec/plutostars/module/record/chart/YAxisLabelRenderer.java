/*
 * Y-axis renderer that draws labels in the allowed entry range, with the top label below its grid
 * position and all others above it.
 */
package com.soltetec.plutostars.module.record.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisLabelRenderer extends YAxisRenderer {
  public YAxisLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
    super(viewPortHandler, yAxis, trans);
  }

  @Override
  protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
    int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
    // The bottom and top entries are skipped when the axis disables drawing them.
    int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
    int textSize = Utils.calcTextHeight(mAxisLabelPaint, "A");
    for (int i = from; i < to; i++) {
      String text = mYAxis.getFormattedLabel(i);
      // The topmost label is drawn below its position, all others above it.
      float textLineOffset = textSize * (i == mYAxis.mEntryCount - 1 ? -0.9f : 0.7f);
      // For example a text height of 20, position 100 and offset 0 put the top label's baseline at
      // 118 and the others at 86.
      c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset - textLineOffset, mAxisLabelPaint);
    }
  }
}
