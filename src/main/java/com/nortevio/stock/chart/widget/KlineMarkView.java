/*
 * A chart marker that shows one candle's high, low, open, close, change and change percent, its
 * volume, and either turnover or amplitude for the highlighted point. refreshContent colors values
 * against the previous close computed by the bound chart's CandleChartAdapter. It formats them
 * with that adapter's decimal digits and category info. bindChart must run before any highlight,
 * setType chooses between turnover and amplitude, and updateColors re-applies the theme colors and
 * the bordered background.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.stock.chart.util.DensityUtils;
import com.nortevio.stock.chart.util.FloatUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class KlineMarkView extends MarkerView {

    private ChartView chartView;
    /**
     * Filled by bindViews from the inflated layout and rewritten by refreshContent on each
     * highlight.
     */
    TextView highValueView, lowValueView, openValueView, closeValueView,
            updropValueView, updropPercentValueView, changedValueView, changedPercentValueView, changedPercentLabelView;
    private List<Amount> amounts;
    /**
     * Starts as INDIVIDUAL, so without setType the last value is turnover from shares outstanding,
     * while the label keeps the layout's own text.
     */
    private QuotationType type = QuotationType.INDIVIDUAL;

    public KlineMarkView(Context context) {
        this(context, null);
    }

    public KlineMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view first, because bindViews and updateColors look up ids in that
        // layout.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
        bindViews();
        updateColors();
    }

    private void bindViews() {
        this.highValueView = (TextView) findViewById(R.id.tv_high_value);
        this.lowValueView = (TextView) findViewById(R.id.tv_low_value);
        this.openValueView = (TextView) findViewById(R.id.tv_open_value);
        this.closeValueView = (TextView) findViewById(R.id.tv_close_value);
        this.updropValueView = (TextView) findViewById(R.id.tv_updrop_value);
        this.updropPercentValueView = (TextView) findViewById(R.id.tv_updrop_percent_value);
        this.changedValueView = (TextView) findViewById(R.id.tv_changed_value);
        this.changedPercentValueView = (TextView) findViewById(R.id.tv_changed_percent_value);
        this.changedPercentLabelView = (TextView) findViewById(R.id.tv_changed_percent_label);
    }

    public void updateColors() {
        ChartTheme.IndicatorStyle style = ChartTheme.current.indicatorStyle;
        ((TextView)findViewById(R.id.tv_high_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_low_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_open_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_close_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_updrop_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_updrop_percent_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_changed_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_changed_percent_label)).setTextColor(style.titleColor);
        ((TextView)findViewById(R.id.tv_changed_value)).setTextColor(style.lineColorAlt);
        ((TextView)findViewById(R.id.tv_changed_percent_value)).setTextColor(style.lineColorAlt);

        View contentView = findViewById(R.id.ll_marker_content);
        // Builds the background from the content view, the theme background and line colors, and a
        // 1dp stroke.
        setBackgroundDrawable(new ShapeDrawable(new BorderShape(contentView, style.background, style.lineColor, DensityUtils.dipToPx(getResources(), 1))));
    }

    /**
     * Must run before any highlight. refreshContent reads chartView's adapter and casts it to
     * CandleChartAdapter.
     */
    public void bindChart(ChartView chart) {
        this.chartView = chart;
        chart.setMarkerView(this);
    }

    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        // A null entry or highlight hides the marker rather than leaving old values on screen.
        if (e == null || highlight == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        QuoteData data = (QuoteData) e.getData();
        // preClose is the reference for every color and the change, and the cast assumes the bound
        // chart's adapter is a CandleChartAdapter.
        float preClose = ((CandleChartAdapter) chartView.getAdapter()).computePreClose(data, e.getX());
        ChartTheme.IndicatorStyle style = ChartTheme.current.indicatorStyle;
        int ups = style.highlightColor;
        int norm = style.lineColorAlt;
        int down = style.strokeWidth;

        // Each price is checked against preClose: values equal by FloatUtil.isEqual get norm,
        // higher values get ups, and lower ones get down. Example: with preClose 10.00, a high of
        // 10.50 picks ups and a low of 9.80 picks down.
        int highTextColor = FloatUtil.isEqual(data.high, preClose) ? norm : (data.high > preClose) ? ups : down;
        int lowTextColor = FloatUtil.isEqual(data.low, preClose) ? norm : (data.low > preClose) ? ups : down;
        int openTextColor = FloatUtil.isEqual(data.open, preClose) ? norm : (data.open > preClose) ? ups : down;
        int closeTextColor = FloatUtil.isEqual(data.close, preClose) ? norm : (data.close > preClose) ? ups : down;

        int scale = chartView.getAdapter().getDecimalDigits();
        highValueView.setText(DecimalUtil.formatScale(data.high, scale));
        highValueView.setTextColor(highTextColor);

        lowValueView.setText(DecimalUtil.formatScale(data.low, scale));
        lowValueView.setTextColor(lowTextColor);

        openValueView.setText(DecimalUtil.formatScale(data.open, scale));
        openValueView.setTextColor(openTextColor);

        closeValueView.setText(DecimalUtil.formatScale(data.close, scale));
        closeValueView.setTextColor(closeTextColor);

        float updrop = QuoteFormatter.diffIfValid(data.close, preClose);
        String updropPercent = QuoteFormatter.formatChangePercentDefault(data.close, preClose);
        // The sign of updrop picks one color shared by the change and its percent: positive gives
        // ups, exactly zero gives norm, and anything else gives down.
        int updropColor = updrop > 0 ? ups : (updrop == 0 ? norm : down);
        updropValueView.setText(QuoteFormatter.formatSignedValue(updrop, true, scale));
        updropValueView.setTextColor(updropColor);
        updropPercentValueView.setText(updropPercent);
        updropPercentValueView.setTextColor(updropColor);

        // Volume is shown with two decimals in the unit given by the adapter's category info.
        changedValueView.setText(QuoteFormatter.formatVolume(data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
        if (type == QuotationType.INDEX){
            changedPercentValueView.setText(QuoteFormatter.formatAmplitudeDefault(data, preClose));
        }else {
            // Shares outstanding of zero or less shows -- instead of a turnover percent.
            double outstanding = chartView.getAdapter().getCategoryInfo().shareOut;
            changedPercentValueView.setText(outstanding <= 0 ? "--" : QuoteFormatter.formatPercent(data.volume, outstanding));
        }
    }

    /**
     * Reports drawing as enabled in every case.
     */
    @Override
    public boolean isDrawEnabled() {
        return true;
    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }

    /**
     * The label follows the type: INDIVIDUAL shows turnover and INDEX shows amplitude. Other types
     * keep the current label, although refreshContent still shows turnover for them.
     */
    public void setType(QuotationType type){
        this.type = type;
        if (type == QuotationType.INDIVIDUAL){
            changedPercentLabelView.setText("换手");
        }else if (type == QuotationType.INDEX){
            changedPercentLabelView.setText("振幅");
        }
    }
}
