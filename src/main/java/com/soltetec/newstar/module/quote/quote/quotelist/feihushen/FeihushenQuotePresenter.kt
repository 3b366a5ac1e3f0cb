/*
 * Loads a list of stocks for the view and keeps live quotes flowing for the stocks passed back
 * through updateStocks. On start it fetches either the COMEX list for the current stock's symbol
 * or the future index list, then maps it to stocks and shows it, or shows empty or error states.
 * updateStocks sorts stocks into HK indexes, US indexes and the rest. HK indexes go to an HK
 * socket, US indexes to a US socket, and the rest to ListenerGroup providers. Those two socket
 * subscriptions and three providers are shared fields that are replaced on each update and
 * released in onDestroy.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import android.text.TextUtils
import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.data.result.ComexListResult
import com.lorneza.data.result.FdResult
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.google.common.base.Function
import com.google.common.collect.Collections2
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.adapter.FutureIndexModel
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

class FeihushenQuotePresenter constructor(model: FutureIndexModel, view: FuListView) :
    LazyPresenter<FutureIndexModel, FuListView>(model, view) {

    /**
     * Each subscription is cancelled and replaced only when a non-empty batch arrives, so an empty
     * batch leaves the previous one running.
     */
    private var usSocketSubscription: SocketSubscription? = null
    private var stockSocketSubscription: SocketSubscription? = null

    /**
     * Providers are stopped and reassigned on every non-empty call to subscribeByLoginState.
     * Tertiary is set only when more than 20 HK stocks are split, so otherwise it keeps an
     * earlier, already stopped provider.
     */
    private var primarySocketProvider: ListenerGroup? = null
    private var secondarySocketProvider: ListenerGroup? = null
    private var tertiarySocketProvider: ListenerGroup? = null
    private var currentStock: Stock? = null

    /**
     * Scratch lists cleared and refilled by subscribeGuestQuotes on each call; usStocks is what
     * the secondary provider receives.
     */
    private var usStocks = mutableListOf<Stock>()
    private var hkStocks = mutableListOf<Stock>()

    override fun onStart() {
        super.onStart()
        loadQuotes()
    }

    /**
     * stopProvider skips null or already stopped providers, so fields that were never assigned are
     * passed over.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProvider(primarySocketProvider)
        stopProvider(secondarySocketProvider)
        stopProvider(tertiarySocketProvider)
        unsubscribeSocket(usSocketSubscription)
        unsubscribeSocket(stockSocketSubscription)
    }

    /**
     * Only affects the next loadQuotes call: a non-empty symbol selects the COMEX list, and a null
     * stock or empty symbol selects the future index list.
     */
    fun setCurrentStock(stock: Stock?) {
        currentStock = stock
    }

    /**
     * HK index codes are checked first, then US ones. For example, [HK index A, US index B, stock
     * C] sends A to the HK socket, B to the US socket and C to the providers.
     */
    fun updateStocks(stocks: List<Stock>) {
        val stockList: MutableList<Stock> = mutableListOf()
        val marketIndexList: MutableList<Stock> = mutableListOf()
        val usIndexList: MutableList<Stock> = mutableListOf()
        val marketCodeList: MutableList<String> = mutableListOf()

        for (i in 0 until stocks.size) {
            val stock = stocks[i]
            when {
                StockUtils.isHkIndexCode(stock.marketCode) -> marketIndexList.add(stock)
                StockUtils.isUsIndexCode(stock.marketCode) -> usIndexList.add(stock)
                else -> stockList.add(stock)
            }
            marketCodeList.add(stock.exchange)
        }

        subscribeByLoginState(stockList)
        resubscribeSecondBatch(usIndexList)
        resubscribeFirstBatch(marketIndexList)
    }

    /**
     * Progress is shown when showLoading is false, which is the default, so the call from onStart
     * always shows it.
     */
    fun loadQuotes(showLoading: Boolean = false) {
        if (!showLoading) {
            view.showProgress()
        }
        val curStock = currentStock
        val symbol: String = curStock?.symbol ?: ""
        val exchange = curStock?.exchange ?: ""
        // symbol is never null here because of the elvis default, so only an empty symbol selects
        // the future index list.
        val obs: Observable<List<Stock>> = if (!TextUtils.isEmpty(symbol)) {
            model.getComexList(symbol, exchange).map(ComexListMapper())
        } else {
            model.futureIndexList.map(FutureIndexStockMapper())
        }
        obs.subscribe(object : Subscriber<List<Stock>>() {
            override fun onNext(stocks: List<Stock>?) {
                // A null or empty result calls showEmpty rather than showing an empty list.
                if (stocks != null && !stocks.isEmpty()) {
                    view.showStockList(stocks)
                } else {
                    view.showEmpty()
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                view.showError()
            }
        })
    }

    private fun unsubscribeSocket(subscription: SocketSubscription?) {
        subscription?.unsubscribe()
    }

    private fun stopProvider(provider: ListenerGroup?) {
        if (provider != null && !provider.isStopped) {
            provider.stop()
        }
    }

    /**
     * Cancels the old HK subscription before creating the new one, so only one is held; the lazy
     * transformed view is copied to an array for the vararg call.
     */
    private fun resubscribeFirstBatch(stockList: List<Stock>?) {
        if (stockList != null && !stockList.isEmpty()) {
            val symbolList: Collection<String> =
                Collections2.transform(stockList, LowerCaseSymbolFunction2)
            unsubscribeSocket(stockSocketSubscription)
            stockSocketSubscription =
                QuotationSocketFactory.createHk(*symbolList.toTypedArray())
        }
    }

    /**
     * Same pattern as the HK batch, using lowercased symbols and the US socket factory.
     */
    private fun resubscribeSecondBatch(stockList: List<Stock>?) {
        if (stockList != null && !stockList.isEmpty()) {
            val symbolList: Collection<String> =
                Collections2.transform(stockList, LowerCaseSymbolFunction)
            unsubscribeSocket(usSocketSubscription)
            usSocketSubscription = QuotationSocketFactory.createUsSubscription(*symbolList.toTypedArray())
        }
    }

    /**
     * All three providers are stopped before either branch, so the previous list stops streaming.
     * In guest mode the whole list goes to one subscribe-all provider; otherwise it is split.
     */
    private fun subscribeByLoginState(stockList: List<Stock>?) {
        if (stockList == null || stockList.isEmpty()) {
            return
        }
        stopProvider(primarySocketProvider)
        stopProvider(secondarySocketProvider)
        stopProvider(tertiarySocketProvider)
        val userHelper = UserHelper.getInstance()
        if (userHelper.isGuestMode) {
            subscribeLoggedInQuotes(stockList)
        } else {
            subscribeGuestQuotes(stockList)
        }
    }

    /**
     * Subscribes the whole list through a single provider.
     */
    private fun subscribeLoggedInQuotes(stockList: List<Stock?>?) {
        if (stockList != null) {
            primarySocketProvider = QuoteRequests.buildSubscribeAllList(stockList)
        }
    }

    /**
     * Splits the list into HK and other stocks; HK stocks beyond the first 20 only get snapshots.
     */
    private fun subscribeGuestQuotes(stockList1: List<Stock?>?) {
        usStocks.clear()
        hkStocks.clear()
        if (stockList1 == null) {
            return
        }
        // A null element throws here because of the !! operator.
        for (i in 0 until stockList1.size) {
            if (stockList1[i]!!.isHkExchange) {
                hkStocks.add(stockList1[i]!!)
            } else {
                usStocks.add(stockList1[i]!!)
            }
        }
        // With 25 HK stocks, the first 20 go to the subscribe-once primary and the other 5 to the
        // snapshot tertiary. With 20 or fewer, primary gets the full input list, non-HK stocks
        // included.
        if (hkStocks.size > 20) {
            primarySocketProvider = QuoteRequests.buildSubscribeOnceList(ArrayList(hkStocks.subList(0, 20)))
            tertiarySocketProvider = QuoteRequests.buildSnapshotAllList(ArrayList(hkStocks.subList(20, hkStocks.size)))
        } else {
            primarySocketProvider = QuoteRequests.buildSubscribeOnceList(stockList1)
        }
        secondarySocketProvider = QuoteRequests.buildSubscribeAllList(usStocks)
    }

    /**
     * Returns the comexList unchanged; a null result throws because of the !! operator.
     */
    private class ComexListMapper : Func1<FdResult<ComexListResult>, List<Stock>> {
        override fun call(comexListResultFdResult: FdResult<ComexListResult>?): List<Stock> {
            return comexListResultFdResult!!.data.comexList
        }
    }

    /**
     * Collects each entry's stock in response order; a null result throws.
     */
    private class FutureIndexStockMapper : Func1<FdResult<ListDataResult<FutureIndexData>>, List<Stock>> {
        override fun call(futureIndexResult: FdResult<ListDataResult<FutureIndexData>>?): List<Stock> {
            val list: MutableList<Stock> = ArrayList()
            for (data in futureIndexResult!!.data.list) {
                list.add(data.stock)
            }
            return list
        }
    }

    /**
     * Used for the US batch; lowercases with the default locale and throws on a null stock.
     */
    private object LowerCaseSymbolFunction : Function<Stock, String> {
        override fun apply(input: Stock?): String {
            return input!!.symbol.toLowerCase()
        }
    }

    /**
     * Used for the HK batch; it behaves the same as the US-batch function.
     */
    private object LowerCaseSymbolFunction2 : Function<Stock, String> {
        override fun apply(input: Stock?): String {
            return input!!.symbol.toLowerCase()
        }
    }
}
