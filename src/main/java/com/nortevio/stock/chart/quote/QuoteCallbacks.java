/*
 * Declares two callback contracts for quote data. One is a loader that reloads, fetches and saves
 * quote lists for a quote id, line type, query type and FQ type, and reports readiness; the other
 * is a listener that receives single quotes.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

public interface QuoteCallbacks {

    public interface QuoteLoader {
        public void reloadQuotes(LineType lineType, FQType fqType);

        public void fetchQuotes(String quoteId, LineType lineType, QueryType queryType, FQType fqType);

        public void saveQuotes(List<QuoteData> quoteDataList,
                               String quoteId, LineType lineType, QueryType queryType, FQType fqType);

        public boolean isReady();
    }

    public interface QuoteDataListener {
        void onQuoteData(QuoteData data);
    }
}
