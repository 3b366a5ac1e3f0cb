/*
 * Holds the list from the last load and applies pin, unpin and delete to it before passing it to
 * the fragment's showStocks. A load reads the cache on an IO thread and delivers the result on the
 * main thread, where views can be touched. stocks is null until the first load delivers, so
 * toggleTop and removeStocks depend on a finished load.
 */
package com.soltetec.newstar.module.quote.setting.fragment.presenter;

import android.os.Bundle;

import android.content.Context;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.StockComparators;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockCache;
import com.soltetec.newstar.module.quote.setting.fragment.OptionalSettingFragment;
import com.soltetec.newstar.module.quote.setting.fragment.model.StockListModel;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalSettingPresenter extends LazyPresenter<StockListModel, OptionalSettingFragment> {
    public List<Stock> stocks;
    private final Context context;

    public OptionalSettingPresenter(Context context, StockListModel model, OptionalSettingFragment view) {
        super(model, view);
        this.context = context;
    }

    /**
     * 置顶股票
     * @param stock
     * @param position
     */
    public void toggleTop(Stock stock, int position) {
        // Unpinning only clears the flag, and the sort then places the stock. Pinning flags the
        // stock at position, takes it out and puts the passed stock first: pinning index 3 in
        // A,B,C,D gives D,A,B,C before the sort. Both branches need position to index this list
        // and point at the same stock.
        if (stock.isTop) {
            stocks.get(position).isTop = false;
        } else {
            stocks.get(position).isTop = true;//赋予置顶标识
            stocks.remove(position);//移除当前股票
            stocks.add(0, stock);//将当前股票添加到第一位
        }
        // TopStockComparator decides the final order of pinned and unpinned stocks in both cases.
        Collections.sort(stocks, new StockComparators.TopStockComparator());//重新排序
        view.showStocks(stocks);
    }

    /**
     * 加载自选股票
     * @param marketTypeLabel
     */
    public void loadStocks(String marketTypeLabel) {
        // The read runs on an IO thread, and onNext runs on the main thread because showStocks
        // updates views.
        model.loadStocks(marketTypeLabel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stocks) {
                        OptionalSettingPresenter.this.stocks = stocks;//获取缓存股票列表
                        OptionalSettingPresenter.this.view.showStocks(OptionalSettingPresenter.this.stocks);//页面通过adapter展示股票列表
                    }
                });
    }

    /**
     * 移除股票
     * @param deletes
     */
    public void removeStocks(List<Stock> deletes) {
        // removeAll matches by Stock equality and drops every matching entry; the same stocks are
        // then removed from the cache.
        stocks.removeAll(deletes);
        OptionalStockCache.removeStocks(deletes);//移除多只股票
        view.showStocks(stocks);//刷新页面列表
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
