/*
 * Line chart renderer that replaces the standard highlight with a crosshair and value boxes.
 * drawHighlighted only stores the highlights, and drawExtras paints them after the rest of the
 * chart. For each highlight it draws a vertical line, with a boxed x label above it taken from the
 * entry's String data or its x value. It then draws a horizontal line at the touched y, with a
 * boxed y value at the right edge interpolated from the touch position.
 */
package com.soltetec.plutostars.module.record.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LineHighlightRenderer extends LineChartRenderer {
  /**
   * Set by drawHighlighted and reset at the end of drawExtras, so each frame draws only the
   * highlights passed to it in that frame.
   */
  private Highlight[] highlights;
  private float textSize;
  private DecimalFormat valueFormat = new DecimalFormat("0.0000");

  public LineHighlightRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
    super(chart, animator, viewPortHandler);
  }

  protected float toYValue(float screenX, float screenY) {
    // Maps a chart value to a screen pixel on the left axis and returns only the pixel y.
    return (float) mChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(screenX, screenY).y;
  }

  public LineHighlightRenderer setTextSize(float textSize) {
    this.textSize = textSize;
    return this;
  }

  // Only remembers the highlights; they are drawn on top in c(Canvas).
  @Override
  public void drawHighlighted(Canvas c, Highlight[] indices) {
    this.highlights = indices;
  }

  @Override
  public void drawExtras(Canvas canvas) {
    super.drawExtras(canvas);
    // Without highlights from this frame nothing extra is drawn.
    if (this.highlights == null) return;
    LineData lineData = mChart.getLineData();
    for (Highlight high : highlights) {
      ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
      if (set == null || !set.isHighlightEnabled()) {
        continue;
      }
      Entry e = set.getEntryForXValue(high.getX(), high.getY());
      if (!isInBoundsX(e, set)) continue;
      float x = e.getX();
      float pixelX = (float) mChart.getTransformer(set.getAxisDependency())
        .getPixelForValues(x, e.getY() * mAnimator.getPhaseY()).x;
      mHighlightPaint.setColor(set.getHighLightColor());
      mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
      mHighlightPaint.setTextSize(textSize);
      final float left = mViewPortHandler.contentLeft();
      final float right = mViewPortHandler.contentRight();
      final float bottom = mViewPortHandler.contentBottom();

      float topContentYOffset = 0;
      Object data = e.getData();
      String xLabel;
      if (data != null && data instanceof String) {
        xLabel = (String) data;
      } else {
        xLabel = e.getX() + "";
      }
      if (!TextUtils.isEmpty(xLabel)) {
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        int width = Utils.calcTextWidth(mHighlightPaint, xLabel);
        int height = Utils.calcTextHeight(mHighlightPaint, xLabel);
        // The box is width plus 16 wide and ends at the line, clamped to the content area. For
        // example pixelX 50, left 10 and width 60 give xStart = max(10, -26) = 10 and xEnd = 86.
        float xStart = Math.max(left, pixelX - (width + 16));
        float xEnd = xStart + width + 16;
        if (xEnd > right) {
          xEnd = right;
          xStart = xEnd - width - 16;
        }
        float yStart = 20, yEnd = yStart + height + 10;
        canvas.drawRect(new RectF(xStart, yStart, xEnd, yEnd), mHighlightPaint);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
        // Subtracting top and bottom, with top negative, centres the text's vertical extent
        // between yStart and yEnd.
        canvas.drawText(xLabel, xStart + 8, (yStart + yEnd - metrics.top - metrics.bottom) / 2, mHighlightPaint);
        topContentYOffset = yEnd;
      }
      canvas.drawLine(pixelX, topContentYOffset, pixelX, bottom, mHighlightPaint);
      // 绘制 y 轴 label
      float yPoint = high.getDrawY();
      float maxValue = mChart.getYChartMax(),
            minValue = mChart.getYChartMin();
      float maxYPos = toYValue(pixelX, maxValue);
      float minYPos = toYValue(pixelX, minValue);
      //画y轴数字
      if (yPoint >= 0 && yPoint <= bottom) {
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        // Linear interpolation between the pixel rows of the chart minimum and maximum. For
        // example minYPos 500, maxYPos 100, yPoint 300, min 0 and max 10 give 200 / 400 * 10 + 0 =
        // 5, formatted as "5.0000".
        String value = valueFormat.format((minYPos - yPoint) / (minYPos - maxYPos) * (maxValue - minValue) + minValue);
        int width = Utils.calcTextWidth(mHighlightPaint, value);
        float height = Utils.calcTextHeight(mHighlightPaint, value);
        // The box stays below the top edge and, through the check below, above the content bottom.
        float yStart = Math.max(0, yPoint - height / 2 - 5);
        float yEnd = yStart + height + 10;
        float xStart, xEnd;
        if (yEnd > bottom) {
          yEnd = bottom;
          yStart = bottom - height - 10;
        }
        xStart = right - width;
        xEnd = right;
        canvas.drawRect(new RectF(xStart - 16, yStart, xEnd, yEnd), mHighlightPaint);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics metrics = mHighlightPaint.getFontMetrics();
        canvas.drawText(value, xStart - 8, (yStart + yEnd - metrics.top - metrics.bottom) / 2, mHighlightPaint);
        canvas.drawLine(0, yPoint, xStart - 16, yPoint, mHighlightPaint);
      }
    }
    // Cleared so a later frame without new highlights draws no crosshair.
    this.highlights = null;
  }
}
