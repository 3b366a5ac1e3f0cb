/*
 * X-axis renderer that draws labels like the standard one but can move the first and last labels
 * inwards. When first/last clipping avoidance is on, the first label moves right and the last
 * label moves left by half the label's width plus a fixed pixel offset.
 */
package com.soltetec.plutostars.module.record.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisLabelRenderer extends XAxisRenderer {
  protected int offset;

  public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, int offset) {
    super(viewPortHandler, xAxis, trans);
    this.offset = offset;
  }

  @Override
  protected void drawLabels(Canvas c, float fixedPosition, MPPointF anchor) {
    float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
    boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();
    // Pairs of x and y values; only the x slots are filled, and the y slots stay 0 because only
    // the transformed x is used.
    float[] positions = new float[mXAxis.mEntryCount * 2];
    for (int i = 0; i < positions.length; i += 2) {
      if (centeringEnabled) {
        positions[i] = mXAxis.mCenteredEntries[i / 2];
      } else {
        positions[i] = mXAxis.mEntries[i / 2];
      }
    }
    mTrans.pointValuesToPixel(positions);
    for (int i = 0; i < positions.length; i += 2) {
      float posX = positions[i];
      if (mViewPortHandler.isInBoundsX(posX)) {
        // The label text comes from mEntries even when the position comes from mCenteredEntries.
        String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
        // Shift the first and last labels inwards so they are not clipped.
        if (mXAxis.isAvoidFirstLastClippingEnabled()) {
          float labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label);
          int count = mXAxis.mEntryCount * 2;
          // For example with labelWidth 40 and offset 5 the last label moves 25 px left. With a
          // single entry only the i == 0 branch applies, so that label moves right.
          if (i == count - 2 && mXAxis.mEntryCount > 1) {//最后一个
            posX -= labelWidth / 2 + offset;
          } else if (i == 0) {
            posX += labelWidth / 2 + offset;
          }
        }
        drawLabel(c, label, posX, fixedPosition, anchor, labelRotationAngleDegrees);
      }
    }
  }
}
