/*
 * Unwraps the stock list from a GZ stock response, as the first map step of the GZ board chain, so
 * the converter receives a plain list.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.sina.ggt.httpprovider.data.GZStock;
import com.sina.ggt.httpprovider.data.GZStockResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

final class GzStocksExtractor<T, R> implements Func1 {
    public static final com.soltetec.newstar.module.quote.quote.quotelist.GzStocksExtractor INSTANCE = new com.soltetec.newstar.module.quote.quote.quotelist.GzStocksExtractor();

    @NotNull
    public final List<GZStock> extractList(Result<GZStockResult> result) {
        // The data field is read directly, so a response whose data is null throws here and ends
        // the stream with that error.
        return result.data.getList();
    }

    @Override
    public Object call(Object o) {
        return extractList((Result) o);
    }
}
