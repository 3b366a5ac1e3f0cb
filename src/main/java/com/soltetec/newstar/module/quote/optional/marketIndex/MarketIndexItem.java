/*
 * Wraps a single MarketIndex reference, fixed at construction and exposed only through its getter,
 * so the index can be handled as its own item type.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex;

import org.jetbrains.annotations.NotNull;

public final class MarketIndexItem {
    @NotNull
    private final MarketIndex marketIndex;

    @NotNull
    public final MarketIndex getMarketIndex() {
        return this.marketIndex;
    }

    public MarketIndexItem(@NotNull MarketIndex marketIndex) {
        this.marketIndex = marketIndex;
    }
}
