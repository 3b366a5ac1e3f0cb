package com.soltetec.newstar.module.quote.optional.listener;

import com.soltetec.newstar.module.quote.QuoteSortType;

/**
 * Notified on additions to and removals from the optional list. Each call carries a QuoteSortType.
 */
public interface OptionalChangeListener {
    void onOptionalAdded(QuoteSortType sortType);

    void onOptionalRemoved(QuoteSortType sortType);
}
