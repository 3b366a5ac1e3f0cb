package com.lorneza.socketprovider;

/**
 * The live quote requests of one stock, as SocketApi.subscribeQuote made them.
 */
public class QuoteSubscription {
    private final ListenerGroup requests;

    QuoteSubscription(ListenerGroup requests) {
        this.requests = requests;
    }

    public void unSubscribe() {
        requests.stop();
    }
}
