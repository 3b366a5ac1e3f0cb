/*
 * Turns a market label into a stored watch-list snapshot for the presenter, wrapped in an RxJava
 * Observable.
 */
package com.soltetec.newstar.module.quote.optional;

import android.text.TextUtils;

import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

import java.util.List;

import rx.Observable;

public class OptionalTabStocksModel extends BaseModel {

    public Observable<List<Stock>> queryStocks(String marketType) {
        // Labels match HK, US and HS in that order, and anything else falls back to ALL, including
        // null, which TextUtils.equals accepts. Observable.just evaluates its argument when
        // queryStocks is called, so the store read happens on the caller's thread.
        return Observable.just(OptionalStockStore.getStocksByMarket(
                TextUtils.equals(marketType, OptionalStockStore.MarketType2.HK.label) ? OptionalStockStore.MarketType2.HK :
                        TextUtils.equals(marketType, OptionalStockStore.MarketType2.US.label) ? OptionalStockStore.MarketType2.US :
                                TextUtils.equals(marketType, OptionalStockStore.MarketType2.HS.label) ? OptionalStockStore.MarketType2.HS :
                                        OptionalStockStore.MarketType2.ALL));
    }
}
