/*
 * Turns a market type label into one of the store's market types and returns an Observable that
 * reads that type's stock list from the cache when subscribed.
 */
package com.soltetec.newstar.module.quote.setting.fragment.model;

import android.text.TextUtils;

import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockCache;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class StockListModel extends BaseModel {
    public Observable<List<Stock>> loadStocks(String marketTypeLabel) {
        // Labels are tested in the order HK, US, HS; a null or unmatched label falls back to ALL,
        // so the cache is read under ALL's label.
        final OptionalStockStore.MarketType2 marketType2 = TextUtils.equals(marketTypeLabel, OptionalStockStore.MarketType2.HK.label)
                ? OptionalStockStore.MarketType2.HK : TextUtils.equals(marketTypeLabel, OptionalStockStore.MarketType2.US.label)
                ? OptionalStockStore.MarketType2.US : TextUtils.equals(marketTypeLabel, OptionalStockStore.MarketType2.HS.label)
                ? OptionalStockStore.MarketType2.HS : OptionalStockStore.MarketType2.ALL;
        // defer delays the cache read until subscription, so it runs on the subscribing thread and
        // each subscription reads the cache afresh.
        return Observable.defer(new Func0<Observable<List<Stock>>>() {
            @Override
            public Observable<List<Stock>> call() {
                return Observable.just(OptionalStockCache.getStocks(marketType2.label));
            }
        });
    }
}
