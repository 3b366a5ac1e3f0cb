package com.lorneza.db;

/**
 * The name under which the trade module reaches StockDatabase.
 */
public final class StockDbManager {
    private StockDbManager() {
    }

    public static StockDatabase getInstance() {
        return StockDatabase.getInstance();
    }
}
