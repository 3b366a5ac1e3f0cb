/*
 * Shared MPAndroidChart styling: no-data text for bar charts, axis hiding, and pie chart setup.
 * Each pie setup method reads its strings and colors from resources, calls configurePieChart for
 * behavior, then calls applyPieStyle for the hole, center text and no-data text. styleDataSet
 * styles a PieDataSet on its own.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.content.res.Resources;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.soltetec.newstar.R;

import java.util.List;

/**
 * 包含图表的一些配置项
 */

public class ChartStyleUtil {
    /**
     * Sets the text, and the grey color for it, shown when the bar chart has no data.
     */
    public static void setEmptyText(Context context, BarChart barChart){
        Resources res = context.getResources();
        String emptyText = res.getString(R.string.capital_empty);
        int textColor = res.getColor(R.color.common_text_grey);

        barChart.setNoDataText(emptyText);
        barChart.setNoDataTextColor(textColor);
    }

    /**
     * 业务构成饼状图
     */
    public static void setupPieChart(Context context, PieChart pieChart) {
        Resources res = context.getResources();
        String emptyText = res.getString(R.string.capital_empty);
        String chartText = res.getString(R.string.hs_intro_biz_composition);
        int textColor = res.getColor(R.color.common_text_grey);

        // Behavior is configured before styling. This chart gets hole radius 58, grey text and
        // center text size 13.
        configurePieChart(pieChart);
        applyPieStyle(pieChart, 58, chartText, emptyText, textColor, 13);
    }


    /**
     * 隐藏比例图上四周的坐标轴
     */
    public static void hideAxesAndLegend(BarLineChartBase chart) {
        // Same as ChartDataUtil.hideAxesAndLegend, but touch is also disabled, so the chart
        // ignores taps and drags.
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getDescription().setEnabled(false); //描述
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
    }

    /**
     * 创建为默认PieChart
     */
    public static void configurePieChart(PieChart pieChart) {
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false); // 不显示项 LABEL，显示项 PERCENT
        pieChart.getDescription().setEnabled(false);
        pieChart.setTouchEnabled(false); //不开启手势
        pieChart.setRotationEnabled(false); //不旋转
        pieChart.setHideHighlightSingleTapEnabled(false); //关闭选中项突出
        pieChart.setHighlightPerTapEnabled(false); //不突出选中项
        pieChart.setUsePercentValues(true); //使用百分比
        pieChart.animateY(375);
        pieChart.setExtraBottomOffset(10);
    }

    public static void applyPieStyle(PieChart pieChart, float holeRadius, String centerText,
                                     String noDataText, int textColor, float textSize) {
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(holeRadius); //半径
        // The translucent circle uses the same radius as the hole, so no ring shows around it.
        pieChart.setTransparentCircleRadius(holeRadius);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(centerText);
        pieChart.setCenterTextSize(textSize);
        pieChart.setCenterTextColor(textColor);
        pieChart.setNoDataText(noDataText);
        pieChart.setNoDataTextColor(textColor);
    }

    /**
     * The same colors list drives both the slices and the lines leading to values drawn outside
     * the slices. A slice space of 2 separates the slices.
     */
    public static void styleDataSet(PieDataSet dataSet, List<Integer> colors, Integer textColor) {
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineColors(colors);
        dataSet.setSliceSpace(2);
        dataSet.setColors(colors);
        dataSet.setDrawValues(true); //展示数值
        dataSet.setValueTextSize(14);
        dataSet.setValueTextColor(textColor); //文本色
    }

    public static void setupDayPieChart(Context context, PieChart pieChart) {
        Resources res = context.getResources();
        String chartText = res.getString(R.string.capital_day);
        String emptyText = res.getString(R.string.capital_empty);
        int textColor = res.getColor(R.color.common_text_dark);

        configurePieChart(pieChart);
        // Day variant: hole radius 60, dark text and center text size 14.
        applyPieStyle(pieChart, 60, chartText, emptyText, textColor, 14);
    }
}
