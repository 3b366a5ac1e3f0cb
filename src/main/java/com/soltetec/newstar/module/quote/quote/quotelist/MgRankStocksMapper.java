/*
 * Adapts an MG rank response into an observable over the collection selected by position, and
 * serves as the flatMap step of the MG rank chain in QuoteRankModel.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.sina.ggt.httpprovider.data.MGRankResult;
import com.sina.ggt.httpprovider.data.MGRankStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/** Emits each stock list of the MG rank result at the given position. */
final class MgRankStocksMapper<T, R> implements Func1 {
    final int position;

    MgRankStocksMapper(int i) {
        this.position = i;
    }

    public final Observable<List<MGRankStock>> extractStocks(Result<MGRankResult> res) {
        // Unlike the GG mapper's just, Observable.from emits each element of the returned
        // collection separately, so the converter runs once per element and toList later gathers
        // the results.
        return Observable.from(res.data.getStockList(position));
    }

    @Override
    public Object call(Object o) {
        return extractStocks((Result) o);
    }
}
