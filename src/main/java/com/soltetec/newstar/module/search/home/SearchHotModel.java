/*
 * Supplies the search home's data as observables. One is the hot stock list from the network,
 * converted to Quotation objects; the other is the saved search history read from
 * SearchHistoryCache.
 */
package com.soltetec.newstar.module.search.home;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.support.util.SearchHistoryCache;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SearchHotStock;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchHotModel extends BaseModel {

    private static Quotation toQuotation(SearchHotStock stock) {
        Quotation quotation = new Quotation();
        quotation.name = stock.Name;
        quotation.code = stock.Symbol;
        quotation.market = stock.Market;
        quotation.exchange = stock.Exchange;
        return quotation;
    }

    /**
     * A result with null data becomes an empty stream, so fetchHotStocks emits an empty list
     * instead of failing.
     */
    private static Observable flattenResult(Result result) {
        if (result.data != null) {
            return Observable.from((Iterable) result.data);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Emits one list and no onCompleted; the presenter ends the stream by unsubscribing.
     */
    private static void emitHistory(SaveHistorySearchType type, Subscriber subscriber) {
        List stocks = SearchHistoryCache.getSearchHistory(NBApplication.getInstance(), type);
        subscriber.onNext(stocks);
    }

    public Observable<List<Quotation>> fetchHotStocks() {
        // Items are flattened, converted and collected again, so one list arrives after the
        // response. The work runs on io and delivery on the main thread.
        return HttpApiFactory.getNewStockApi().getHotStockList()
                .flatMap(SearchHotModel::flattenResult)
                .map(stock -> toQuotation((SearchHotStock) stock))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Stock>> fetchHistory(final SaveHistorySearchType type) {
        // The cache is read on each subscription, not when fetchHistory is called, so every reload
        // sees the current history.
        return Observable.create((Observable.OnSubscribe<List<Stock>>) subscriber -> {
            emitHistory(type, subscriber);
        });
    }
}
