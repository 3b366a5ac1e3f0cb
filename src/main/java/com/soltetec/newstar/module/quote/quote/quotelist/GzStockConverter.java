/*
 * Turns a list of GZ stocks into simple quotes and keeps only the first five, as the second map
 * step of the GZ board chain after GzStocksExtractor. It holds no state, so the shared instance is
 * reused.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GZStock;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

final class GzStockConverter<T, R> implements Func1 {
    public static final com.soltetec.newstar.module.quote.quote.quotelist.GzStockConverter INSTANCE = new com.soltetec.newstar.module.quote.quote.quotelist.GzStockConverter();

    @NotNull
    public final List<SimpleQuote> convert(List<GZStock> list) {
        List<SimpleQuote> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        // Unlike the GG converter, the last price goes in as returned and the formatted profit
        // fills the change position.
        for (GZStock stock : list) {
            // 448 is the default-argument mask of the quote constructor
            result.add(new SimpleQuote(stock.getName(), stock.getCode(), stock.getMarket(), stock.getExchange(), stock.getLastPrice(),
                    stock.getFormatProfit(), 0.0, 0.0, 0.0, 448, null));
        }
        // Every stock is converted before take trims the list, so 12 stocks yield the first 5
        // quotes, while 3 stocks yield all 3.
        return CollectionsKt.take(result, 5);
    }

    @Override
    public Object call(Object o) {
        return convert((List) o);
    }
}
