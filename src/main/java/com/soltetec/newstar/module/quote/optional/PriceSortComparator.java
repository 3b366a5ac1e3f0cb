/*
 * Adds no behaviour; the constructor passes the sort mode straight to
 * StockComparators.PriceSortComparator.
 */
package com.soltetec.newstar.module.quote.optional;

import com.soltetec.newstar.module.quote.QuoteSortType;

/**
 * {@link StockComparators.PriceSortComparator} under its own name.
 */
public class PriceSortComparator extends StockComparators.PriceSortComparator {

    public PriceSortComparator(QuoteSortType sortMode) {
        super(sortMode);
    }
}
