package com.nortevio.stock.chart.db;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stored bars of each category, line type and adjustment type, kept in ascending time for
 * the life of the process.
 */
public class QuoteDao {
    private static final QuoteDao INSTANCE = new QuoteDao();
    private final HashMap<String, List<QuoteData>> store = new HashMap<>();

    public static QuoteDao getInstance() {
        return INSTANCE;
    }

    private static String key(String id, LineType lineType, FQType fqType) {
        return id + "_" + lineType + "_" + fqType;
    }

    /** A copy of the stored bars, or null when none are stored. */
    public synchronized List<QuoteData> getQuotes(String id, LineType lineType, FQType fqType) {
        List<QuoteData> list = store.get(key(id, lineType, fqType));
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized void putQuotes(String id, LineType lineType, FQType fqType, List<QuoteData> quotes) {
        store.put(key(id, lineType, fqType), new ArrayList<>(quotes));
    }

    public synchronized QuoteData getLastQuote(String id, LineType lineType, FQType fqType) {
        List<QuoteData> list = store.get(key(id, lineType, fqType));
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void clear() {
        store.clear();
    }
}
