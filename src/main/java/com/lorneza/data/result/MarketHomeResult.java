package com.lorneza.data.result;

import com.lorneza.data.Industry;

import java.util.List;

/**
 * The home of a market's quote list (quotes/market/home): its plates and its indexes.
 */
public class MarketHomeResult {
    public List<Industry> marketList;
    public List<Industry> indexList;
}
