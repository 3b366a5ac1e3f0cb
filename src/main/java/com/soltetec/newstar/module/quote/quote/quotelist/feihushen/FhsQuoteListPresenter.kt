/*
 * Loads a quote list of stocks and indexes for one market, shows it, and keeps it live through
 * stock listener groups, a quotation socket for the index codes, and EventBus events. requestData
 * fetches through the model, merges cached stock info, keeps copies of both lists, stops the old
 * listener groups, subscribes again and reopens the quotation socket. Index and stock events
 * change list items in place and post a delayed Handler task; a pending flag makes a burst of
 * events post only one task. setMarketType must run before onStart, requestData or any event,
 * because marketType is lateinit.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import android.os.Handler
import android.util.Log
import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FhsIndexData
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.event.USIndexHolder
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.plutostars.module.me.UserHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription

class FhsQuoteListPresenter(model: QuoteListModel, view: FHSQuoteListView) : LazyPresenter<QuoteListModel, FHSQuoteListView>(model, view) {

    /**
     * Null until the first successful load; onStart uses this to choose between a full load and
     * only resubscribing. Stock events change its items in place.
     */
    var stocks: MutableList<Stock>? = null

    /**
     * The index event handlers update these items in place, and buildIndexCodes reads the
     * quotation socket's codes from them.
     */
    var indexes: MutableList<FhsIndexData>? = null

    /**
     * True while indexRefreshTask is posted and has not run yet; scheduleIndexRefresh posts
     * nothing more until the task clears it.
     */
    private var indexRefreshPending = false
    private var stocksSubscription: Subscription? = null
    private var stockRefreshPending = false
    /**
     * Listener group built by QuoteRequests for the current stocks; it is stopped through
     * unsubscribeSocket before a new one is built.
     */
    private var stockSocketSubscriber: ListenerGroup? = null
    private var indexSocketSubscriber: ListenerGroup? = null
    /**
     * Reading this before setMarketType throws UninitializedPropertyAccessException.
     */
    private lateinit var marketType: MarketType

    private val logTag = "FHSQuoteListPresenter"

    private var quotationSocket: SocketSubscription? = null
    /**
     * Bound to the looper of the thread that creates the presenter, so both refresh tasks run on
     * that thread.
     */
    private val handler = Handler()
    private val indexRefreshTask = Runnable {
        view.showLoading()
        indexRefreshPending = false
    }

    private val stockRefreshTask = Runnable {
        view.showEmpty()
        stockRefreshPending = false
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
        // No successful load yet, so fetch everything; otherwise reuse the cached lists and only
        // rebuild the live subscriptions.
        if (stocks == null) {
            requestData(false)
        } else {
            // 取消订阅
            unsubscribeSocket(stockSocketSubscriber)
            unsubscribeSocket(indexSocketSubscriber)
            // 重新订阅
            if (stockSocketSubscriber == null || stockSocketSubscriber!!.isStopped) {
                NBApplication.getInstance().appHelper.postTask {
                    // HK users not in guest mode get buildSubscribeOnceList; all other cases use
                    // buildSubscribeAllList.
                    if (marketType == MarketType.HK && !UserHelper.getInstance().isGuestMode) {
                        subscribeStockQuotes(stocks)
                    } else {
                        subscribeStocks(stocks)
                    }
                }
            }
            subscribeQuotationSocket()
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus()
        unsubscribeQuietly(stocksSubscription)
        unsubscribeAll()
        // Removes any posted refresh tasks and resets both pending flags, so nothing reaches the
        // view after stop.
        cancelScheduledRefresh()
        view.showContent()
    }

    /**
     * @param isRefresh 是否刷新
     *
     * 刷新和加载使用同一个接口。根据刷新和加载选择不同操作。
     * 如果是刷新，什么都不需要做。
     * 如果是加载，需要做loading, empty, error， loading
     */
    fun requestData(isRefresh: Boolean) {
        // Only a first load shows loading; a refresh leaves the current list on screen.
        if (!isRefresh) {
            view.showLoading()
        }
        // Cancels a request still in flight, so only the latest response is applied.
        unsubscribeQuietly(stocksSubscription)

        // If the model returns null, no subscription is kept and nothing further happens.
        stocksSubscription = model.queryQuoteList("", marketType.name)?.subscribe(object : NBSubscriber<FHSQuoteListData?>() {
            override fun onNext(data: FHSQuoteListData?) {
                onSuccess(data)
            }

            fun onSuccess(data: FHSQuoteListData?) {
                // reload unregisters before calling requestData(true), so registration is restored
                // here on success.
                registerEventBus()
                // 合并缓存的股票数据
                val stockList = data?.stockList?:ArrayList()
                // Changes the Stock objects in the response in place, so the view and the stocks
                // copy both see the merged values.
                mergeCachedStocks(stockList)
                view.showQuoteList(data, isRefresh)
                // 更新股票列表数据和指数列表数据后再取消订阅，重新订阅
                stocks = ArrayList<Stock>().also { it.addAll(data?.stockList?:ArrayList()) }
                indexes = ArrayList<FhsIndexData>().also { it.addAll(data?.indexList?:ArrayList()) }
                // 取消订阅
                unsubscribeSocket(stockSocketSubscriber)
                unsubscribeSocket(indexSocketSubscriber)
                // 重新订阅
                if (stockSocketSubscriber == null || stockSocketSubscriber!!.isStopped) {
                    NBApplication.getInstance().appHelper.postTask {
                        if (marketType == MarketType.HK && !UserHelper.getInstance().isGuestMode) {
                            subscribeStockQuotes(stocks)
                        } else {
                            subscribeStocks(stocks)
                        }
                    }
                }
                subscribeQuotationSocket()
            }

            override fun onCompleted() {}

            override fun onRequestError(error: NBApiException?) {
                super.onRequestError(error)
                // stocks keeps its old value, so a failed first load leaves it null and the next
                // onStart tries again.
                view.hideLoading()
            }
        })
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, and this is called from both
        // onStart and each success.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun mergeCachedStocks(stocks: List<Stock>) {
        stocks.forEach {
            // When the application has a cached entry for the stock, it is passed to the item's
            // copy.
            val cachedStock = NBApplication.getInstance().mergeStockInfo(it)
            cachedStock?.let { cached ->
                it.copy(cached)
            }
        }
    }

    private fun subscribeStocks(stocks: List<Stock>?) {
        if (stocks != null) {
            // A null list leaves the previous listener-group reference unchanged.
            stockSocketSubscriber = QuoteRequests.buildSubscribeAllList(stocks)
        }
    }

    private fun subscribeStockQuotes(stocks: List<Stock>?) {
        stocks ?: return
        stockSocketSubscriber = QuoteRequests.buildSubscribeOnceList(stocks)
    }


    /**
     * 更新指数后，更新整个列表
     *
     * @param quotationEvent
     */
    @Subscribe
    fun onHSGTIndexEvent(quotationEvent: QuotationHolder) {
        Log.d(logTag, "onHSGTIndexEvent ${quotationEvent.quotation.code}")
        // Only the CN list handles these events; an index is matched by marketCode ignoring case,
        // and an unknown code returns without scheduling.
        if (marketType == MarketType.CN) {
            val quotation = quotationEvent.quotation
            // TODO: 更新指数，可加 hashMap 优化
            val updateIndex = indexes?.firstOrNull {
                it.marketCode.equals(quotation.marketCode, ignoreCase = true)
            } ?: return
            updateIndex.run {
                price = quotation.now.toDouble()
                upDrop = QuotationFormatter.getUpDown(quotation).toDouble()
                upDropPercent = QuotationFormatter.getUpDownPercent(quotation)
            }
            scheduleIndexRefresh()
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HKIndexHolder) {
        Log.d(logTag, "onHkIndexEvent ${hkindexEvent.hkIndex.code}")
        if (marketType == MarketType.HK) {
            val hkindex = hkindexEvent.hkIndex
            // TODO: 更新指数，可加 hashMap 优化
            val updateIndex = indexes?.firstOrNull {
                // HK and US indexes are matched by code, ignoring case; an event with no matching
                // index is dropped.
                it.code.equals(hkindex.code, ignoreCase = true)
            } ?: return
            updateIndex.run {
                price = hkindex.price // 最新价
                upDrop = hkindex.upDrop // 涨跌额
                upDropPercent = hkindex.upDropPercent // 涨跌幅
                date = hkindex.date
                open = hkindex.open
                high = hkindex.high
                low = hkindex.low
                volume = hkindex.volume
            }
            scheduleIndexRefresh()
        }
    }

    /**
     * 更新美股指数
     *
     * @param usindexEvent
     */
    @Subscribe
    fun onUsIndexEvent(usindexEvent: USIndexHolder) {
        Log.d(logTag, "onUsIndexEvent ${usindexEvent.usIndex.code}")
        if (marketType == MarketType.US) {
            val usindex = usindexEvent.usIndex
            // TODO: 更新指数，可加 hashMap 优化
            val updateIndex = indexes?.firstOrNull {
                it.code.equals(usindex.code, ignoreCase = true)
            } ?: return
            updateIndex.run {
                price = usindex.price // 最新价
                upDrop = usindex.upDrop // 涨跌额
                upDropPercent = usindex.upDropPercent // 涨跌幅
                date = usindex.date
                open = usindex.open
                high = usindex.high
                low = usindex.low
                volume = usindex.volume
            }
            scheduleIndexRefresh()
        }
    }

    /**
     * 延迟加载指数
     */
    private fun scheduleIndexRefresh() {
        // Example: events at 0, 100 and 400 ms post one task at 0 that runs at 500 ms; an event at
        // 600 ms posts a new one.
        if (indexRefreshPending) {
            return
        }
        indexRefreshPending = true
        handler.postDelayed(indexRefreshTask, 500)
    }


    private fun updateStock(stock: Stock?) {
        // A refresh is scheduled whenever the list exists, even when the event's stock is null or
        // matches no symbol.
        stocks?.let { stockList ->
            for (item in stockList) {
                val targetSymbol = item.symbol
                if (stock == null) continue
                val symbol = stock.symbol
                // Only the first item with an equal non-null symbol takes the new dynaQuotation
                // and statistics.
                if (symbol != null && targetSymbol == symbol) {
                    item.dynaQuotation = stock.dynaQuotation
                    item.statistics = stock.statistics
                    break
                }
            }
            scheduleStockRefresh()
        }
    }

    /**
     * 延迟加载自选股
     */
    private fun scheduleStockRefresh() {
        if (stockRefreshPending) {
            return
        }
        stockRefreshPending = true
        // Stock events coalesce over 1000 ms, twice the index window.
        handler.postDelayed(stockRefreshTask, 1000)
    }

    /**
     * 更新 socket
     *
     * @param stockEvent
     */
    @Subscribe
    fun onStockEvent(stockEvent: StockPosition) {
        Log.d(logTag, "onStockEvent")
        updateStock(stockEvent.stock)
    }

    private fun subscribeQuotationSocket() {
        // Closes the previous socket first, so at most one quotation socket stays open.
        closeQuotationSocket()
        if (marketType == MarketType.HK) {
            val indexCodes: Array<String> = buildIndexCodes()
            quotationSocket = QuotationSocketFactory.createHk(*indexCodes)
        } else if (marketType == MarketType.US) {
            val indexCodes: Array<String> = buildIndexCodes()
            quotationSocket = QuotationSocketFactory.createUs(*indexCodes)
        } else {
            val indexCodes: Array<String> = buildIndexCodes()
            quotationSocket = QuotationSocketFactory.createCn(*indexCodes)
        }
    }

    private fun buildIndexCodes(): Array<String> {
        // Null indexes give an empty code array.
        val indexNum = indexes?.size ?: 0
        // CN reads marketCode and the other markets read code; a missing value becomes "". All
        // codes except HK ones are lowercased, so "ABC" becomes "abc" for CN or US.
        return Array<String>(indexNum) { i ->
            val code = if (marketType == MarketType.CN) indexes?.get(i)?.marketCode ?: "" else indexes?.get(i)?.code ?: ""
            if (marketType == MarketType.HK) code else code.toLowerCase()
        }
    }

    private fun cancelScheduledRefresh() {
        handler.removeCallbacks(stockRefreshTask)
        handler.removeCallbacks(indexRefreshTask)
        // Clearing the flags lets the next event schedule again after removeCallbacks.
        stockRefreshPending = false
        indexRefreshPending = false
    }

    private fun unsubscribeAll() {
        unsubscribeSocket(stockSocketSubscriber)
        unsubscribeSocket(indexSocketSubscriber)
        closeQuotationSocket()
    }

    private fun unsubscribeSocket(socket: ListenerGroup?) {
        if (socket != null && !socket.isStopped) {
            // stop runs later through postTask, not before this method returns.
            NBApplication.getInstance().appHelper.postTask { socket.stop() }
        }
    }

    private fun closeQuotationSocket() {
        quotationSocket?.unsubscribe()
        // Cleared so a second close does nothing.
        quotationSocket = null
    }

    fun reload() {
        // Events are off during the reload; requestData(true) registers again only on success,
        // otherwise the next onStart does.
        unregisterEventBus()
        unsubscribeQuietly(stocksSubscription)
        cancelScheduledRefresh()
        unsubscribeAll()
        requestData(true)
    }

}
