/*
 * Turns one US index component record into a SimpleQuote row. It copies the name, symbol, market,
 * exchange, last price and formatted profit, and passes zero for the next three numbers. The
 * shared INSTANCE serves as an Rx map function.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.UsIndexComponent;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class ComponentConverter<T, R> implements Func1 {
    public static final ComponentConverter INSTANCE = new ComponentConverter();

    @NotNull
    public final SimpleQuote convert(UsIndexComponent it) {
        return new SimpleQuote(it.getName(), it.getSymbol(), it.getMarket(), it.getExchange(), it.getLastPrice(), it.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
    }

    @Override
    public Object call(Object value) {
        // The cast is unchecked, so any value other than a UsIndexComponent throws
        // ClassCastException.
        return this.convert((UsIndexComponent) value);
    }
}
