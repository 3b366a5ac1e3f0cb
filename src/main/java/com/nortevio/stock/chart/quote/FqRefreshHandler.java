/*
 * Clears the chart's QFQ daily, weekly and monthly data when a quote arrives dated on a different
 * calendar day from the chart's last quote.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

public class FqRefreshHandler {
    private QuoteManager chart;
    public FqRefreshHandler(QuoteManager chart) {
        this.chart = chart;
    }

    void refreshFqOnNewDay(QuoteData latestQuote) {
        if (isNewTradeDay(latestQuote)) {
            chart.clearData(LineType.k1d, FQType.QFQ);
            chart.clearData(LineType.k1w, FQType.QFQ);
            chart.clearData(LineType.k1M, FQType.QFQ);
        }
    }


    /**
     * A null quote, or one with a zero close, never counts as a new day. With no lastQuote, any
     * other quote does. Otherwise the yyyy-MM-dd strings are compared, each in its own DateTime's
     * zone, so the time of day is ignored.
     */
    boolean isNewTradeDay(QuoteData quoteData) {
        if (quoteData != null && quoteData.close != 0) {
            return chart.lastQuote == null ||
                    !chart.lastQuote.tradeDate.toString("yyyy-MM-dd").equals(quoteData.tradeDate.toString("yyyy-MM-dd"));
        }
        return false;
    }
}
