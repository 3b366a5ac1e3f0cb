package com.soltetec.newstar.provider.event;

import com.lorneza.data.Stock;

/**
 * A stock and what happened to it (a position code), as {@link StockPosition}.
 */
public class StockEvent extends StockPosition {

    public StockEvent(Stock stock, int position) {
        super(stock, position);
    }
}
