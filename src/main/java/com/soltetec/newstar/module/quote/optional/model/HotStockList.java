/*
 * Wraps a list of stocks given at construction; getHotStockList returns that same list, cast to
 * List<Stock>, without copying it.
 */
package com.soltetec.newstar.module.quote.optional.model;

import com.lorneza.data.Stock;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HotStockList
{

    @NotNull private List<? extends Stock> hotStockList;

    public HotStockList(@NotNull List<? extends Stock> list)
    {
        super();
        hotStockList = list;
    }

    @NotNull
    public final List<Stock> getHotStockList()
    {
        return (List<Stock>) hotStockList;
    }
}
