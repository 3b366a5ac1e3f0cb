/*
 * Holds one stock search hit as four nullable strings and converts it into the shared Stock type
 * through toStock, which SearchResult.getFDStocks calls for each hit.
 */
package com.sina.ggt.httpprovider.data.search;

import kotlin.Metadata;

import com.lorneza.data.Stock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class StockBean {
    /**
     * Each field stays null until its setter runs, since there is no constructor taking values.
     */
    @Nullable
    private String Exchange;
    @Nullable
    private String Market;
    @Nullable
    private String Name;
    @Nullable
    private String Symbol;

    @Nullable
    public final String getExchange() {
        return this.Exchange;
    }

    @Nullable
    public final String getMarket() {
        return this.Market;
    }

    @Nullable
    public final String getName() {
        return this.Name;
    }

    @Nullable
    public final String getSymbol() {
        return this.Symbol;
    }

    public final void setExchange(@Nullable String exchange) {
        this.Exchange = exchange;
    }

    public final void setMarket(@Nullable String market) {
        this.Market = market;
    }

    public final void setName(@Nullable String name) {
        this.Name = name;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.Symbol = symbol;
    }

    /**
     * Each call creates a fresh Stock and copies name, market, exchange and symbol across, nulls
     * included; later changes to this bean do not reach Stock objects already returned.
     */
    @NotNull
    public final Stock toStock() {
        Stock stock = new Stock();
        stock.name = this.Name;
        stock.market = this.Market;
        stock.exchange = this.Exchange;
        stock.symbol = this.Symbol;
        return stock;
    }
}
