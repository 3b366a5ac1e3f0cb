/*
 * Builds the per-type renderers of a combined chart in the chart's draw order, using
 * KlineCandleStickRenderer for candle data and the library's stock renderers for bar, line,
 * scatter and bubble data, so every candle set in the chart gets the custom drawing.
 */
package com.nortevio.stock.chart.candle;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class KlineXAxisRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {

    public KlineXAxisRenderer(CombinedChart chart, com.github.mikephil.charting.animation.ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
        super(chart,animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Cleared first so a repeated call rebuilds the list instead of appending duplicates.
        mRenderers.clear();

        // The chart is held through a reference whose get() can return null; then the list stays
        // empty.
        CombinedChart combinedChart = (CombinedChart) mChart.get();
        if(combinedChart == null){
            return;
        }
        // Renderers are added in getDrawOrder order, so types later in that order paint over
        // earlier ones.
        for (CombinedChart.DrawOrder renderer : combinedChart.getDrawOrder()) {
            switch (renderer){
                case BAR:
                    mRenderers.add(new com.github.mikephil.charting.renderer.BarChartRenderer(combinedChart, mAnimator, mViewPortHandler));
                    break;

                case LINE:
                    mRenderers.add(new LineChartRenderer(combinedChart, mAnimator, mViewPortHandler));
                    break;

                case CANDLE:
                    mRenderers.add(new KlineCandleStickRenderer(combinedChart, mAnimator, mViewPortHandler));
                    break;

                case SCATTER:
                    mRenderers.add(new ScatterChartRenderer(combinedChart, mAnimator, mViewPortHandler));
                    break;

                case BUBBLE:
                    mRenderers.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(combinedChart, mAnimator, mViewPortHandler));
                    break;
            }
        }
    }
}
