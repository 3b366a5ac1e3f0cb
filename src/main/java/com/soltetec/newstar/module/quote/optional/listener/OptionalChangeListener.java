package com.soltetec.newstar.module.quote.optional.listener;

import com.soltetec.newstar.module.quote.QuoteSortType;

/**
 * Notified on clicks on a stock list's change and price column headers. Each call carries the
 * column's current QuoteSortType.
 */
public interface OptionalChangeListener {
    void onRiseHeaderClick(QuoteSortType sortType);

    void onPriceHeaderClick(QuoteSortType sortType);
}
