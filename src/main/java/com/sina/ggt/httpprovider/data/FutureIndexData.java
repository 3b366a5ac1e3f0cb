package com.sina.ggt.httpprovider.data;

import com.lorneza.data.Stock;

/**
 * 期指: one index future as a stock.
 */
public class FutureIndexData {
    public Stock stock;
}
