/*
 * Loads two lists of day stocks over HTTP, keeps them current with live quotes, and redraws both
 * on a one-second delay. The "CN" request runs first, and its data fills displayStocks. The "US"
 * request runs after it and fills normalStocks. Index stocks are subscribed by lowercased market
 * code through QuotationSocketFactory, and all other stocks go through a ListenerGroup built by
 * QuoteRequests. Quote updates arrive as StockPosition events on EventBus and are copied into the
 * matching stocks, and a refresh is then scheduled. onStart loads or resubscribes, and onStop
 * releases both subscriptions, cancels the pending refresh and unregisters from EventBus.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.daystock

import android.os.Handler
import android.text.format.DateUtils
import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.ToastUtil
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 日线管家加载数据之后，需要刷新行情才能到前台，Presenter的职责是
 * - 加载数据
 * - 订阅行情
 * - 显示行情数据
 * - 订阅ws数据之后要做刷新
 */
class DayOpStockPresenter(model: BaseModel, view: DayOpStockFragment)
    : LazyPresenter<BaseModel, DayOpStockFragment>(model, view) {

    private var socketProvider: ListenerGroup? = null
    private var subscription: Subscription? = null

    /**
     * True while refreshRunnable is queued, so a burst of quote events queues a single delayed
     * refresh.
     */
    private var refreshPending = false

    private var quoteSubscription: SocketSubscription? = null

    /**
     * Every loaded stock from both requests; onStart loads again only while this is empty.
     */
    private var allStocks: MutableList<Stock> = ArrayList()

    /**
     * 美股数据
     */
    private var normalStocks: MutableList<Stock> = ArrayList()

    /**
     * A股数据
     */
    private var displayStocks: MutableList<Stock> = ArrayList()

    /**
     * 行情订阅的股票列表
     */
    private val quoteStocks = ArrayList<Stock>()

    /**
     * 按代码订阅行情的股票列表
     */
    private val selfStocks = ArrayList<Stock>()

    /**
     * Lets onFirstLoadDone hide the loading view once, on whichever path finishes first.
     */
    private var firstLoad = true

    /**
     * Created with the constructing thread's looper, and refreshRunnable runs on that thread.
     */
    private val handler = Handler()

    /**
     * 延迟统一刷新两个列表
     */
    private val refreshRunnable = Runnable {
        // Both lists are redrawn together, and the flag is cleared so the next event can schedule
        // again.
        view.updateUsStocks(normalStocks)
        view.updateCnStocks(displayStocks)
        refreshPending = false
    }

    private fun unsubscribeQuote(subscription: SocketSubscription?) {
        if (null == subscription) return
        subscription.unsubscribe()
    }

    /**
     * A null or already stopped provider is skipped; stop runs as a task posted through appHelper
     * rather than inline.
     */
    private fun releaseSocketProvider(provider: ListenerGroup?) {
        if (null == provider) return
        if (provider.isStopped) return
        NBApplication.getInstance().appHelper.postTask { provider.stop() }
    }

    private fun clearStocks() {
        allStocks.clear()
        normalStocks.clear()
        displayStocks.clear()
        quoteStocks.clear()
        selfStocks.clear()
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty allStocks means nothing has loaded yet; otherwise the kept lists only need
        // their quote subscriptions restored.
        if (allStocks.size <= 0) {
            loadDayStocks()
        } else {
            resubscribeStocks()
        }
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        releaseSocketProvider(socketProvider)
        unsubscribeQuote(quoteSubscription)
        cancelRefresh()
        unregisterEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The HTTP load is not cancelled in onStop, so a load still running keeps filling the
        // lists until destroy.
        subscription?.unsubscribe()
    }

    /**
     * 加载日线管家数据
     */
    fun loadDayStocks() {
        // Both observables are built here, but the US one is subscribed only through
        // DayStockMapper after the CN result arrives.
        val usStocks = HttpApiFactory.getXltgStockApi().getDayStockData("US")
        val cnStocks = HttpApiFactory.getXltgStockApi().getDayStockData("CN")
        // Cancels an earlier load so two loads never append into the same lists.
        subscription?.unsubscribe()
        subscription = cnStocks.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result: Result<List<Stock>>? ->
                    if (result != null) {
                        if (result.isSuccess) {
                            // The lists are cleared only on a successful CN result, right before
                            // the CN stocks are added.
                            clearStocks()
                            addDayStocks(result.data as ArrayList<Stock>)
                        } else {
                            ToastUtil.show(result.message)
                        }
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap(DayStockMapper(usStocks))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<Stock>>>() {
                    override fun onNext(result: Result<List<Stock>>?) {
                        result?.let {
                            if (it.isSuccess) {
                                addQuoteStocks(it.data as ArrayList<Stock>)
                            } else {
                                ToastUtil.show(it.message)
                                // On success, addQuoteStocks ends the first load instead.
                                onFirstLoadDone()
                            }
                        }
                    }
                })
    }

    /**
     * 首次加载完成
     */
    fun onFirstLoadDone() {
        if (firstLoad) {
            firstLoad = false
            view.hideLoading()
        }
    }

    /**
     * 添加日线管家数据
     * 数据分为自选和普通行情订阅
     */
    private fun addDayStocks(stocks: ArrayList<Stock>) {
        var i = 0
        val len = stocks.size
        while (i < len) {
            val stock = stocks[i]

            // Index stocks are subscribed by market code; the rest join the socket provider list.
            if (StockUtils.isIndexStock(stock)) {
                selfStocks.add(stock)
            } else {
                quoteStocks.add(stock)
            }
            displayStocks.add(stock)
            allStocks.add(stock)
            // Merges the shared stock info into every stock already in displayStocks before the
            // view is updated.
            refreshStockInfo(displayStocks)
            ++i
        }
        view.updateCnStocks(displayStocks)
    }

    private fun addQuoteStocks(stocks: ArrayList<Stock>) {
        var i = 0
        val len = stocks.size
        while (i < len) {
            val stock = stocks[i]
            quoteStocks.add(stock)
            normalStocks.add(stock)
            allStocks.add(stock)
            refreshStockInfo(normalStocks)
            ++i
        }
        // US stocks were added to quoteStocks, so the subscriptions are rebuilt to cover them, but
        // only while isActive.
        if (isActive) resubscribeStocks()

        view.updateUsStocks(normalStocks)
        onFirstLoadDone()
    }

    private fun refreshStockInfo(stocks: List<Stock>?) {
        if (null == stocks || stocks.isEmpty()) return
        var i = 0
        val len = stocks.size
        while (i < len) {
            val stock = stocks[i]

            // copy overwrites these three fields, so they are saved here and restored after the
            // merge; when mergeStockInfo returns null the stock is left as it was.
            val isTop = stock.isTop
            val isFromSina = stock.isFromSina
            val market = stock.market

            val srcStock = NBApplication.getInstance().mergeStockInfo(stock)
            srcStock?.let {
                stock.copy(it)
                stock.isFromSina = isFromSina
                stock.market = market
                stock.isTop = isTop
            }
            ++i
        }
    }

    private fun subscribeMarketCodes(stocks: List<Stock>?) {
        if (null == stocks || stocks.isEmpty()) return
        // transform gives a lazy view, and toTypedArray below turns it into the vararg codes.
        val marketCodes = Collections2.transform(stocks, MarketCodeLowerFunction)

        // Drops the previous quote subscription so only one is held at a time.
        unsubscribeQuote(quoteSubscription)
        quoteSubscription = QuotationSocketFactory.subscribeQuotation(*marketCodes.toTypedArray());
    }

    private fun createSocketProvider(stocks: List<Stock>?) {
        NBApplication.getInstance().appHelper.postTask {
            // isActive is checked when the posted task runs, not when it is posted.
            if (null != stocks && !stocks.isEmpty() && isActive) {
                socketProvider = QuoteRequests.buildSubscribeAllList(stocks)
            }
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockPosition) {
        // Matches by marketCode and updates only the first match in each list.
        for (stock in normalStocks) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }

        for (stock in displayStocks) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }

        // With the one-second delay, events at 0, 300 and 800 ms produce a single redraw at about
        // 1000 ms.
        scheduleRefresh()
    }

    private fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
        refreshPending = false
    }

    fun scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true
            handler.postDelayed(refreshRunnable, (1 * DateUtils.SECOND_IN_MILLIS))
        }
    }

    /**
     * 立即起效
     */
    fun resubscribeStocks() {
        // The old provider and subscription are released first, so repeated calls do not stack
        // subscriptions.
        releaseSocketProvider(socketProvider)

        unsubscribeQuote(quoteSubscription)

        if (!selfStocks.isEmpty()) subscribeMarketCodes(selfStocks)
        if (!quoteStocks.isEmpty()) createSocketProvider(quoteStocks)
    }

    private class DayStockMapper(val usStocks: Observable<Result<List<Stock>>>)
        : Func1<Result<List<Stock>>, Observable<Result<List<Stock>>>> {
        override fun call(result: Result<List<Stock>>?): Observable<Result<List<Stock>>> {
            return usStocks
        }

    }

    private object MarketCodeLowerFunction : Function<Stock?, String?> {
        override fun apply(stock: Stock?): String? {
            // A null stock or market code yields null.
            return stock?.marketCode?.toLowerCase()
        }

    }
}
