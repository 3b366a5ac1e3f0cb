package com.soltetec.newstar.module.quote.optional.comparator;

import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.StockComparators;

/**
 * {@link StockComparators.PriceSortComparator} under the name the quote lists use.
 */
public class OptionalStockPriceComparator extends StockComparators.PriceSortComparator {

    public OptionalStockPriceComparator(QuoteSortType sortMode) {
        super(sortMode);
    }
}
