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
    public void b() {
        a.clear();

        CombinedChart combinedChart = (CombinedChart) b.get();
        if(combinedChart == null){
            return;
        }
        for (CombinedChart.DrawOrder renderer : combinedChart.getDrawOrder()) {
            switch (renderer){
                case BAR:
                    a.add(new com.github.mikephil.charting.renderer.BarChartRenderer(combinedChart, g_3, s));
                    break;

                case LINE:
                    a.add(new LineChartRenderer(combinedChart, g_3, s));
                    break;

                case CANDLE:
                    a.add(new KlineCandleStickRenderer(combinedChart, g_3, s));
                    break;

                case SCATTER:
                    a.add(new ScatterChartRenderer(combinedChart, g_3, s));
                    break;

                case BUBBLE:
                    a.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(combinedChart, g_3, s));
                    break;
            }
        }
    }
}
