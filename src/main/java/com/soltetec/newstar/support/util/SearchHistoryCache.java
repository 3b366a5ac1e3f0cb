/*
 * Keeps per-type search histories of stocks as Gson JSON in the "search_history" preferences file,
 * keyed by each type's save key. The last loaded list is cached behind a weak reference. Reads
 * return that cached list when its key matches, so addSearchHistory edits the cached list in place
 * before writing it back. Clearing drops the cache and stores an empty string.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.sina.ggt.httpprovider.HttpApiFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryCache {

    private static WeakReference<ArrayList<Stock>> cachedHistory = new WeakReference<ArrayList<Stock>>(null);
    private static String cachedSaveKey;

    public static List<Stock> getSearchHistory(Context context, SaveHistorySearchType saveHistorySearchType) {
        ArrayList<Stock> stocks = cachedHistory.get();
        if (stocks != null && saveHistorySearchType.getSaveKey().equals(cachedSaveKey)) {
            return stocks;
        }
        String key = "search_history";
        Gson gson = new Gson();
        String json = SharedPrefsUtil.getString(context, key, saveHistorySearchType.getSaveKey(), "");
        // An empty stored string makes Gson return null, so a first or cleared history comes back
        // as null rather than an empty list.
        ArrayList<Stock> stockList = gson.fromJson(json, new TypeToken<ArrayList<Stock>>() {}.getType());
        cachedHistory = new WeakReference<>(stockList);
        cachedSaveKey = saveHistorySearchType.getSaveKey();
        return stockList;
    }

    public static void addSearchHistory(Context context, Stock stock, SaveHistorySearchType searchType) {
        List<Stock> stocks = getSearchHistory(context, searchType);
        if (stocks == null) {
            stocks = new ArrayList<>();
        }
        // Trims before the duplicate check: with 20 entries the oldest is dropped, so at most 20
        // remain after the insert, and if the stock was already present the result has 19.
        if (stocks.size() > 19) {
            stocks.remove(stocks.size() - 1);
        }
        int index = AppUtil.indexOfStock(stocks, stock);
        if (index >= 0) {
            stocks.remove(index);
        }
        stocks.add(0, stock);
        saveSearchHistory(context, stocks, searchType);
        addHotSearch(stock);
    }

    private static void saveSearchHistory(Context context, List<Stock> stockList, SaveHistorySearchType saveType) {
        // Seeds the cache only when it is empty; the cast holds because addSearchHistory passes an
        // ArrayList.
        if (cachedHistory.get() == null) {
            cachedHistory = new WeakReference<>((ArrayList<Stock>) stockList);
            cachedSaveKey = saveType.getSaveKey();
        }
        String key = "search_history";
        Gson gson = new Gson();
        String json = gson.toJson(stockList, new TypeToken<ArrayList<Stock>>() {}.getType());
        SharedPrefsUtil.edit(context, key).putString(saveType.getSaveKey(), json).commit();
    }

    public static void addHotSearch(Stock stock) {
        // Reports the stock to the server and ignores both the result and any error.
        HttpApiFactory.getNewStockApi().addHotSearch(stock.market, stock.symbol)
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    public static void clearSearchHistory(Context context, SaveHistorySearchType searchType) {
        cachedHistory = new WeakReference<ArrayList<Stock>>(null);
        SharedPrefsUtil.edit(context, "search_history").putString(searchType.getSaveKey(), "").commit();
    }
}
