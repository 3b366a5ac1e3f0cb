/*
 * Builds indicator sub-charts for a window of quotes: bars and lines from the index data source,
 * plus a candle set drawn in the BOLL color when the chart type is BOLL. Highlighting goes to the
 * lines when they have entries and to the bars otherwise. An endIndex of -1 means the window runs
 * to the end of the quotes when building, but needsRefresh reads the raw field.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme.ThemeHolder;
import com.nortevio.stock.chart.util.ChartUtil;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class CombinedChartAdapter  extends BaseChartAdapter {
    private int startIndex;
    private int endIndex = -1;
    private Context context;

    public CombinedChartAdapter(Context context) {
        this.context = context;
    }

    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Stores the window, then builds, so later builds without arguments reuse it.
     */
    public CombinedData buildChartDataForRange(int startIndex, int endIndex) {
        setRange(startIndex, endIndex);
        return buildChartData();
    }

    @Override
    public CombinedData buildChartData() {
        List<QuoteData> quoteDatas = this.quoteDatas;
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            return null;
        }

        int startIndex = getStartIndex();
        int endIndex = getEndIndex();

        IndexDataSource indexDataSource = IndexFactory.getIndex(getCategoryId(), getChartType());
        // Bars and lines come from the same index lines and cached data over the same window.
        BarData barData = ChartUtil.buildBarData(indexDataSource.getIndexLines(getCategoryId(), getLineType(),
                getFqType()), indexDataSource.getCachedData(getCategoryId(), getLineType(), getFqType()), startIndex, endIndex);
        LineData lineData = ChartUtil.buildLineData(context, indexDataSource.getIndexLines(getCategoryId(), getLineType(),
                getFqType()), indexDataSource.getCachedData(getCategoryId(), getLineType(), getFqType()), startIndex, endIndex);
        // Only one layer highlights: the lines when they have any entries, otherwise the bars.
        if (lineData != null && lineData.getEntryCount() > 0) {
            barData.setHighlightEnabled(false);
            lineData.setHighlightEnabled(true);
        } else {
            barData.setHighlightEnabled(true);
            lineData.setHighlightEnabled(false);
        }

        CombinedData combinedData = new CombinedData();

        // For BOLL the quotes are drawn as candles in one color with no candle body, and they are
        // not highlightable; they are set before the bars and lines.
        if (getChartType().equals("BOLL")) {
            CandleData data = ChartUtil.buildCandleData(quoteDatas, getLineType(), startIndex, endIndex);
            CandleDataSet set = (CandleDataSet) data.getDataSets().get(0);
            set.setDecreasingColor(ThemeHolder.ColorPalette.indicator.bollColor);
            set.setIncreasingColor(ThemeHolder.ColorPalette.indicator.bollColor);
            set.setNeutralColor(ThemeHolder.ColorPalette.indicator.bollColor);
            set.setShowCandleBar(false);
            data.setHighlightEnabled(false);
            combinedData.setData(data);
        }
        combinedData.setData(barData);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * -1 means the whole series: the quote count, or 0 when nothing is loaded.
     */
    public int getEndIndex() {
        if (endIndex == -1) {
            return quoteDatas == null ? 0 : quoteDatas.size();
        }
        return endIndex;
    }

    @Override
    protected boolean needsRefresh() {
        int startRefreshIndex = quoteDatas.size();
        for (int i = startRefreshIndex - 1; i >= 0 && quoteDatas.get(i).quotePrice; i--) {
            startRefreshIndex = i + 1;
        }
        if (startRefreshIndex <= 0 || endIndex < startRefreshIndex) {
            return false;
        }
        return true;
    }

}
