/*
 * Adapts a GG rank response into an observable that carries the stock list selected by position,
 * and serves as the flatMap step of the GG rank chain in QuoteRankModel.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.sina.ggt.httpprovider.data.GGRankResult;
import com.sina.ggt.httpprovider.data.GGRankStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/** Emits each stock list of the GG rank result at the given position. */
final class GgRankStocksMapper<T, R> implements Func1 {
    final int position;

    GgRankStocksMapper(int i) {
        this.position = i;
    }

    /**
     * Observable.just wraps the whole selected list as one item, so each response sends exactly
     * one list to the converter.
     */
    public final Observable<List<GGRankStock>> extractStocks(Result<GGRankResult> res) {
        return Observable.just(res.data.getStockList(position));
    }

    @Override
    public Object call(Object o) {
        return extractStocks((Result) o);
    }
}
