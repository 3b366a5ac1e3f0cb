/*
 * Turns a list of SimKline bars into styled candle data for the chart library and sets up a
 * SimilarKlineChart to show it as a fixed, non-zoomable view. toCandleData maps each bar to an
 * entry whose x value is its list position, then toCandleDataSet applies the colors of the current
 * trend theme. setupChart only configures the chart and builds no data, so callers run both; the
 * adapter runs setupChart first and then hands the data in.
 */
package com.soltetec.newstar.module.similarKline;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Paint;

import com.nortevio.support.core.utils.ScreenUtil;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.soltetec.newstar.support.widget.similarKline.SimilarKlineChart;
import com.sina.ggt.httpprovider.data.simk.SimKline;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class CandleChartHelper {

    @NotNull
    public static final CandleData toCandleData(@NotNull List<? extends SimKline> list) {
        Intrinsics.checkParameterIsNotNull(list, "datas");
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            arrayList.add(toCandleEntry(i, list.get(i)));
        }
        CandleDataSet candleDataSet = toCandleDataSet(arrayList);
        return new CandleData(candleDataSet);
    }

    /**
     * Prices are narrowed from the bar's fields to float, and the argument order is high, low,
     * open, close. The SimKline itself is passed as the entry's data object, so it can be read
     * back from the entry later.
     */
    private static final CandleEntry toCandleEntry(int index, SimKline simKline) {
        float high = (float) simKline.high;
        float low = (float) simKline.low;
        float open = (float) simKline.open;
        float close = (float) simKline.close;
        return new CandleEntry(index, high, low, open, close, simKline);
    }

    /**
     * The bottom offset is 16dp against 1dp on the other three sides. The same offsets go both to
     * the chart and straight to its viewport handler.
     */
    public static final void setupChart(@NotNull SimilarKlineChart similarKlineChart) {
        Intrinsics.checkParameterIsNotNull(similarKlineChart, "simChart");
        Context context = similarKlineChart.getContext();
        float paddingBottom = (float) ScreenUtil.dp2px(similarKlineChart.getContext(), 16);
        float padding = (float) ScreenUtil.dp2px(context, 1);
        XAxis xAxis = similarKlineChart.getXAxis();
        Intrinsics.checkExpressionValueIsNotNull(xAxis, "simChart.xAxis");
        xAxis.setGridLineWidth(1.0f);
        similarKlineChart.setViewPortOffsets(padding, padding, padding, paddingBottom);
        similarKlineChart.getViewPortHandler().restrainViewPort(padding, padding, padding, paddingBottom);
        // The chart library draws value labels only while the visible entry count is below this
        // limit, so 0 means candle values are never drawn.
        similarKlineChart.setMaxVisibleValueCount(0);
        similarKlineChart.setDoubleTapToZoomEnabled(false);
        similarKlineChart.setDescription((Description) null);
        // With both scale axes, pinch zoom and double-tap zoom off, the user cannot zoom the
        // candles.
        similarKlineChart.setScaleYEnabled(false);
        similarKlineChart.setScaleXEnabled(false);
        similarKlineChart.setPinchZoom(false);
        similarKlineChart.setDrawGridBackground(false);
        similarKlineChart.setLogEnabled(false);
        similarKlineChart.setAutoPerformHighlight(false);
        similarKlineChart.setCustomScaleEnable(true);
    }

    /**
     * Colors are read from the global ThemeHolder each time this runs, so data built before a
     * theme change keeps the old colors.
     */
    private static final CandleDataSet toCandleDataSet(List<? extends CandleEntry> list) {
        ChartTheme.TrendStyle style = com.nortevio.stock.chart.theme.ChartTheme.ThemeHolder.trendStyle;
        CandleDataSet candleDataSet = new CandleDataSet((List) list, "CandleData");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Wicks take the body's color, so up, down and neutral candles each draw in one color.
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setShadowWidth(1.0f);
        candleDataSet.setDecreasingColor(style.downColor);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(style.upColor);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        // The neutral color is used for candles whose open equals their close.
        candleDataSet.setNeutralColor(style.lineColor);
        candleDataSet.setDrawHighAndLowValue(false);
        // Bar space is cut from each side of the one-unit slot, so a candle body is 1 - 2 × 0.15 =
        // 0.7 x units wide.
        candleDataSet.setBarSpace(0.15f);
        return candleDataSet;
    }
}
