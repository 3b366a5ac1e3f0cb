/*
 * Holds search results in four nullable lists: stocks, sectors, news and a derived list of Stock
 * objects. getFDStocks builds that derived list once from the StockBean list, converting each
 * entry with toStock, and caches it in the same field that getFdStocks and setFdStocks expose.
 */
package com.sina.ggt.httpprovider.data.search;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 搜索bean对象
 */
@Metadata
public final class SearchResult {
    @Nullable
    private List<Stock> fdStocks;
    @Nullable
    private List<StockBean> stock;
    @Nullable
    private List<PlateBean> plate;
    @Nullable
    private List<? extends RecommendInfo> news;

    /**
     * The list is built only while fdStocks is null; once built, even empty because stock was null
     * or empty, later setStock calls are not reflected until setFdStocks(null) clears the cache.
     */
    @Nullable
    public final List<Stock> getFDStocks() {
        if (this.fdStocks == null) {
            this.fdStocks = new ArrayList<>();
            if (this.stock == null)
                return this.fdStocks;
            List stockList = this.stock;
            if (stockList == null) {
                Intrinsics.throwNpe();
            }

            if (stockList.size() == 0) {
                return this.fdStocks;
            }

            stockList = this.stock;
            if (stockList == null) {
                Intrinsics.throwNpe();
            }

            // Keeps the order of stock; two beans with equal fields still give two separate Stock
            // objects.
            Iterator iterator = stockList.iterator();

            while (iterator.hasNext()) {
                StockBean bean = (StockBean) iterator.next();
                List fdStockList = this.fdStocks;
                if (fdStockList == null) {
                    Intrinsics.throwNpe();
                }

                fdStockList.add(bean.toStock());
            }
        }

        return this.fdStocks;
    }

    /**
     * Returns the cached field without building it, so it is null until getFDStocks runs or
     * setFdStocks is called.
     */
    @Nullable
    public final List<Stock> getFdStocks() {
        return this.fdStocks;
    }

    /**
     * The cast only widens the stored wildcard list for reading and returns the same list, not a
     * copy.
     */
    @Nullable
    public final List<RecommendInfo> getNews() {
        return (List) this.news;
    }

    @Nullable
    public final List<PlateBean> getPlate() {
        return this.plate;
    }

    @Nullable
    public final List<StockBean> getStock() {
        return this.stock;
    }

    public final void setFdStocks(@Nullable List<Stock> fdStocks) {
        this.fdStocks = fdStocks;
    }

    public final void setNews(@Nullable List<? extends RecommendInfo> news) {
        this.news = news;
    }

    public final void setPlate(@Nullable List<PlateBean> plate) {
        this.plate = plate;
    }

    public final void setStock(@Nullable List<StockBean> stock) {
        this.stock = stock;
    }
}
