/*
 * Holds the state shared by the chart adapters: quotes, optional data beans, category, line type,
 * chart type, adjustment type and timer axis. It also pushes loaded series into the index data
 * source that is looked up by category id and chart type. loadData and loadDataWithBeans replace
 * all of it, register index lines and notify observers. updateData only accepts data for the chart
 * already loaded, stores it as cached data and notifies when needsRefresh allows. Subclasses read
 * this state when buildChartData runs.
 */
package com.nortevio.stock.chart.view.adapter;

import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.lorneza.data.GkpResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartAdapter extends ObservableChartAdapter {
    /**
     * Used until setDefaultCount is called; AvgChartAdapter replaces the getter with its own
     * count.
     */
    private int defaultCount=66;

    public int getDefaultCount() {
        return this.defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }

    protected CategoryInfo categoryInfo;
    protected List<QuoteData> quoteDatas;
    /**
     * Takes the place of the quotes, both for index lines and for display data, only for k1d lines
     * with chart type CBX or TDX.
     */
    protected List<GkpResponse.DataBean> dataBeans;
    private FQType fqType = FQType.BFQ;
    private LineType lineType;
    private TimerAxis timerAxis;
    /**
     * Starts as "EMPTY" rather than null.
     */
    private String chartType = "EMPTY";

    /**
     * True only when a category is loaded and the id, line type and chart type all equal the
     * current ones; a null id or chart type gives false, and the adjustment type is not compared.
     */
    private boolean matchesChart(String categoryId, LineType lineType, String chartType) {
        return (categoryId == null || this.categoryInfo == null || !categoryId.equals(getCategoryId()) || getLineType() != lineType || chartType == null || !chartType.equals(getChartType())) ? false : true;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setFqType(FQType fqType) {
        this.fqType = fqType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void loadData(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType, String chartType, FQType fqType) {
        // The bean list passed on is always empty, so a k1d CBX or TDX chart loaded this way has
        // empty display data.
        loadDataWithBeans(quoteDatas, categoryInfo, lineType, chartType, fqType, new ArrayList());
    }

    /**
     * The fields are stored before the index lookup because getCategoryId and getChartType read
     * them back. The index lines are built from dataBeans instead of the quotes when
     * shouldUseDataBeans holds. Observers are always notified.
     */
    public void loadDataWithBeans(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType, String chartType, FQType fqType, List<GkpResponse.DataBean> dataBeans) {
        this.quoteDatas = quoteDatas;
        this.dataBeans = dataBeans;
        setCategoryInfo(categoryInfo);
        setLineType(lineType);
        setChartType(chartType);
        setFqType(fqType);
        IndexDataSource indexSource = IndexFactory.getIndex(getCategoryId(), getChartType());
        indexSource.setIndexLines(getCategoryId(), getLineType(), shouldUseDataBeans(lineType, chartType) ? dataBeans : quoteDatas, fqType);
        notifyDataChanged();
    }

    /**
     * Both conditions must hold. Example: k1d with CBX is true, k1d with MA is false, and any
     * other line type with TDX is false.
     */
    protected boolean shouldUseDataBeans(LineType lineType, String chartType) {
        boolean needDataBeanForChartType = "CBX".equals(chartType) || "TDX".equals(chartType);
        boolean needDataBeanForLineType = LineType.k1d == lineType;
        return needDataBeanForChartType && needDataBeanForLineType;
    }

    /**
     * Silently ignores null or empty quotes and data for a different chart; categoryInfo must be
     * non-null because its id is read first. Beans are left as they were, and the quotes go to
     * setCachedData rather than setIndexLines.
     */
    public void updateData(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType, String chartType, FQType fqType) {
        if (quoteDatas == null || quoteDatas.isEmpty() || !matchesChart(categoryInfo.id, lineType, chartType)) {
            return;
        }
        this.quoteDatas = quoteDatas;
        setCategoryInfo(categoryInfo);
        setLineType(lineType);
        setChartType(chartType);
        setFqType(fqType);
        IndexDataSource indexDataSource = IndexFactory.getIndex(getCategoryId(), getChartType());
        indexDataSource.setCachedData(getCategoryId(), getLineType(), quoteDatas, fqType);
        if (needsRefresh()) {
            notifyDataChanged();
        }
    }

    /**
     * The element type depends on shouldUseDataBeans: data beans in that case, quotes otherwise.
     */
    public List getDisplayData() {
        return shouldUseDataBeans(this.lineType, this.chartType) ? this.dataBeans : this.quoteDatas;
    }

    /**
     * Hook for updateData; here every accepted update notifies observers.
     */
    protected boolean needsRefresh() {
        return true;
    }

    public TimerAxis getTimerAxis() {
        return this.timerAxis;
    }

    public String getCategoryId() {
        // Needs a loaded category, as does getDecimalDigits.
        return this.categoryInfo.id;
    }

    public LineType getLineType() {
        return this.lineType;
    }

    public String getChartType() {
        return this.chartType;
    }

    public int getDecimalDigits() {
        return this.categoryInfo.getDecimalDigits();
    }

    public CategoryInfo getCategoryInfo() {
        return this.categoryInfo;
    }

    public FQType getFqType() {
        return this.fqType;
    }

    /**
     * Checks only category, id, line type and chart type; the timer axis and the quotes are not
     * checked.
     */
    public boolean isReady() {
        CategoryInfo categoryInfo = this.categoryInfo;
        if (categoryInfo == null || categoryInfo.id == null || this.lineType == null || this.chartType == null) {
            return false;
        }
        return true;
    }
}
