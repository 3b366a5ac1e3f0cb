/*
 * Pairs a Stock with an int position; the constructor sets both public fields, and both remain
 * mutable.
 */
package com.soltetec.newstar.provider.event;

import com.lorneza.data.Stock;

public class StockPosition {

    public Stock stock;
    public int position;

    public StockPosition(Stock stock, int position) {
        this.stock = stock;
        this.position = position;
    }
}
