/*
 * Shows a chart marker popup for the selected point of an AvgChartView: its time, close price, avg
 * value, change percent and volume. The owner calls bindChartView first. That call registers this
 * view as the chart's marker and supplies the adapter that refreshContent reads for the previous
 * close, the decimal digits and the volume unit. Colors and the bordered background come from the
 * shared avgMarker theme style, applied in the constructor and again whenever applyTheme is
 * called.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.utils.NumberUtil;
import com.nortevio.stock.chart.utils.QuoteUtil;
import com.nortevio.stock.chart.utils.SizeUtil;
import com.nortevio.stock.chart.view.AvgChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

public class AvgMarkView extends MarkerView {

    /**
     * Set only by bindChartView; refreshContent dereferences it, so binding must happen before the
     * first highlight is shown.
     */
    private AvgChartView chartView;
    TextView timeView;
    TextView priceView;
    TextView updropView;
    TextView updropPercentView;
    TextView changedView;

    public AvgMarkView(Context context) {
        this(context, null);
    }

    public AvgMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before bindViews runs, because the lookups that
        // follow search this view's children.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);
        bindViews();
        applyTheme();
    }

    private void bindViews() {
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price_value);
        updropView = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercentView = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changedView = (TextView) findViewById(R.id.tv_changed_value);
    }

    public void applyTheme() {
        ChartTheme.IndicatorStyle style = ChartTheme.ThemeHolder.avgMarker;
        ((TextView) findViewById(R.id.tv_time)).setTextColor(style.timeColor);
        ((TextView) findViewById(R.id.tv_price_label)).setTextColor(style.labelColor);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(style.labelColor);
        View v = findViewById(R.id.ll_marker_content);
        Resources res = getResources();
        int strokeColor = style.strokeColor;
        int solidColor = style.solidColor;
        int width = SizeUtil.dpToPx(res, 1.0f);
        // The bordered shape gets the content child view, both theme colors and a 1 dp stroke
        // converted to pixels, and becomes this marker's own background.
        ShapeDrawable background = new ShapeDrawable(new BorderShape(v, strokeColor, solidColor, width));
        setBackgroundDrawable(background);
    }

    public void bindChartView(AvgChartView chartView) {
        this.chartView = chartView;
        this.chartView.setMarkerView(this);
    }

    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        // A cleared highlight hides the marker instead of leaving stale values on screen.
        if (e == null || highlight == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The entry's payload must be a QuoteData; any other type fails this cast.
        QuoteData data = (QuoteData) e.getData();
        float preClose = chartView.getAdapter().getPreClose();
        float price = data.close;
        float updrop = data.avg;
        DateTime dateTime = data.tradeDate;
        ChartTheme.IndicatorStyle indicatorStyle = ChartTheme.ThemeHolder.avgMarker;
        int upColor = indicatorStyle.upColor;
        int downColor = indicatorStyle.downColor;
        int flatColor = indicatorStyle.flatColor;
        // Prices at or above the previous close use the up color and all others the down color;
        // for example, preClose 10.00 and price 10.00 give the up color. The same color is reused
        // for the price, avg and percent texts.
        int textColor = (price >= preClose) ? upColor : downColor;
        timeView.setText(dateTime.toString("HH:mm"));
        priceView.setText(NumberUtil.format(price, chartView.getAdapter().getDecimalDigits()));
        priceView.setTextColor(textColor);
        updropView.setText(NumberUtil.format(updrop, chartView.getAdapter().getDecimalDigits()));
        updropView.setTextColor(textColor);
        updropPercentView.setText(QuoteUtil.formatUpDropPercent(data, preClose, 2));
        updropPercentView.setTextColor(textColor);
        // The volume text keeps its layout color; only the unit comes from the adapter's category
        // info.
        changedView.setText(QuoteUtil.formatVolume(data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
    }

    @Override
    public boolean isDrawEnabled() {
        return true;
    }
}
