package com.soltetec.newstar.support.util;

import com.github.mikephil.charting.charts.BarChart;

/**
 * The plain look of the small fund-flow bar charts: no description, legend, grid, right axis or
 * touch.
 */
public final class BarChartStyleUtil {

    private BarChartStyleUtil() {
    }

    public static void setupBarChart(BarChart barChart) {
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
    }
}
