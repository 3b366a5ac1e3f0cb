package com.lorneza.socketprovider;

import com.lorneza.data.Industry;

import java.util.List;

import rx.Observable;

/**
 * The quote socket as Observables, under the names the quote list screens use.
 */
public class RxSocketApi extends QuoteObservables {

    /**
     * The codes of the industry's stocks from startId to endId, as observeIndustryStocks.
     */
    public static Observable<List<String>> requestInstrumentsByIndustry(Industry industry, long startId, long endId) {
        return observeIndustryStocks(industry, startId, endId);
    }
}
