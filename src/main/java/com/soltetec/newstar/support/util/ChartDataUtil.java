/*
 * Builds MPAndroidChart bar and line data from a list of floats, placing each value at its list
 * index on the x axis, and hides chart decorations. createBarData also sets the chart's x axis to
 * run half a unit beyond the first and last bars.
 */
package com.soltetec.newstar.support.util;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class ChartDataUtil {

    /**
     * 创建为默认BarData
     * @param barLineChartBase 用于配置图表属性
     * @param yValues 单个图表数据
     * @param positiveColor 实际值大于0的值
     * @param negativeColor 实际值小于0的值
     */
    public static BarData createBarData(BarLineChartBase barLineChartBase, List<Float> yValues, String dataSetLabel, int positiveColor, int negativeColor) {
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            Float value = yValues.get(i);
            BarEntry entry = new BarEntry(i, value);
            // Each value is unboxed for the sign test, so the list must hold no null. A value of
            // exactly 0 takes negativeColor.
            entry.setColor(value > 0 ? positiveColor : negativeColor);
            entries.add(entry);
        }
        BarDataSet barDataSet = new BarDataSet(entries, dataSetLabel);
        barDataSet.setValueTextSize(10f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Bar value labels go through formatLabel, which ignores every argument except the value
        // and passes it to NumberFormatUtil.formatAmount.
        barDataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> formatLabel(value, entry, dataSetIndex, viewPortHandler));
        barData.addDataSet(barDataSet);
        barData.setBarWidth(0.5f);
        XAxis xAxis = barLineChartBase.getXAxis();
        // With bar width 0.5, the axis runs from -0.5 to size - 0.5. For example, 4 values give
        // -0.5 to 3.5, so each end bar has half a unit of margin.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(much(yValues.size()));
        return barData;
    }

    /**
     * Each value becomes an Entry at its index on the left axis. Value labels are turned off,
     * although their color and size are still set.
     */
    public static LineData createLineData(List<Float> yValues, String dataSetLabel, int color) {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            entries.add(new Entry(i, yValues.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, dataSetLabel);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setValueTextColor(color);
        lineDataSet.setCircleSize(1f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    private static String formatLabel(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return NumberFormatUtil.formatAmount(value);
    }

    private static float much(int size) {
        return (float) (size - 0.5);
    }

    /**
     * 隐藏比例图上四周的坐标轴
     */
    public static void hideAxesAndLegend(BarLineChartBase chart) {
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
    }
}
