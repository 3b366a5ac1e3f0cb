/*
 * Loads the choice list, splits the stocks in column 0 into HK, index and other groups, and opens
 * quote subscriptions for each group through tasks posted to the app helper. Quote pushes arrive
 * as StockPosition events on EventBus, update the matching entries in allStocks, and trigger a
 * redraw throttled to one per 250 ms. onUserVisible fetches the list or resubscribes and then
 * registers for events. onUserInvisible unregisters and stops every socket. The socket handle
 * fields are set inside posted tasks, so they can still be null right after a subscribe call
 * returns.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import android.os.Handler

import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.google.common.collect.Collections2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SelectTopic

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Summary:精选列表数据加载类
 * <p>
 */
class ChoiceListPresenter2 : LazyPresenter<ChoiceListPresenter, ChoiceListView> {

    constructor(model: ChoiceListPresenter, view: ChoiceListView) : super(model, view)

    private var stockSubscription: Subscription? = null
    private var choiceSubscription: Subscription? = null
    private var sinaSocket: ListenerGroup? = null
    private var marketSocket: ListenerGroup? = null
    private var rankSocket: ListenerGroup? = null
    private var quoteSocket: SocketSubscription? = null

    /**
     * While true, a redraw is already queued, so a burst of quote events inside the delay gives a
     * single showStocks call.
     */
    private var refreshPending = false
    private var refreshDelayMillis: Long = 250
    private val refreshRunnable = Runnable {
        // The flag is cleared before drawing so that the next event can queue another refresh.
        refreshPending = false
        view.showStocks(allStocks)
    }
    private val handler: Handler = Handler()

    private var selectTopics: ArrayList<SelectTopic> = ArrayList()       //精选栏目结构

    /**
     * Each choice stock instance goes into exactly one of hkStocks, sinaStocks or otherStocks and
     * also into allStocks, so a copy into an allStocks entry also updates its group list.
     */
    private var otherStocks: MutableList<Stock> = ArrayList()
    private var cachedStocks: MutableList<Stock> = ArrayList()
    private var hkStocks: MutableList<Stock> = ArrayList()           //港股
    private var allStocks: MutableList<Stock> = ArrayList()         //全部股票
    private var sinaStocks: MutableList<Stock> = ArrayList()
    private var subjects: MutableList<ChoiceMainSubject> = ArrayList()          //专题数据


    /**
     * The null or empty check runs inside the posted task; each call replaces the rankSocket
     * handle with the new subscription.
     */
    private fun subscribeStocks(stocks: List<Stock>?) {
        NBApplication.instance.appHelper.postTask {
            if (stocks?.isNotEmpty() == true) {
                rankSocket = QuoteRequests.buildSubscribeAllList(stocks)
            }
        }

    }

    /**
     * Fills each stock from the app's merged stock info in place, then restores isTop, isFromSina
     * and market so the cached record cannot change these locally set values.
     */
    private fun refreshStockCache(stocks: List<Stock>?) {
        if (stocks?.isNotEmpty() == true) {
            for (stock in stocks) {
                val isTop = stock.isTop
                val isFromSina = stock.isFromSina
                val marketCode = stock.market
                val copyStock = NBApplication.getInstance().mergeStockInfo(stock)
                if (copyStock != null) {
                    stock.copy(copyStock)
                    stock.isFromSina = isFromSina
                    stock.market = marketCode
                    stock.isTop = isTop
                }
            }
        }
    }

    private fun subscribeSinaStocks(stocks: List<Stock>) {
        if (stocks.isEmpty()) {
            return
        }

        NBApplication.instance.appHelper.postTask {
            sinaSocket = QuoteRequests.buildSubscribeOnceList(stocks)
        }
    }

    /**
     * Rebuilds all lists from the response. Example: {0:[A (HK), B (index)], 2:[C]} puts A in
     * hkStocks, B in sinaStocks, both in allStocks, and adds ChoiceMainSubject(2, [C]). With no
     * key 0, the stock lists stay empty and showStocks is not called.
     */
    private fun applyChoiceMap(map: Map<Int, List<ChoiceMainSubject.SelectStock>>) {
        clearStocks()
        for ((key, list) in map) {
            //栏目id为0中的个股，就是精选上的个股
            if (key == 0) {
                for (stock in list) {
                    val choiceStock = Stock()
                    choiceStock.symbol = stock.code
                    choiceStock.name = stock.name
                    choiceStock.exchange = stock.exchange
                    choiceStock.market = stock.market
                    choiceStock.remark = stock.introduction
                    // HK exchange is tested first, so an HK index still goes to hkStocks.
                    if (choiceStock.isHkExchange) {
                        hkStocks.add(choiceStock)
                    } else if (StockUtils.isIndexStock(choiceStock)) {
                        sinaStocks.add(choiceStock)
                    } else {
                        otherStocks.add(choiceStock)
                    }

                    allStocks.add(choiceStock)
                }

                // 先刷新一下缓存，再订阅
                refreshStockCache(allStocks)

                // Old subscriptions are stopped inside resubscribe before the new groups are
                // subscribed.
                resubscribe()
                view.showStocks(allStocks)
            } else {
                val subject = ChoiceMainSubject(key, list)
                subjects.add(subject)
            }
        }
        view.showSubjects(subjects)
    }

