package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.Map;

/**
 * Names of stocks (quotes/stock/get_info), keyed by exchange symbol as asked.
 */
public class StockInfoResult {
    public Map<String, Stock> stockMap;
}
