package com.soltetec.newstar.module.quote.optional.comparator;

import com.soltetec.newstar.module.quote.optional.StockComparators;

/**
 * {@link StockComparators.StatusComparator} under the name the quote lists use: suspended stocks
 * go last.
 */
public class OptionalStockStopComparator extends StockComparators.StatusComparator {
}
