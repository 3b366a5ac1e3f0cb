/*
 * Loads the constituent stocks of the industry built from `stock`, fills in each row's name and
 * market from the market API, shows the list, and then starts live quote pushes for the rows
 * shown. Sorting, paging and the permission event all lead back to `loadStocks` or `fetchStocks`,
 * and each of these replaces the shared `stocks` list and the socket groups. Push updates arrive
 * through EventBus `StockPosition` events, which change rows in place and are batched into one
 * delayed redraw. `onStart` either resumes pushing or runs the first load, and `onStop` tears down
 * the bus, the pending runnables, the request and both socket groups.
 */
package com.soltetec.newstar.module.quote.detail.plate

import android.os.Handler
import com.nortevio.appframework.LazyPresenter
import com.nortevio.logutil.LogUtil2
import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.lorneza.socketprovider.RxSocketApi
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.QuoteSortType
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.getDisPalycode
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.getExchangeSymbol
import com.soltetec.newstar.provider.event.IndexMarker
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.plutostars.module.me.UserHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * @desc 板块行情列表子行情
 */
class PlateStockPresenter(baseModel: BaseModel, view: PlateStockView) : LazyPresenter<BaseModel, PlateStockView>(baseModel, view) {

    private var stock: Stock? = null
    /**
     * Holds the sort state the view was last told about, which `setSortType` moves one step on
     * each call.
     */
    private var sortType = QuoteSortType.DownHigh
    /**
     * Passed as the `sort` argument to `Industry.buildIndustry`; null means the unsorted state.
     */
    private var sortAscending: Boolean? = null
    //当前列表使用的排序方向
    private var loadedSort: Boolean? = null

    private val handler = Handler()
    private var industry: Industry? = null
    private var stocks: List<Stock>? = null
    private var refreshScheduled: Boolean = false
    //第一批成分股订阅数据
    private var firstBatchSubscription: ListenerGroup? = null
    //第二批成分股订阅数据
    private var secondBatchSubscription: ListenerGroup? = null
    private var stockSubscription: Subscription? = null
    //刷新ui
    private val refreshRunnable = Runnable {
        if (!isFragmentRemoving()) {
            refreshScheduled = false
            view.showStocks(stocks, hasPermission)
        }
    }
    //延迟订阅数据
    private val permissionRunnable = Runnable {
        if (isHkex() && !UserHelper.getInstance().isGuestMode) {
            subscribeInBatches(stocks)
        } else {
            subscribeStocks(stocks)
        }
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
    }
    private var hasPermission = false
    //控制加载条数
    private var endId = 100L
    private var pageSize = 100L
    /**
     * 获取成分股列表
     */
    fun loadStocks(stock: Stock?,sort:Boolean?) {
        // Clears pending redraws and subscribe runnables, releases the socket groups and drops any
        // request still in flight, so a late result from an earlier sort cannot overwrite this
        // one.
        cancelRefresh()
        //释放推送的socket
        releaseSocket(firstBatchSubscription)
        releaseSocket(secondBatchSubscription)
        //取消订阅，防止重复请求
        stockSubscription?.unsubscribe()
        loadedSort = sort
        stockSubscription = fetchStocks(stock,sort,0,endId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Stock>>() {
                    override fun onNext(data: List<Stock>?) {
                        if (data == null || data.isEmpty()) {
                            view.showEmpty()
                            return
                        }
                        stocks = data
                        view.hideLoading()
                        // True when no more than `endId` rows came back. For example, with `endId`
                        // 100, a result of 100 rows gives true and 101 rows gives false.
                        hasPermission = data.size < endId + 1
                        view.showStocks(data, hasPermission)
                        startPushing()
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        view.showError()
                    }

                })
    }


