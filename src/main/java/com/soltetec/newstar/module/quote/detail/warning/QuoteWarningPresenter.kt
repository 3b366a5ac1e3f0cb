/*
 * Backs a stock-detail warning screen: it loads the user's warnings for the current stock, saves
 * edited warnings to the remote message API, and keeps that stock's quote display current. onStart
 * reads the stock from the view, queries its warnings, releases any old socket subscriptions,
 * opens new ones by stock type and registers for EventBus events; onStop undoes all of this. Index
 * quote events are posted straight to the view. Other events for the current stock are merged into
 * one delayed refresh through refreshScheduled, handler and refreshTask.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.os.Handler
import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.event.USIndexHolder
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.warning.getRulePrefix
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.Warning
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func4
import rx.schedulers.Schedulers

internal class QuoteWarningPresenter(model: BaseModel, view: StockDetailView) : LazyPresenter<BaseModel, StockDetailView>(model, view) {
    /**
     * Set only for non-index stocks by subscribeStockSocket or subscribeStockByExchange; stopping
     * it does not null the field.
     */
    private var stockSubscription: ListenerGroup? = null

    /**
     * marketSubscription serves stocks that StockUtils counts as indices; socketSubscription
     * serves the three A-share index codes, the US index and the HK index.
     */
    private var marketSubscription: SocketSubscription? = null
    private var socketSubscription: SocketSubscription? = null

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * refreshes and index updates run there.
     */
    private val handler = Handler()

    /**
     * Set in onStart and again in onStockChanged; every event handler filters incoming codes
     * against it.
     */
    private var currentStock: Stock? = null

    /**
     * Volatile because requestRefresh runs on whatever thread posts the EventBus event, while
     * refreshTask clears the flag on the handler's thread.
     */
    @Volatile
    private var refreshScheduled = false
    private val refreshTask = Runnable {
        // The flag is cleared here, before the stock is read, so an event arriving meanwhile
        // schedules another refresh; onStop, which drops the task, clears it too.
        refreshScheduled = false
        view?.showStock(NBApplication.instance.mergeStockInfo(currentStock))
    }

    /**
     * Kept lower-case; callers lower-case the market code before checking membership.
     */
    private val indexCodes = listOf("sh000001", "sz399001", "sz399006")
    private val hkIndexCode = "HKINDEX"
    private val usIndexCode = "USINDEX"

    /**
     * Epoch seconds, fixed when the presenter is built; endTime is 3600*24*30*6 = 15,552,000 s
     * later, and both go out with every add and update.
     */
    private val startTime = System.currentTimeMillis() / 1000
    private val endTime = startTime + 3600L * 24 * 30 * 6
    private val periodHours = 24
    private val intervalSeconds = 3600

    /**
     * Reads newsWarningList at indices 0 to 3, so it needs at least four entries; entries past the
     * fourth are ignored. Each new warning is paired with the first original that has the same
     * ruleId, and the zip emits true only when all four results report isSuccess.
     */
    fun saveNewsWarnings(stock: Stock, originalWarningList: List<Warning>, newsWarningList: List<Warning>) {
        val zip = Observable.zip(
                saveWarning(stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[0].ruleId }, newsWarningList[0]),
                saveWarning(stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[1].ruleId }, newsWarningList[1]),
                saveWarning(stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[2].ruleId }, newsWarningList[2]),
                saveWarning(stock, originalWarningList.firstOrNull { it.ruleId == newsWarningList[3].ruleId }, newsWarningList[3]),
                Func4<Result<Any>, Result<Any>, Result<Any>, Result<Any>, Boolean> { first, second, third, fourth ->
                    return@Func4 first.isSuccess && second.isSuccess && third.isSuccess && fourth.isSuccess
                })
        // Requests run on the io scheduler and the verdict reaches the view on the main thread;
        // request errors pass through NBSubscriber's own handling first.
        zip.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Boolean>() {
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)
                        view.onSaveFailed()
                    }

                    override fun onNext(t: Boolean) {
                        if (t) view.onWarningsSaved() else view.onSaveFailed()
                    }
                })
    }

    /**
     * A blank rule sends no request and yields a locally built Result; otherwise the rule goes out
     * with the stock fields and the fixed period, interval and time window.
     */
    private fun addWarning(stock: Stock?, warning: Warning): Observable<Result<Any>> {
        return if (warning.rule.isNullOrEmpty()) {
            //warning数据为空时，做本地数据处理
            Observable.just(Result<Any>())
        } else {
            val xlggMessageApi = HttpApiFactory.getXlggMessageApi()
            xlggMessageApi.addWarning(getRulePrefix(), UserHelper.getInstance().username,
                    warning.ruleId, getMarketName(stock), stock?.code, stock?.exchange, stock?.name,
                    warning.rule, periodHours, intervalSeconds, startTime, endTime)
        }
    }

    /**
     * No original, or an original with an empty rule, means add. With a stored rule, an empty new
     * rule deletes by ruleId, a changed rule updates, and an unchanged rule returns a local
     * Result. Example: original "a" and new "" deletes; original "a" and new "b" updates.
     */
    private fun saveWarning(stock: Stock?, originWarning: Warning?, newWarning: Warning): Observable<Result<Any>> {
        if (originWarning == null || originWarning.rule.isNullOrEmpty()) {
            return addWarning(stock, newWarning)
        } else {
            return if (newWarning.rule.isNullOrEmpty()) {
                //删除服务端的数据
                val xlggMessageApi = HttpApiFactory.getXlggMessageApi()
                xlggMessageApi.deleteWarning(getRulePrefix(), UserHelper.getInstance().username,
                        newWarning.ruleId)
            } else {
                if (originWarning.rule != newWarning.rule) {
                    //更新服务端的数据
                    HttpApiFactory.getXlggMessageApi()
                            .updateWarning(getRulePrefix(), UserHelper.getInstance().username,
                                    newWarning.ruleId, getMarketName(stock), stock?.code, stock?.exchange, stock?.name,
                                    newWarning.rule, periodHours, intervalSeconds, startTime, endTime)
                } else {
                    Observable.just(Result<Any>())
                }
            }
        }
    }

    /**
     * The stock must be read first because queryWarning and subscribeIndexQuotes both use
     * currentStock; old subscriptions are released before new ones are opened.
     */
    override fun onStart() {
        super.onStart()
        currentStock = view.getStock()
        queryWarning(currentStock)
        releaseAllSubscriptions()
        subscribeIndexQuotes()
        EventBus.getDefault().register(this)
    }

    /**
     * Dropping the pending task and resetting the flag lets requestRefresh post again after the
     * next onStart.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(refreshTask)
        refreshScheduled = false
        EventBus.getDefault().unregister(this)
        releaseStockSubscription(stockSubscription)
        releaseSubscription(marketSubscription)
        clearSocketSubscription()
    }

    /**
     * Bursts are merged: the first call posts refreshTask for 500 ms later, and calls before it
     * runs are dropped, so ten events within 500 ms give one showStock.
     */
    fun requestRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true
            handler.postDelayed(refreshTask, 500)
        }
    }

    private fun releaseSubscription(subscription: SocketSubscription?) {
        subscription?.cancel()
    }

    /**
     * A null or already stopped group is left alone.
     */
    private fun releaseStockSubscription(subscription: ListenerGroup?) {
        if (subscription != null) {
            if (subscription.isStopped) {
                return
            }
            subscription.stop()
        }
    }

    /**
     * The query is keyed on username, market name and stock code; the loading state is hidden only
     * when the result reports success.
     */
    private fun queryWarning(stock: Stock?) {
        val marketName = getMarketName(stock)
        HttpApiFactory.getXlggMessageApi().getSingleWarning(UserHelper.getInstance().username, marketName, stock?.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<Warning>>>() {
                    override fun onNext(t: Result<List<Warning>>) {
                        handleResult(t)
                    }

                    private fun handleResult(result: Result<List<Warning>>) {
                        if (result.isSuccess) {
                            view.hideLoading()
                            view.showWarnings(result.data)
                        }
                    }
                })
    }

    /**
     * Quotations with no quote are ignored. A code such as "SH000001" lower-cases to an entry of
     * indexCodes and is shown at once. Other codes that match the current stock wait for the
     * shared delayed refresh.
     */
    @Subscribe
    fun onQuotationEvent(quotationEvent: QuotationHolder) {
        val quotation = quotationEvent.quotation ?: return
        val marketCode = quotation.marketCode.toLowerCase()
        if (indexCodes.contains(marketCode)) {
            //上证、深圳、创业板 三大指数
            if (currentStock?.marketCode.equals(quotation.marketCode, ignoreCase = true)) {
                handler.post { view.showQuotation(quotation) }
            }
        } else {
            if (currentStock?.marketCode.equals(quotation.marketCode, ignoreCase = true)) {
                //不是三大指数，刷新一般数据，延迟刷新
                requestRefresh()
            }
        }
    }

    /**
     * Position events for the current stock only request the shared delayed refresh.
     */
    @Subscribe
    fun onStockEvent(stockEvent: StockPosition) {
        if (currentStock?.marketCode.equals(stockEvent.stock.marketCode, ignoreCase = true)) {
            requestRefresh()
        }
    }

    /**
     * US and HK index events are matched by symbol, not by market code.
     */
    @Subscribe
    fun onUsIndexEvent(usIndexEvent: USIndexHolder) {
        if (currentStock?.symbol.equals(usIndexEvent.usIndex.code, ignoreCase = true)) {
            handler.post { view.showUsIndex(usIndexEvent.usIndex) }
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkIndexEvent: HKIndexHolder) {
        if (currentStock?.symbol.equals(hkIndexEvent.hkIndex.code, ignoreCase = true)) {
            handler.post { view.showHkIndex(hkIndexEvent.hkIndex) }
        }
    }

    private fun subscribeMarketQuote(stock: Stock) {
        marketSubscription = QuotationSocketFactory.subscribeStocks(arrayOf(stock.marketCode.toLowerCase()))
    }

    /**
     * The task checks isFragmentRemoving only when it runs, so no subscription is opened for a
     * fragment that is leaving. Guests always get a subscribe-once request; logged-in users get
     * one chosen by exchange.
     */
    private fun scheduleRefresh(stock: Stock?) {
        NBApplication.getInstance().appHelper.postTask {
            if (!isFragmentRemoving()) {
                if (UserHelper.getInstance().isGuestMode) {
                    subscribeStockSocket(stock)
                } else {
                    subscribeStockByExchange(stock)
                }
            }
        }
    }

    private fun subscribeStockSocket(stock: Stock?) {
        stock?.let {
            stockSubscription = QuoteRequests.buildSubscribeOnce(stock)
        }
    }

    /**
     * HK-exchange stocks use a full snapshot request; all others subscribe once.
     */
    private fun subscribeStockByExchange(stock: Stock?) {
        stock?.let {
            stockSubscription = if (stock.isHkExchange) {
                QuoteRequests.buildSnapshotAll(stock)
            } else {
                QuoteRequests.buildSubscribeOnce(stock)
            }
        }
    }

    private fun releaseAllSubscriptions() {
        clearSocketSubscription()
        releaseStockSubscription(stockSubscription)
        releaseSubscription(marketSubscription)
    }

    /**
     * The checks run in a fixed order: the A-share index code first, then the US index market,
     * then the HK index market, then ordinary stocks. The US symbol is lower-cased and the HK
     * symbol is not, and a null symbol becomes "".
     */
    private fun subscribeIndexQuotes() {
        currentStock?.let {
            if (indexCodes.contains(it.marketCode?.toLowerCase())) {
                //主要指数订阅A股行情
                subscribeAShareQuote(it.marketCode?.toLowerCase())
            } else if (it.market == usIndexCode) {
                subscribeUsIndex(it.symbol?.toLowerCase() ?: "")
            } else if (it.market == hkIndexCode) {
                subscribeHkIndex(it.symbol ?: "")
            } else {
                onStockChanged(it)
            }
        }
    }

    /**
     * Nulling the field keeps a second call from cancelling the same subscription twice.
     */
    private fun clearSocketSubscription() {
        if (socketSubscription != null) {
            socketSubscription?.cancel()
            socketSubscription = null
        }
    }

    private fun subscribeAShareQuote(name: String?) {
        socketSubscription = QuotationSocketFactory.subscribeAShare(name)
    }

    private fun subscribeUsIndex(name: String?) {
        socketSubscription = QuotationSocketFactory.subscribeIndexes(arrayOf(name))
    }

    private fun subscribeHkIndex(name: String?) {
        socketSubscription = QuotationSocketFactory.subscribeHkIndexes(name)
    }

    /**
     * Stocks that StockUtils counts as indices subscribe to their market code directly; all others
     * go through the deferred scheduleRefresh.
     */
    private fun onStockChanged(stock: Stock?) {
        currentStock = stock
        currentStock?.let {
            if (StockUtils.isIndexStock(it)) {
                subscribeMarketQuote(it)
            } else {
                scheduleRefresh(it)
            }
        }
    }

    /**
     * HKINDEX maps to "HKSE" and USINDEX to "NASDAQ"; any other market is upper-cased, so "sh"
     * becomes "SH", and a null stock or market gives null.
     */
    private fun getMarketName(stock: Stock?): String? {
        return when {
            stock?.market == hkIndexCode -> "HKSE"
            stock?.market == usIndexCode -> "NASDAQ"
            else -> stock?.market?.toUpperCase()
        }
    }
}
