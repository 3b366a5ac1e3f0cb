/*
 * Presenter that keeps a stock list on screen and live through quote sockets and EventBus events.
 * When a list arrives, showStocks merges cached data into it, draws a sorted copy, then splits it
 * into index stocks, which use a market-code socket, and other stocks, which use up to three
 * listener groups. Quote and stock events write into the cached stock objects and call
 * scheduleRefresh, which merges at most one redraw per second. Registration with EventBus happens
 * in onCreate and is undone in onDestroy, which also stops every subscription.
 */
package com.soltetec.newstar.module.subject.stock

import android.os.Bundle
import android.os.Handler
import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.google.common.collect.Collections2
import com.google.common.collect.Ordering
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.QuoteSortType
import com.soltetec.newstar.module.quote.optional.PriceSortComparator
import com.soltetec.newstar.module.quote.optional.StatusComparator
import com.soltetec.newstar.module.quote.optional.StockPercentComparator
import com.soltetec.newstar.provider.event.ActiveHolder
import com.soltetec.newstar.provider.event.IndexMarker
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.event.VolumeMarker
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.plutostars.module.me.UserHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class SubjectStockPresenter(model: BaseModel?, view: StockListView) : LazyPresenter<BaseModel, StockListView>(model, view) {

    private var primarySubscription: ListenerGroup? = null
    private var secondarySubscription: ListenerGroup? = null
    private var tertiarySubscription: ListenerGroup? = null
    private var marketCodeSubscription: SocketSubscription? = null
    //刷新标志
    private var refreshPending = false
    /**
     * Display copies reused between redraws, so the view never holds the live stock objects that
     * events write into.
     */
    private var copiedStocks: MutableList<Stock> = ArrayList()
    /**
     * Last list given to showStocks; event handlers and redraws match against and re-read these
     * objects.
     */
    private var stocks: List<Stock> = ArrayList()
    private var aShareStocks: MutableList<Stock> = ArrayList()
    private var hkStocks: MutableList<Stock> = ArrayList()
    // 当前的价格排序类型
    private var priceSortType: QuoteSortType = QuoteSortType.Normal
    private var sortField: String = "rise"
    private val priceSortKey: String = "price"
    private val riseSortKey: String = "rise"
    private var quoteSortType: QuoteSortType = QuoteSortType.Normal
    /**
     * The no-arg Handler binds to the looper of the creating thread, so posted tasks run there;
     * this one only carries the login resubscribe task.
     */
    private val callbackHandler = Handler()
    private val refreshHandler = Handler()

    /**
     * A retained list is redrawn at once, before events start arriving.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (stocks.isNotEmpty()) {
            showStocks(stocks)
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        callbackHandler.removeCallbacks(loginRefreshTask)
        stopSubscription(primarySubscription)
        stopSubscription(secondarySubscription)
        stopSubscription(tertiarySubscription)
        unsubscribeSocket(marketCodeSubscription)
    }

    private fun unsubscribeSocket(subscription: SocketSubscription?) {
        subscription?.run {
            this.unsubscribe()
        }
    }

    private fun stopSubscription(listeners: ListenerGroup?) {
        listeners?.run {
            if (!this.isStopped) {
                this.stop()
            }
        }
    }

    /**
     * Copies the incoming quote into the cached stock while restoring isTop, isFromSina and
     * market, which copy would otherwise overwrite. Nothing is redrawn here; only a refresh is
     * scheduled.
     */
    private fun updateStock(stock: Stock?) {
        stock?.run {
            val localStock = NBApplication.getInstance().mergeStockInfo(stock)
            localStock?.run {
                val isTop = localStock.isTop
                val isFromSina = localStock.isFromSina
                val market = localStock.market
                localStock.copy(stock)
                localStock.isTop = isTop
                localStock.isFromSina = isFromSina
                localStock.market = market
                scheduleRefresh()
            }
        }
    }

    private fun setSortField(field: String) {
        this.sortField = field
    }

    private fun setQuoteSortType(quoteSortType: QuoteSortType) {
        this.quoteSortType = quoteSortType
    }

    /**
     * Works in the opposite direction from updateStock: each list entry takes the cached data but
     * keeps its own isTop, isFromSina and market. Entries with no cached data are left as they
     * are.
     */
    private fun updateFromCache(list: List<Stock>?) {
        list?.run {
            if (this.isNotEmpty()) {
                for (stock in list) {
                    val isTop = stock.isTop
                    val isFromSina = stock.isFromSina
                    val market = stock.market
                    val data = NBApplication.getInstance().mergeStockInfo(stock)
                    data?.let {
                        stock.copy(data)
                        stock.isFromSina = isFromSina
                        stock.market = market
                        stock.isTop = isTop
                    }
                }
            }
        }
    }

    /**
     * Choosing a direction always resets sorting to the rise field, so a price sort is dropped.
     */
    private fun applySortType(sortType: QuoteSortType) {
        setQuoteSortType(sortType)
        setSortField(riseSortKey)
        view.showChangeStyle(sortType)
        view.showStocks(sortStocks(copyStocks(stocks)))
    }

    //订阅股票更新
    private fun setStocks(list: List<Stock>) {
        this.stocks = list
        val stockList = ArrayList<Stock>()
        val indexList = ArrayList<Stock>()
        list.forEach { mStock ->
            if (StockUtils.isIndexStock(mStock)) {
                indexList.add(mStock)
            } else {
                stockList.add(mStock)
            }
        }
        resubscribeAll(stockList)

        subscribeMarketCodes(indexList)
    }

    /**
     * The transform is a lazy view that lowercases each code. An empty or null list leaves the
     * earlier market-code subscription running.
     */
    private fun subscribeMarketCodes(markets: List<Stock>?) {
        markets?.run {
            if (markets.isNotEmpty()) {
                val mlist = Collections2.transform(markets, MarketCodeFunction)
                unsubscribeSocket(marketCodeSubscription)
                marketCodeSubscription = QuotationSocketFactory
                        .subscribe(*mlist.toTypedArray())
            }
        }
    }

    /**
     * The three groups are stopped inside the posted task, just before new ones are built, so old
     * and new groups do not overlap. An empty or null list keeps the current groups.
     */
    private fun resubscribeAll(list: List<Stock>?) {
        list?.run {
            if (this.isNotEmpty()) {
                NBApplication.getInstance().appHelper.postRunnable(Runnable {
                    stopSubscription(primarySubscription)
                    stopSubscription(secondarySubscription)
                    stopSubscription(tertiarySubscription)
                    val userHelper = UserHelper.getInstance()
                    if (userHelper.isGuestMode) {
                        subscribeAll(list)
                    } else {
                        splitAndSubscribe(list)
                    }
                })
            }
        }
    }

    /**
     * Guest mode uses one subscribe-all group; the other two groups stay stopped.
     */
    private fun subscribeAll(list: List<Stock>?) {
        list?.run {
            primarySubscription = QuoteRequests.buildSubscribeAllList(list)
        }
    }

    /**
     * 把所有stock按a股和hk股划分好, 然后订阅:
     * hk股超过20只时, 前20只与其余的分开订阅
     * a股全部订阅
     */
    private fun splitAndSubscribe(list: List<Stock>?) {
        // Both buckets are cleared first, so even a null list leaves them empty.
        aShareStocks.clear()
        hkStocks.clear()
        if (list == null) {
            return
        }
        (0 until list.size).forEach {
            if (list[it].isHkExchange) {
                hkStocks.add(list[it])
            } else {
                aShareStocks.add(list[it])
            }
        }

        // Example: 25 HK and 5 A shares give a subscribe-once group for the first 20 HK stocks, a
        // snapshot group for the other 5 HK stocks and a subscribe-all group for the 5 A shares.
        // subList is only a view of hkStocks, which the next call clears, so each slice is copied
        // into its own ArrayList.
        if (hkStocks.size > 20) {
            primarySubscription = QuoteRequests.buildSubscribeOnceList(ArrayList(hkStocks.subList(0, 20)))
            tertiarySubscription = QuoteRequests.buildSnapshotAllList(ArrayList(hkStocks.subList(20, hkStocks.size)))

        } else {
            // With 20 or fewer HK stocks the whole list, A shares included, goes into the
            // subscribe-once group, and the tertiary group is not rebuilt.
            primarySubscription = QuoteRequests.buildSubscribeOnceList(list)
        }

        secondarySubscription = QuoteRequests.buildSubscribeAllList(aShareStocks)
    }

    private fun copyStocks(list: List<Stock>?): List<Stock> {
        if (list != null) {
            // Same size means each existing copy is overwritten in place. Example: a list going
            // from 10 to 12 stocks rebuilds all 12 copies.
            if (copiedStocks.size == list.size) {
                (0 until list.size).forEach {
                    copiedStocks[it].copy(list[it])
                }
            } else {
                copiedStocks = ArrayList(list.size)
                (0 until list.size).forEach {
                    val stock = Stock()
                    stock.copy(list[it])
                    copiedStocks.add(stock)
                }
            }
            return copiedStocks
        } else {
            return ArrayList()
        }
    }

    /**
     * Sorts twice. Guava's sortedCopy is stable, so the second pass by status becomes the main
     * key, and the price or percent order survives only among stocks with equal status.
     */
    private fun sortStocks(list: List<Stock>?): List<Stock> {
        if (list == null) {
            return ArrayList()
        } else {
            val sorted = when (sortField) {
                priceSortKey -> {
                    Ordering.from(PriceSortComparator(priceSortType)).sortedCopy(list)
                }
                else -> {
                    Ordering.from(StockPercentComparator(quoteSortType)).sortedCopy(list)
                }
            }

            return Ordering.from(StatusComparator()).sortedCopy(sorted)
        }
    }

    /**********************************************************Public method************************************************************/
    fun toggleSortType(quoteSortType: QuoteSortType) {
        when (quoteSortType) {
            QuoteSortType.Normal -> {
                this.quoteSortType = QuoteSortType.HighDown
            }
            QuoteSortType.HighDown -> {
                this.quoteSortType = QuoteSortType.DownHigh
            }
            QuoteSortType.DownHigh -> {
                this.quoteSortType = QuoteSortType.Normal
            }
            else -> {
            }
        }
        applySortType(this.quoteSortType)
    }

    /**
     * The list is drawn before subscribing, so the user sees cached values while the sockets
     * reconnect.
     */
    fun showStocks(list: List<Stock>) {
        if (!isFragmentRemoving()) {
            updateFromCache(list)
            val stocks = sortStocks(copyStocks(list))
            view.showStocks(stocks as ArrayList<Stock>)
            setStocks(list)
        }
    }

    /**
     * Merges updates: the first call posts a redraw one second later, and further calls in that
     * second only change data. Example: 30 quote events in one second cause one redraw.
     */
    fun scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true
            refreshHandler.postDelayed(refreshRunnable, 1000)
        }
    }

    /**
     * The flag is cleared only after drawing, so updates that arrive during the redraw do not post
     * a second task.
     */
    private val refreshRunnable = Runnable {
        updateFromCache(stocks)
        view.showStocks(sortStocks(copyStocks(stocks)))
        refreshPending = false
    }

    /**刷新所有数据**/
    @Subscribe
    fun onKickEvent(kickEvent: VolumeMarker) {
        showStocks(stocks)
        refreshHandler.post {
            view.refreshFooter()
        }
    }

    /**用户登录状态变更，刷新所有数据**/
    @Subscribe
    fun onLoginStatusChangedEvent(event: ActiveHolder) {
        // Removing the task before posting it again means repeated login events within one second
        // end in a single resubscribe.
        if (event.active) {
            callbackHandler.removeCallbacks(loginRefreshTask)
            callbackHandler.postDelayed(loginRefreshTask, 1000)
        }
        refreshHandler.post {
            view.refreshFooter()
        }
    }

    // 同一个Runnable实例, removeCallbacks才能取消之前的任务
    private val loginRefreshTask = Runnable {
        resubscribeAll(stocks)
    }

    @Subscribe
    fun onQuotationEvent(quotationEvent: QuotationHolder) {
        // Each stock with the quote's market code is updated; duplicate entries in the list each
        // cause an update.
        stocks.forEach {
            if (it.getMarketCode() == quotationEvent.quotation.marketCode) {
                quotationEvent.quotation?.run {
                    updateStock(StockUtils.quotationToSinaStock(quotationEvent.quotation))
                }
            }
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockPosition) {
        val stock = stockEvent.stock

        stocks.forEach {
            if (stockEvent.stock.getMarketCode() == it.getMarketCode()) {
                updateStock(stock)
            }
        }
    }

    /**
     * 用户换了权限等级后，刷新所有股票列表股票数据
     */
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: IndexMarker) {
        if (UserHelper.getInstance().isGuestMode) {
            showStocks(stocks)
            refreshHandler.post {
                view.refreshFooter()
            }
        } else {
            // Outside guest mode nothing is redrawn; the user is taken to Level2.
            view.gotoLevel2()
        }
    }

}
