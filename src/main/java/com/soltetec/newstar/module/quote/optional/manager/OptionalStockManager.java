package com.soltetec.newstar.module.quote.optional.manager;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

/**
 * Adds a stock to and removes it from the optional list, as the stock detail screens do.
 */
public class OptionalStockManager {

    public static boolean isOptional(Stock stock) {
        return OptionalStockStore.hasStock(stock);
    }

    public static void addOptional(Stock stock) {
        OptionalStockStore.addStockWithToast(stock);
    }

    public static void removeOptional(Stock stock) {
        OptionalStockStore.removeStock(stock);
    }
}
