package com.sina.ggt.httpprovider.data;

import com.lorneza.data.Stock;

/**
 * A stock named by a real-time news item (name, symbol, market of Stock) with its change text,
 * e.g. "+1.23%" or "停牌"; a tap opens it as the Stock it is.
 */
public class RealTimeStock extends Stock {
    public String range;
}
