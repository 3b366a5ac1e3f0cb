/*
 * Keeps a cache of suggested hot stocks that are not yet in the user's optional list, deduplicated
 * by lower-cased market code, and posts it on EventBus as HotStockList. loadHotStocks serves the
 * cache while it holds more than half the fetch size; otherwise it requests that many stocks,
 * passing the codes already chosen. HotStockSubscriber merges the reply back through addStocksTo.
 * addStock and removeTopThree shrink the cache and reload under the updating flag, while fetching
 * blocks overlapping requests.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent
import com.soltetec.newstar.module.quote.optional.model.HotStockList
import com.soltetec.newstar.module.quote.optional.model.HotStockMarker
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.support.util.ToastUtil
import com.sina.ggt.httpprovider.HttpApiFactory
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object HotStockManager {

    /**
     * Shared with HotStockSubscriber, which appends fetched stocks to it; readable from outside
     * but only reassigned here.
     */
    var currentLocalStockList = arrayListOf<Stock>()
        private set
    /**
     * Index of cached stocks by lower-cased marketCode; it must stay in step with
     * currentLocalStockList, since it decides which fetched stocks are new and which entry
     * addStock removes.
     */
    private var stockMap = hashMapOf<String, Stock>()
    /**
     * Set by HotStockSubscriber according to whether the last fetch returned no stocks.
     */
    private var notifyEmpty: Boolean = false
    /**
     * True from the moment a request is sent until HotStockSubscriber reports a result or a
     * request error.
     */
    private var fetching: Boolean = false
    // 修改本地热门股票列表期间为 true，此时忽略添加和换一批操作
    private var updating: Boolean = false
    private var subscription: Subscription? = null
    /**
     * Number of stocks requested per fetch; half of it, 15, is the cache size at or below which
     * loadHotStocks fetches again.
     */
    private var interval = 30


    fun addStocksTo(localStocks: ArrayList<Stock>?, stocks: List<Stock>) {
        addStocksFrom(localStocks, stocks)
    }

    /**
     * Posts HotStockMarker only when the list is empty and the last fetch returned nothing, for
     * example after the final cached stock is added once the server has no more to offer.
     */
    private fun notifyIfEmpty(localStocks: ArrayList<Stock>?) {
        if (localStocks != null && localStocks.isEmpty() && notifyEmpty) {
            EventBus.getDefault().post(HotStockMarker())
        }
    }

    /**
     * Skips any stock whose lower-cased code is already cached, so only new stocks are appended;
     * the whole list is posted even when nothing was added. A null localStocks throws at the !!.
     */
    private fun addStocksFrom(localStocks: ArrayList<Stock>?, stocks: List<Stock>) {
        updating = true
        stocks.forEach { s ->
            if (stockMap[s.marketCode.toLowerCase()] == null) {
                localStocks!!.add(s)
                stockMap[s.marketCode.toLowerCase()] = s
            }
        }
        EventBus.getDefault().post(HotStockList(localStocks!!))
        updating = false
    }

    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun joinStockCodes(): String {
        // Codes of every stock already in the optional list, passed to fetchHotStock.
        val stockList = OptionalStockStore.getStocksByMarket(OptionalStockStore.MarketType2.ALL)
        var str = ""
        stockList.forEachIndexed { index, stock ->
            var splitCode = if (index == 0) "" else ","
            // Builds comma-separated market-symbol pairs; for example, markets A and B with
            // symbols 1 and 2 give A-1,B-2.
            splitCode += "${stock.market}-${stock.symbol}"
            str += splitCode
        }
        return str
    }

    /**
     * 筛选掉已自选热门股票
     */
    private fun pruneLocalStocks() {
        // Removes cached stocks that have since entered the optional list from both the list and
        // stockMap. They are collected first and removed afterwards because the list cannot be
        // changed while it is being iterated.
        updating = true
        val useMap = buildStockMap()
        val pruned = mutableListOf<Stock>()
        currentLocalStockList.forEach { stock ->
            if (useMap[stock.marketCode.toLowerCase()] != null) {
                pruned.add(stock)
                stockMap.remove(stock.marketCode.toLowerCase())
            }
        }
        currentLocalStockList.removeAll(pruned)
        updating = false
    }

    /**
     * Indexes the optional list by lower-cased marketCode, the same key form stockMap uses, so the
     * two compare directly.
     */
    private fun buildStockMap(): HashMap<String, Stock> {
        val map = hashMapOf<String, Stock>()
        val stockAllList = OptionalStockStore.getStocksByMarket(OptionalStockStore.MarketType2.ALL)
        stockAllList.forEach { stock ->
            map[stock.marketCode.toLowerCase()] = stock
        }
        return map
    }

    fun addStock(stock: Stock) {
        // Ignored while the cache is being changed.
        if (updating) return
        // When the optional store refuses the stock, only a failure toast is shown and the cache
        // is left alone.
        if (OptionalStockStore.canAddStock()) {
            OptionalStockStore.addStock(stock)
            ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.text_added))
            updating = true
            // Removes the cached instance found by code, so the cached entry is the one taken out
            // of the list.
            currentLocalStockList.remove(stockMap[stock.marketCode.toLowerCase()])
            stockMap.remove(stock.marketCode.toLowerCase())
            // Reloading posts the remaining cache or starts a fetch; a fetch replies later, so the
            // empty check below sees the notifyEmpty left by the previous fetch.
            loadHotStocks(false)
            notifyIfEmpty(currentLocalStockList)
            updating = false
            // Posted after updating is cleared, to announce that the optional list changed.
            EventBus.getDefault().post(ReloadDataEvent())
        } else {
            ToastUtil.show(
                NBApplication.getInstance().resources.getString(R.string.add_stock_failed)
            )
        }
    }

    fun setNotifyEmpty(notifyEmpty: Boolean) {
        this.notifyEmpty = notifyEmpty
    }

    /**
     * Discards up to the first three cached stocks and reloads to show the next batch; their keys
     * also leave stockMap, so a later fetch may bring them back.
     */
    fun removeTopThree() {
        if (updating) return
        updating = true
        val removeList = mutableListOf<Stock>()
        for (stock in currentLocalStockList) {
            removeList.add(stock)
            stockMap.remove(stock.marketCode.toLowerCase())
            if (removeList.size == 3) {
                break
            }
        }
        currentLocalStockList.removeAll(removeList)
        loadHotStocks(false)
        updating = false
    }

    fun setFetching(fetching: Boolean) {
        this.fetching = fetching
    }

    fun loadHotStocks(restart: Boolean) {
        if (restart) {
            pruneLocalStocks()
        }

        // Serves the cache while it holds more than interval / 2 stocks, for example 16 of 30; at
        // 15 or fewer, a fetch tops it up.
        if (currentLocalStockList.isNotEmpty() && currentLocalStockList.size > interval / 2) {
            EventBus.getDefault().post(HotStockList(currentLocalStockList))
            return
        }
        // Only one request runs at a time; a call made during a fetch posts nothing and relies on
        // the pending reply.
        if (fetching) return
        fetching = true
        // Cancels the previous request's subscription before it is replaced.
        unsubscribeQuietly(subscription)
        // Requests interval stocks, converts each bean to a Stock and gathers them into one list
        // delivered on the main thread, where HotStockSubscriber updates the cache.
        subscription = HttpApiFactory.getNewStockApi()
            .fetchHotStock(joinStockCodes(), interval)
            .flatMap(HotStockListMapper)
            .map(HotStockToStockMapper)
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HotStockSubscriber())
    }

}
