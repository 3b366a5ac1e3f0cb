/*
 * Combined chart renderer that builds its sub-renderers in the chart's draw order. Only data types
 * present on the chart get a renderer, and line data is drawn by LineHighlightRenderer with the
 * configured highlight text size. The other types use the standard chart renderers.
 */
package com.soltetec.plutostars.module.record.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Combined renderer that draws line data with {@link LineHighlightRenderer}.
 */
public class HighlightCombinedChartRenderer extends CombinedChartRenderer {
  private float textSize;

  public HighlightCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, float textSize) {
    super(chart, animator, viewPortHandler);
    this.textSize = textSize;
  }

  @Override
  public void createRenderers() {
    // Cleared first so repeated calls rebuild the list instead of adding duplicates.
    mRenderers.clear();

    CombinedChart chart = (CombinedChart) mChart.get();
    // The chart is held by a weak reference; if it has been collected, the renderer list stays
    // empty.
    if (chart == null) return;

    for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
      switch (order) {
        case BAR:
          if (chart.getBarData() != null) {
            mRenderers.add(new BarChartRenderer(chart, mAnimator, mViewPortHandler));
          }
          break;
        case LINE:
          if (chart.getLineData() != null) {
            // The text size given to the constructor is passed on here, so it must be set before
            // renderers are created.
            mRenderers.add(new LineHighlightRenderer(chart, mAnimator, mViewPortHandler).setTextSize(textSize));
          }
          break;
        case CANDLE:
          if (chart.getCandleData() != null) {
            mRenderers.add(new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler));
          }
          break;
        case SCATTER:
          if (chart.getScatterData() != null) {
            mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
          }
          break;
        case BUBBLE:
          if (chart.getBubbleData() != null) {
            mRenderers.add(new BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
          }
          break;
      }
    }
  }
}
