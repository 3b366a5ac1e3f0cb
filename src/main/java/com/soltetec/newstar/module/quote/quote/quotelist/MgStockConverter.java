/*
 * Maps a list of MG rank stocks to simple quotes, one per stock and in order, as the map step
 * after MgRankStocksMapper. Unlike the GG and GZ converters, it fills the volume and total-share
 * positions and calls the constructor without the default-argument mask.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.sina.ggt.httpprovider.data.MGRankStock;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

final class MgStockConverter<T, R> implements Func1 {
    public static final com.soltetec.newstar.module.quote.quote.quotelist.MgStockConverter INSTANCE = new com.soltetec.newstar.module.quote.quote.quotelist.MgStockConverter();

    @NotNull
    public final List<com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote> convert(List<MGRankStock> list) {
        // The list is presized to the input's size, so no resizing happens while quotes are added.
        List<com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote> quotes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (MGRankStock stock : list) {
            // The last price goes in unparsed and the formatted profit fills the change position,
            // while the formatted volume and total share take the positions the other converters
            // leave at zero.
            quotes.add(new com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote(stock.getName(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), stock.getLastPrice(),
                    stock.getFormatProfit(), 0.0, stock.getFormatVolume(), stock.getFormatTotalShare()));
        }
        return quotes;
    }

    @Override
    public Object call(Object o) {
        return convert((List) o);
    }
}
