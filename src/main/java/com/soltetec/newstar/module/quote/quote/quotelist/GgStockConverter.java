/*
 * Turns a list of GG rank stocks into simple quotes, one per stock and in input order, as the map
 * step after GgRankStocksMapper in the GG rank chain. It keeps no state, so one shared instance
 * serves every call.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.sina.ggt.httpprovider.data.GGRankStock;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

final class GgStockConverter<T, R> implements Func1 {
    public static final com.soltetec.newstar.module.quote.quote.quotelist.GgStockConverter INSTANCE = new com.soltetec.newstar.module.quote.quote.quotelist.GgStockConverter();

    @NotNull
    public final List<com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote> convert(List<GGRankStock> list) {
        // collectionSizeOrDefault presizes the result to the input's size, so 20 stocks give
        // capacity 20.
        List<com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote> quotes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        // The price arrives as text and is parsed here, so a null or non-numeric price makes
        // Double.parseDouble throw, and the stream ends with that error.
        for (GGRankStock stock : list) {
            // 448 is the default-argument mask of the quote constructor
            quotes.add(new com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote(stock.getName(), stock.getSymbol(), stock.getMarket(), stock.getExchange(),
                    Double.parseDouble(stock.getPrice()), stock.getFormatChange(), 0.0, 0.0, 0.0, 448, null));
        }
        return quotes;
    }

    @Override
    public Object call(Object o) {
        return convert((List) o);
    }
}