    /**
     * Cycles Normal → HighDown (true), DownHigh → Normal (null), HighDown → DownHigh (false), then
     * reloads with the new state.
     */
    fun setSortType(quoteSortType: QuoteSortType) {
        when(quoteSortType)
        {
            QuoteSortType.Normal->
            {
                sortType = QuoteSortType.HighDown
                sortAscending = true
            }
            QuoteSortType.DownHigh->
            {
                sortType = QuoteSortType.Normal
                sortAscending = null
            }
            QuoteSortType.HighDown->
            {
                sortType = QuoteSortType.DownHigh
                sortAscending = false
            }
        }
        reloadList()
    }

    override fun onStart() {
        super.onStart()
        registerBus()
        // A non-null list means a load already finished, so only pushing resumes; otherwise the
        // first load runs with sort true.
        if (stocks != null) {
            startPushing()
        }else{
            loadStocks(stock,true)
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterBus()
        cancelRefresh()
        //取消网络请求
        cancelSubscription(stockSubscription)
        //取消数据推送订阅，重要
        releaseSocket(firstBatchSubscription)
        releaseSocket(secondBatchSubscription)
    }

    fun loadMore(){
        // With the default `pageSize`, `endId` goes from 100 to 200 and the whole range 0..200 is
        // fetched again, replacing the list. `loadedSort` keeps the current order.
        endId+=pageSize
        stockSubscription?.unsubscribe()
        stockSubscription = fetchStocks(stock,loadedSort,0,endId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<Stock>>() {
                    override fun onNext(data: List<Stock>?) {
                        if (data == null || data.isEmpty()) {
                            view.showEmpty()
                            return
                        }
                        stocks = data
                        hasPermission = data.size < endId + 1
                        view.showStocks(data, hasPermission)
                        startPushing()
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        view.showError()
                    }

                })
    }


    /**
     * 监听个股变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockPosition) {
        // The `return` exits `onStockEvent` from inside the inline `forEach`, so only the first
        // row whose symbol matches is updated.
        stocks?.forEach {
            if (it.symbol == stockEvent.stock.symbol) {//使用证券代码匹配
                it.copy(stockEvent.stock)//更新当前订阅的个股
                scheduleRefresh()
                return
            }
        }
    }

    /**
     * 用户港股权限改变刷新
     */
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: IndexMarker) {
        //判断是否为游客
        if (UserHelper.getInstance().isGuestMode) {
            // A guest is sent back to the default load.
            reloadDescending()
        } else {
            //要求刷新界面
            view.refreshView()
        }
    }
    /**
     * 从数据接口获取成分股数据
     */
    private fun fetchStocks(stock: Stock?, sort: Boolean?, startId: Long, endId: Long): Observable<List<Stock>> {
        // Side effect: replaces the `industry` field that `isHkex` and `permissionRunnable` read
        // later.
        industry = Industry.buildIndustry(stock, sort)
        LogUtil2.d("PlateStockPresenter" + startId + "startId-----" + endId + "endId")
        return RxSocketApi.observeIndustryStocks(industry, startId, endId)
                .flatMap {
                    val list = it.map {
                        val stock = Stock()
                        stock.exchange = industry?.exchange
                        // Keeps the part of the code before the first dot. A code with no dot
                        // makes `substring(0, -1)` throw, and Rx then routes that to `onError`,
                        // which shows the error view.
                        stock.symbol = it.substring(0, it.indexOf("."))
                        stock.symbol = getDisPalycode(stock)
                        stock
                    }
                    // The comma-joined exchange symbols form one batch request to `getStockInfo`.
                    val stocksCodes = list.joinToString(",") {
                        //获取组合前的stock
                        getExchangeSymbol(it)
                    }
                    LogUtil2.d("PlateStockPresenter stocksCodes: $stocksCodes")
                    // Each entry in the returned map is matched back to a row by comparing its
                    // exchange symbol with the map key. Rows with no entry keep no name or market.
                    return@flatMap ApiFactory.getMarketApi().getStockInfo("", stocksCodes).map { marketStocks ->
                        marketStocks.data.stockMap.forEach { (code, stock) ->
                            list.find {
                                //匹配是否相等
                                getExchangeSymbol(it) == code
                            }?.apply {
                                name = stock.name
                                LogUtil2.d("PlateStockPresenter"+name+"name")
                                this.market = stock.market
                            }
                        }
                        return@map list
                    }
                }
    }
    /**
     * 释放socket连接
     */
    private fun releaseSocket(listenerGroup: ListenerGroup?) {
        // The field that held the group is not cleared here, so a later call sees the same group
        // and relies on `isStopped`.
        listenerGroup?.apply {
            // A group that is already stopped is left alone. stop runs through appHelper.postTask,
            // not inline.
            if (!isStopped) {
                NBApplication.instance.appHelper.postTask {
                    stop()
                }
            }
        }
    }
    /**
     * 订阅行情，股票（或港股）权限状态不需要考虑
     */
    private fun subscribeStocks(stocks: List<Stock>?) {
        stocks?.let {
            firstBatchSubscription = QuoteRequests.buildSubscribeAllList(it)
        }
    }
    /**
     * 无港股权限时分批订阅行情：
     *      前20支订阅行情，其余个股拉取快照。
     */
    private fun subscribeInBatches(stocks: List<Stock>?) {
        if (stocks == null) {
            return
        }
        // For example, 35 stocks give 20 rows with a one-time subscription and 15 rows with
        // snapshots. The `ArrayList` copies detach each batch from the `subList` views.
        if (stocks.size > 20) {
            firstBatchSubscription = QuoteRequests.buildSubscribeOnceList(ArrayList(stocks.subList(0, 20))) //前排20支
            secondBatchSubscription = QuoteRequests.buildSnapshotAllList(ArrayList(stocks.subList(20, stocks.size))) //其余个股
        } else {
            firstBatchSubscription = QuoteRequests.buildSubscribeOnceList(stocks)
        }
    }
    /**
     * 停止订阅
     */
    private fun cancelSubscription(subscription: Subscription?) {
        subscription?.apply {
            if (!isUnsubscribed) {
                unsubscribe()
            }
        }
    }
    /**
     * 判断是否为港股
     */
    private fun isHkex() = industry?.exchange == "HKEX"

