/*
 * Defines an indicator that reads and writes both computed index lines and the source data behind
 * them, each keyed by symbol, line type and FQType.
 */
package com.nortevio.stock.chart.indicator;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;

import java.util.List;

public interface IndexDataSource<T> extends IndexBase {
    List<IndexLineData> getIndexLines(String symbol, LineType lineType, FQType fqType);

    void setIndexLines(String symbol, LineType lineType, List<T> list, FQType fqType);

    List<T> getCachedData(String symbol, LineType lineType, FQType fqType);

    void setCachedData(String symbol, LineType lineType, List<T> list, FQType fqType);
}
