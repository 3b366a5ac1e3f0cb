/*
 * Keeps the realtime state for one chart, fed by callbacks on an inner QuotationListener: the
 * latest LongQuotation, QuotationInfo and minute line for the chart's id. accept() passes only the
 * minute-line topic and the two quote topics for that id. A long quotation updates the chart's
 * pre-close, low, high and last quote. Each minute line is converted to QuoteData dated on the
 * chart's current trade date, and when avgActive is set and the chart shows avg or avg5d, it is
 * pushed to the chart as FUTURE BFQ data.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationChannel;
import com.nortevio.ngt.quotation.socket.QuotationListener;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteConverter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RealtimeQuoteListener {
    protected QuotationInfo quotationInfo;
    protected LongQuotation longQuotation;
    private QuoteManager chart;
    private MinLine minLine;
    private List<QuoteData> minuteQuotes;
    private boolean avgActive;
    /**
     * Set when the quote socket should stop at snapshots: the data proxies then take one minute
     * line and K-line answer and drop their subscriptions. Off by default, so the socket keeps
     * pushing minutes and bars (this listener's start() subscribes no channel of its own); on for
     * a user who may only see delayed quotes.
     */
    private boolean liveEnabled;

    public RealtimeQuoteListener(QuoteManager chart) {
        this.chart = chart;
    }

    public boolean isLiveEnabled() {
        return liveEnabled;
    }

    public void setLiveEnabled(boolean liveEnabled) {
        this.liveEnabled = liveEnabled;
    }

    public void start() {

    }

    public void stop() {

    }

    /**
     * Keeps the time of day from the minute point but replaces its date with the chart's current
     * trade date. Price and average are narrowed to float, and a negative volume becomes 0.
     */
    private QuoteData toQuoteData(MinLine.Data minuteData) {
        QuoteData quoteData = new QuoteData();
        quoteData.close = (float) minuteData.price;
        quoteData.avg = (float) minuteData.avgPrice;
        DateTime d = chart.getCurrentTradeDate();
        quoteData.tradeDate = minuteData.getDateTime().withDate(d.getYear(), d.getMonthOfYear(), d.getDayOfMonth());
        quoteData.volume = Math.max(minuteData.volume, 0);
        return quoteData;
    }

    /**
     * Keeps the leading points whose price is 0 or below, then drops every later point of that
     * kind once a positive price has appeared. For example, prices 0, 0, 10.2, 0, 10.3 keep 0, 0,
     * 10.2, 10.3.
     */
    private List<QuoteData> convertMinLine(MinLine minLine) {
        List<QuoteData> quotes = new ArrayList<>();
        boolean hasBegin = false;
        for (MinLine.Data data : minLine.datas) {
            if (data.price > 0) {
                hasBegin = true;
            } else if (hasBegin) {
                continue;
            }
            quotes.add(toQuoteData(data));
        }
        fillMissingClose(quotes);
        return quotes;
    }

    /**
     * Fills only the leading run of non-positive closes, setting both close and avg to the long
     * quotation's close, and stops at the first positive close. If no long quotation has arrived
     * yet, those points stay at their original values.
     */
    private void fillMissingClose(List<QuoteData> quotes) {
        if (longQuotation != null && quotes != null && !quotes.isEmpty()) {
            for (QuoteData data : quotes) {
                if (data.close <= 0) {
                    data.close = longQuotation.close;
                    data.avg = longQuotation.close;
                } else {
                    break;
                }
            }
        }
    }

    private QuotationListener quoteListener = new QuotationListener() {
        @Override
        protected void onLongQuotation(LongQuotation _longQuotation) {
            super.onLongQuotation(_longQuotation);
            // The market code is lower-cased before it is compared with the id, so a match needs
            // an id with no upper-case letters.
            if (_longQuotation.getMarketCode().toLowerCase().equals(chart.categoryInfo.id)) {
                chart.categoryInfo.preClose = _longQuotation.close;
                chart.categoryInfo.low = _longQuotation.low;
                chart.categoryInfo.high = _longQuotation.high;
                // The field is stored before the conversion, so fillMissingClose on the next
                // minute line uses this quotation.
                longQuotation = _longQuotation;
                chart.updateLastQuote(QuoteConverter.fromQuotation(longQuotation));
            }
        }

        @Override
        protected void onMinLine(MinLine _MinLine) {
            super.onMinLine(_MinLine);
            minLine = _MinLine;
            // This replaces the stored minute line and its converted bars on every push. There is
            // no id check here, so filtering by id happens in accept().
            minuteQuotes = convertMinLine(minLine);
            if (avgActive && (chart.lineType == LineType.avg || chart.lineType == LineType.avg5d)) {
                chart.notifyReceiver(minuteQuotes, chart.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        protected void onQuotationInfo(QuotationInfo q) {
            super.onQuotationInfo(q);
            if (q.getMarketCode().toLowerCase().equals(chart.categoryInfo.id)) {
                quotationInfo = q;
            }
        }

        @Override
        protected boolean accept(QuotationChannel subscription, String topic) {
            boolean ret = false;
            if (topic.startsWith("ml_") && topic.substring("ml_".length()).equals(chart.categoryInfo.id)) { //过滤分时
                ret = true;
            } else {
                if (topic.equals(chart.categoryInfo.id) || topic.equals(chart.categoryInfo.id + "_i")) { //过滤实时行情
                    ret = true;
                }
            }
            return ret;
        }
    };
}