    /**
     * 延迟刷新列表
     */
    private fun scheduleRefresh() {
        // Events that arrive within 1200 ms of the first one are merged into a single `showStocks`
        // call.
        if (!refreshScheduled) {
            refreshScheduled = true
            handler.postDelayed(refreshRunnable, 1200)
        }
    }
    /**
     * 取消延迟刷新与订阅
     */
    private fun cancelRefresh() {
        // Also removes a queued `permissionRunnable`, so a subscribe meant for an old list cannot
        // run after a reload or stop.
        handler.removeCallbacks(refreshRunnable)
        NBApplication.instance.appHelper.removeRunnable(permissionRunnable)
        refreshScheduled = false
    }

    private fun registerBus() {
        // EventBus throws when the same subscriber registers twice, and `onStart` can run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新列表
     */
    private fun reloadList() {
        // Updates the sort indicator before the reload, so the view shows the new state while the
        // list is loading.
        view.setPriceSortState(sortType)
        loadStocks(stock,sortAscending)
    }

    /**
     * 开始进行数据推送
     */
    private fun startPushing() {
        // Stops the previous groups before queuing the subscribe for the new list.
        releaseSocket(firstBatchSubscription)
        releaseSocket(secondBatchSubscription)
        NBApplication.instance.appHelper.postRunnable(permissionRunnable)
    }

    /**
     * 切换降序
     */
    fun reloadDescending() {
        // Loads with sort true but leaves `sortType` and `sortAscending` unchanged, so the next
        // `setSortType` call cycles from the stored state.
        view.setPriceSortState(QuoteSortType.HighDown)
        loadStocks(stock,true)
    }
}
