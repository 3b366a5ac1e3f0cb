package com.soltetec.newstar.module.quote.optional.comparator;

import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.StockComparators;

/**
 * {@link StockComparators.StockPercentComparator} under the name the quote lists use.
 */
public class OptionalStockRiseComparator extends StockComparators.StockPercentComparator {

    public OptionalStockRiseComparator(QuoteSortType sortMode) {
        super(sortMode);
    }
}
