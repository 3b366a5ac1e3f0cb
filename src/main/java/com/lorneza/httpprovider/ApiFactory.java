/*
 * Hands out lazily built Retrofit service proxies for four API interfaces, each bound to the
 * server entry it targets. A proxy is built through HttpClientFactory on the first getter call and
 * cached in a static field until reset nulls every field, after which the next call builds a fresh
 * one. HttpClientFactory keeps its own cached OkHttp clients, so reset does not rebuild those
 * clients.
 */
package com.lorneza.httpprovider;

import com.lorneza.httpprovider.server.Server;

public class ApiFactory {

    private static HttpConfigMarker config;
    private static QuoteApi quoteApi;
    private static SupplementaryApi supplementaryApi;
    private static QuoteHomeApi marketApi;
    private static ExtraApi extraApi;
    private static StockDetailApi stockDetailApi;
    private static StockApi stockApi;

    public static StockApi getStockApi() {
        if (stockApi == null) {
            stockApi = HttpClientFactory.buildRetrofit(Server.RJHY_STOCK).create(StockApi.class);
        }
        return stockApi;
    }

    public static QuoteApi getQuoteApi() {
        if (quoteApi == null) {
            quoteApi = HttpClientFactory.buildRetrofit(Server.HQ_FDZQ).create(QuoteApi.class);
        }
        return quoteApi;
    }

    public static QuoteHomeApi getMarketApi() {
        if (marketApi == null) {
            marketApi = HttpClientFactory.buildRetrofit(Server.FDZQ_QUOTE).create(QuoteHomeApi.class);
        }
        return marketApi;
    }

    public static StockDetailApi getStockDetailApi() {
        if (stockDetailApi == null) {
            stockDetailApi = HttpClientFactory.buildRetrofit(Server.FDZQ_STOCK).create(StockDetailApi.class);
        }
        return stockDetailApi;
    }


    public static void reset() {
        config = null;
        quoteApi = null;
        supplementaryApi = null;
        marketApi = null;
        extraApi = null;
        stockDetailApi = null;
        stockApi = null;
    }
}
