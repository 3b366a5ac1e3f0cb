package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndicatorConfig;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps, per symbol, line type and adjustment type, the series an indicator was computed from
 * and its lines, one value per element of the series.
 */
public abstract class BaseIndicator<T> implements IndexDataSource<T> {
    private final IndicatorConfig config;
    private final HashMap<String, List<T>> cachedData = new HashMap<>();
    private final HashMap<String, List<IndexLineData>> indexLines = new HashMap<>();

    public BaseIndicator(IndicatorConfig config) {
        this.config = config;
    }

    @Override
    public IndicatorConfig getConfig() {
        return config;
    }

    /** The lines for the elements start (inclusive) to end (exclusive) of the series. */
    protected abstract List<IndexLineData> calculate(String symbol, List<T> list, int start, int end);

    private String key(String symbol, LineType lineType, FQType fqType) {
        return symbol + "_" + lineType + "_" + fqType;
    }

    @Override
    public List<IndexLineData> getIndexLines(String symbol, LineType lineType, FQType fqType) {
        return indexLines.get(key(symbol, lineType, fqType));
    }

    /** Keeps the series and computes its lines; a null series drops both. */
    @Override
    public void setIndexLines(String symbol, LineType lineType, List<T> list, FQType fqType) {
        String key = key(symbol, lineType, fqType);
        if (list == null) {
            cachedData.remove(key);
            indexLines.remove(key);
            return;
        }
        cachedData.put(key, list);
        indexLines.put(key, calculate(symbol, list, 0, list.size()));
    }

    @Override
    public List<T> getCachedData(String symbol, LineType lineType, FQType fqType) {
        return cachedData.get(key(symbol, lineType, fqType));
    }

    /** A newer version of the series (live quotes): its lines are computed again. */
    @Override
    public void setCachedData(String symbol, LineType lineType, List<T> list, FQType fqType) {
        setIndexLines(symbol, lineType, list, fqType);
    }
}
