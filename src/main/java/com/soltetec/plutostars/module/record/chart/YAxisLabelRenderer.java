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
    // Depending on two axis flags, the first and the last label can each be left out.
    int from = g_3.N() ? 0 : 1;
    int to = g_3.L() ? g_3.e : g_3.e - 1;
    int textSize = Utils.b(d_3, "A");
    for (int i = from; i < to; i++) {
      String text = g_3.getFormattedLabel(i);
      // The topmost label is drawn below its position, all others above it.
      float textLineOffset = textSize * (i == g_3.e - 1 ? -0.9f : 0.7f);
      c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset - textLineOffset, d_3);
    }
  }
}