    private fun clearStocks() {
        this.otherStocks.clear()
        this.hkStocks.clear()
        this.allStocks.clear()
        this.subjects.clear()
        this.sinaStocks.clear()
    }

    /**
     * 取消行情订阅
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        // Unregistering first stops incoming events from scheduling more redraws while the sockets
        // are being shut down.
        unregisterBus()

        stopSubscription(sinaSocket)
        stopSubscription(marketSocket)
        stopSubscription(rankSocket)
        stopSocket(quoteSocket)
        clearSubscriptions()
    }

    private fun stopSocket(socket: SocketSubscription?) {
        socket?.unsubscribe()
    }

    /**
     * 开始之前订阅行情
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // An empty otherStocks is treated as not yet loaded, so a list that holds only HK or index
        // stocks is fetched again on each show.
        if (otherStocks.size <= 0) {
            fetchChoiceList()
        } else {
            resubscribe()
        }
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        registerBus()
    }

    private fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stockSubscription?.unsubscribe()
        choiceSubscription?.unsubscribe()
        stopSocket(quoteSocket)
        // Removes any queued redraw so the runnable cannot reach the view after destroy.
        handler.removeCallbacks(refreshRunnable)
    }

    fun resubscribe() {
        stopSubscription(sinaSocket)
        stopSubscription(marketSocket)
        stopSubscription(rankSocket)

        loadStocks()
    }

    /**
     * 取消订阅
     */
    private fun stopSubscription(socket: ListenerGroup?) {
        // Null or already stopped groups are skipped, and the stop runs as a task on the same app
        // helper queue as the subscribe calls.
        if (socket != null && !socket.isStopped) {
            NBApplication.getInstance().appHelper.postTask(UnsubscribeTask(socket))
        }
    }

    private fun loadStocks() {
        subscribeStocks(otherStocks)

        subscribeMarketCodes(sinaStocks)

        if (hkStocks.size > 0) {
            val userHelper = UserHelper.getInstance()

            // Guest mode subscribes HK stocks with the full list request into marketSocket.
            // Otherwise the one-shot list request goes into sinaSocket.
            if (userHelper.isGuestMode) {
                subscribeMarketStocks(hkStocks)
            } else {
                subscribeSinaStocks(hkStocks)
            }
        }
    }

    private fun subscribeMarketStocks(stocks: List<Stock>?) {
        NBApplication.instance.appHelper.postTask {
            if (stocks?.isNotEmpty() == true) {
                marketSocket = QuoteRequests.buildSubscribeAllList(stocks)
            }
        }
    }

    // Subscribes quotes by lower-cased market code, replacing the previous quote subscription
    private fun subscribeMarketCodes(stocks: List<Stock>?) {
        if (stocks?.isNotEmpty() == true) {
            // Collections2.transform gives a live view, so the codes are read from sinaStocks when
            // the posted task runs, for example "SH000001" becomes "sh000001".
            val marketCodes = Collections2.transform(stocks, LowerCaseMarketCode)
            // The previous quote socket is stopped synchronously, before the new one is requested.
            stopSocket(quoteSocket)
            NBApplication.instance.appHelper.postTask {
                quoteSocket = QuotationSocketFactory.subscribeQuotes(*marketCodes.toTypedArray())
            }
        }
    }


    /**
     * 获取精选数据
     */
    fun fetchChoiceList() {
        // Column ids 0 to 4 are requested together, and key 0 of the result holds the choice
        // stocks.
        val subject = "0,1,2,3,4"
        choiceSubscription = model.fetchSubjectStocks(subject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<Map<Int, List<ChoiceMainSubject.SelectStock>>>>() {
                    override fun onNext(listResult: Result<Map<Int, List<ChoiceMainSubject.SelectStock>>>?) {
                        if (listResult != null) {
                            // Only a successful result hides the loading state. A failure shows
                            // its message and leaves loading visible, and a null result is
                            // ignored.
                            if (listResult.isNewSuccess) {
                                view.hideLoading()
                                applyChoiceMap(listResult.data)
                            } else {
                                ToastUtil.show(listResult.message)
                            }
                        }
                    }
                })
    }

    private fun registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true
            handler.postDelayed(refreshRunnable, refreshDelayMillis)
        }
    }

    /**
     * EventBus's default thread mode calls this on the posting thread, so allStocks is walked on
     * that thread.
     */
    @Subscribe
    fun onStockEvent(stockEvent: StockPosition) {
        // Only the first stock with the same marketCode is updated, and a refresh is scheduled
        // even when nothing matched.
        for (choiceStock in allStocks) {
            if (choiceStock.marketCode == stockEvent.stock.marketCode) {
                choiceStock.copy(stockEvent.stock)
                break
            }
        }
        scheduleRefresh()
    }

}
