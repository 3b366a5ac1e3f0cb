package com.soltetec.newstar.support.utils;

import com.soltetec.newstar.support.util.StockUtils;

/**
 * The Stock Connect status of a market code ("is_hsgt", "is_a_not_hsgt", ...), as
 * {@link StockUtils#getHsgtStatus}.
 */
public final class MarketUtils {

    private MarketUtils() {
    }

    public static String getMarketType(String marketCode) {
        return StockUtils.getHsgtStatus(marketCode);
    }
}
