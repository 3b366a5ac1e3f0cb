/*
 * Supplies candlestick charts and their indicator lines over the window [startIndex, endIndex) of
 * the loaded quotes. Chart types are normalized before reaching the base class: DK and KP are
 * recorded as flags, and other types are stored as MA. buildChartData joins candles with indicator
 * lines read from the index data source for the current window. computePreClose chooses a
 * reference close for a shown quote. endIndex starts at -1 and is passed on unchanged, so setRange
 * or buildChartDataForRange should set the window before anything is built.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;

import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.FloatUtil;
import com.lorneza.data.GkpResponse;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CandleChartAdapter extends BaseChartAdapter {

    /**
     * Fallback pre-close for daily lines whose quote has none.
     */
    private double basePrice;
    /**
     * Lets a minute-line quote take the pre-close of an earlier quote from the same day.
     */
    private QuoteData previousQuote;

    private DefaultValueFormatter valueFormatter = new DefaultValueFormatter(2);
    private int startIndex;
    private int endIndex = -1;
    private boolean isDkType;
    private boolean isKpType;
    private Context context;

    public CandleChartAdapter(Context context) {
        this.context = context;
    }

    /**
     * A nonzero defaultPreClose only skips the lookups; the result then comes from the quote's
     * preClose, or from its open when that is 0. Daily lines without a preClose use basePrice,
     * scaled for QFQ by close / hfqClose, or by 1 when either of those is 0. Example: basePrice
     * 10, close 5, hfqClose 20 give 2.5. Other line types use the previous quote's nonzero
     * preClose, but only for minute lines on the same calendar date.
     */
    public float computePreClose(QuoteData showQuoteData, float defaultPreClose) {
        float result = 0;
        if (defaultPreClose == 0) {
            if (ChartUtil.isDailyLine(getLineType())) {
                if (FloatUtil.isEqual(showQuoteData.preClose, 0f)) {
                    double dayBasePrice = basePrice;
                    if (getFqType() == FQType.QFQ) {
                        float ratio = ((showQuoteData.hfqClose != 0 && showQuoteData.close != 0) ? showQuoteData.close / showQuoteData.hfqClose : 1f);
                        dayBasePrice = dayBasePrice * ratio;
                    }
                    result = (float) dayBasePrice;
                }
            } else {
                if (previousQuote != null && previousQuote.preClose != 0) {
                    if (ChartUtil.isMinuteLine(getLineType()) && showQuoteData.tradeDate.toString("yyyy-MM-dd")
                            .equals(previousQuote.tradeDate.toString("yyyy-MM-dd"))) {
                        result = previousQuote.preClose;
                    }
                }
            }
        }

        // Also covers a basePrice of 0 and every case the branches above did not resolve.
        if (result == 0) {
            result = showQuoteData.preClose != 0 ? showQuoteData.preClose : showQuoteData.open;
        }
        return result;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void setPreviousQuote(QuoteData quoteData) {
        this.previousQuote = quoteData;
    }

    @Override
    public void loadDataWithBeans(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType, String chartType,
                                  FQType fqType, List<GkpResponse.DataBean> dataBeans) {
        // The DK and KP flags are taken from the chart type as passed in, before it is renamed.
        isDkType = "DK".equals(chartType);
        isKpType = "KP".equals(chartType);
        // CBX, TDX and KP keep their own index data; every other type, DK included, shares the MA
        // index.
        if (!"CBX".equals(chartType) && !"TDX".equals(chartType) && !"KP".equals(chartType)) {
            chartType = "MA";
        }
        super.loadDataWithBeans(quoteDatas, categoryInfo, lineType, chartType, fqType, dataBeans);
    }

    public CombinedData buildChartDataForRange(int startIndex, int endIndex) {
        setRange(startIndex, endIndex);
        return buildChartData();
    }

    @Override
    public void updateData(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType, String chartType, FQType fqType) {
        // Unlike loadDataWithBeans, this maps CBX and TDX to MA too, so an update for a chart
        // loaded as CBX or TDX fails matchesChart and is dropped.
        if (chartType.equals("DK")) {
            isDkType = true;
        } else {
            isDkType = false;
        }

        if (chartType.equals("KP")) {
            isKpType = true;
            chartType = "KP";
        } else {
            isKpType = false;
            chartType = "MA";
        }

        super.updateData(quoteDatas, categoryInfo, lineType, chartType, fqType);
    }

    public boolean isDkType() {
        return isDkType;
    }

    @Override
    public CombinedData buildChartData() {
        // Returns null, not an empty CombinedData, when nothing is loaded.
        if (this.quoteDatas == null || this.quoteDatas.isEmpty()) {
            return null;
        }
        int startIndex = getStartIndex();
        int endIndex = getEndIndex();
        IndexDataSource indexDataSource = IndexFactory.getIndex(getCategoryId(), getChartType());

        CandleData candleData = ChartUtil.buildCandleData(this.quoteDatas, getLineType(), startIndex, endIndex);
        // This formatter stays at two decimals whatever the category.
        candleData.setValueFormatter(valueFormatter);
        candleData.setHighlightEnabled(true);
        // 指标
        LineData lineData = ChartUtil.buildLineData(context, indexDataSource.getIndexLines(getCategoryId(),
                getLineType(), getFqType()), indexDataSource.getCachedData(getCategoryId(), getLineType(),
                getFqType()), startIndex, endIndex);

        // Only the candles respond to highlighting; the indicator lines do not.
        lineData.setHighlightEnabled(false);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        return combinedData;
    }

    public boolean isKpType() {
        return isKpType;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Builds labels for the current window. Daily lines show only the date. Other lines show date
     * and time on the first and last entries and only HH:mm in between. startIndex and endIndex
     * must be valid subList bounds, so the default -1 throws.
     */
    public List<String> getDateLabels() {
        ArrayList<String> dateLabels = new ArrayList<>();
        String pattern = "yyyy-MM-dd HH:mm";
        boolean isDayLine = ChartUtil.isDailyLine(getLineType());
        List<QuoteData> quoteDatas = this.quoteDatas.subList(startIndex, endIndex);
        for (int i = 0; i < quoteDatas.size(); i++) {
            if (isDayLine) {
                pattern = "yyyy-MM-dd";
            } else if (i == 0 || i == quoteDatas.size() - 1) {
                pattern = "yyyy-MM-dd HH:mm";
            } else {
                pattern = "HH:mm";
            }
            dateLabels.add(ChartUtil.formatTradeDate(quoteDatas.get(i), pattern));
        }
        return dateLabels;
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
