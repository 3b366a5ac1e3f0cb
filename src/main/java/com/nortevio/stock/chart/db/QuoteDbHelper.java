/*
 * Each write builds a complete list and stores it in one putQuotes call, and each read goes
 * through QuoteDao's copies. Empty or null input leaves what is stored unchanged.
 */
package com.nortevio.stock.chart.db;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves loaded bars to QuoteDao and reads them back: a normal load replaces what is stored, a
 * history page goes in front of it and a future page after it (bars from the page's first time
 * on are replaced).
 */
public class QuoteDbHelper {
    private static final QuoteDbHelper INSTANCE = new QuoteDbHelper();

    public static QuoteDbHelper getInstance() {
        return INSTANCE;
    }

    private static boolean isEmpty(List<QuoteData> quotes) {
        return quotes == null || quotes.isEmpty();
    }

    /**
     * A full load replaces the stored list outright; an empty answer is ignored rather than wiping
     * it.
     */
    public void save(QuoteDataList data, String id, LineType lineType, FQType fqType) {
        if (data == null || isEmpty(data.data)) {
            return;
        }
        QuoteDao.getInstance().putQuotes(id, lineType, fqType, data.data);
    }

    public void save(List<QuoteData> data, String id, LineType lineType, FQType fqType, QueryType queryType) {
        if (isEmpty(data)) {
            return;
        }
        QuoteDao dao = QuoteDao.getInstance();
        List<QuoteData> stored = dao.getQuotes(id, lineType, fqType);
        // With nothing stored yet, either kind of page simply becomes the stored list.
        if (isEmpty(stored)) {
            dao.putQuotes(id, lineType, fqType, data);
            return;
        }
        List<QuoteData> merged = new ArrayList<>();
        // Keeps only page bars strictly earlier than the first stored bar, e.g. stored 10 to 20
        // and page 5 to 12 gives 5 to 9 then 10 to 20, so overlapping bars keep their stored
        // values.
        if (queryType == QueryType.HISTORY) {
            for (QuoteData q : data) {
                if (q.tradeDate.isBefore(stored.get(0).tradeDate)) {
                    merged.add(q);
                }
            }
            merged.addAll(stored);
        } else {
            // Any other query type, null included, keeps stored bars earlier than the page's first
            // bar and then the whole page, e.g. stored 10 to 20 and page 18 to 22 gives 10 to 17
            // then 18 to 22; the page must be in ascending time.
            for (QuoteData q : stored) {
                if (q.tradeDate.isBefore(data.get(0).tradeDate)) {
                    merged.add(q);
                }
            }
            merged.addAll(data);
        }
        dao.putQuotes(id, lineType, fqType, merged);
    }

    public int count(String id, LineType lineType, FQType fqType) {
        List<QuoteData> stored = QuoteDao.getInstance().getQuotes(id, lineType, fqType);
        return stored == null ? 0 : stored.size();
    }

    public QuoteData getLatest(String id, LineType lineType, FQType fqType) {
        return QuoteDao.getInstance().getLastQuote(id, lineType, fqType);
    }

    /** The stored bars (copies, so the caller may change them), or null when none are stored. */
    public QuoteDataList load(String id, LineType lineType, FQType fqType) {
        List<QuoteData> stored = QuoteDao.getInstance().getQuotes(id, lineType, fqType);
        if (stored == null) {
            return null;
        }
        // QuoteDao's copy only renews the list; copy() on each bar keeps caller changes away from
        // the stored bars.
        List<QuoteData> copies = new ArrayList<>(stored.size());
        for (QuoteData q : stored) {
            copies.add(q.copy());
        }
        QuoteDataList list = new QuoteDataList();
        list.data = copies;
        return list;
    }
}
