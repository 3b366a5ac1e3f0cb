package com.lorneza.socketprovider;

import com.lorneza.data.Stock;

/**
 * Live quotes of a stock for a detail screen.
 */
public class SocketApi {

    /**
     * Status, statistics and dyna of the stock, kept coming until unSubscribe; its static data once
     * when the stock has no name yet (QuoteRequests.buildSubscribeOnce).
     */
    public static QuoteSubscription subscribeQuote(Stock stock) {
        return new QuoteSubscription(QuoteRequests.buildSubscribeOnce(stock));
    }
}
