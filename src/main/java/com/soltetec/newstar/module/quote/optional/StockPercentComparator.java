/*
 * Adds no behaviour; the constructor passes the sort mode straight to
 * StockComparators.StockPercentComparator.
 */
package com.soltetec.newstar.module.quote.optional;

import com.soltetec.newstar.module.quote.QuoteSortType;

/**
 * {@link StockComparators.StockPercentComparator} under its own name.
 */
public class StockPercentComparator extends StockComparators.StockPercentComparator {

    public StockPercentComparator(QuoteSortType sortMode) {
        super(sortMode);
    }
}
