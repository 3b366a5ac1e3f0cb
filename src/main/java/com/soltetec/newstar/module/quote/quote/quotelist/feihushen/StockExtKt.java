/*
 * Extension helpers on Stock that build display strings from its symbol and exchange. One pads HK
 * codes to five characters for display; the other joins symbol and exchange with a dot into one
 * key.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.lorneza.data.Stock;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class StockExtKt {
    // HK symbols with four digits are shown with a leading zero.
    @NotNull
    public static final String getDisPalycode(@NotNull Stock stock) {
        Intrinsics.checkParameterIsNotNull(stock, "$this$getDisPalycode");
        // The prefix test is case-sensitive, so "HKEX" matches but "hk" does not. For example,
        // exchange "HKEX" with symbol "0700" gives "00700", while "00700", a null exchange or a
        // null symbol return the symbol unchanged.
        return (stock.exchange == null || !StringsKt.startsWith(stock.exchange, "HK", false) || stock.symbol == null || stock.symbol.length() != 4) ? stock.symbol : '0' + stock.symbol;
    }

    @NotNull
    public static final String getExchangeSymbol(@NotNull Stock stock) {
        Intrinsics.checkParameterIsNotNull(stock, "$this$getExchangeSymbol");
        // For example, symbol "700" with exchange "HK" gives "700.HK"; a null part is written as
        // "null" by string concatenation.
        return stock.symbol + '.' + stock.exchange;
    }
}
