/*
 * Base for lazily loaded fragments that show live stock quotes. Quotation, index and position
 * events arrive on the main thread and are coalesced into one refresh. Each event calls
 * requestRefresh, which posts at most one refreshTask; that task merges cached market data into
 * getSubscribedStocks() and then calls the subclass's loadData. classifyStocks splits a stock list
 * into four groups, and each non-empty group replaces its own subscription, with the quote group
 * rebuilt on the app helper's queue. releaseSubscriptions unregisters from EventBus and stops
 * every held subscription.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import android.os.Handler
import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.google.common.base.Function
import com.google.common.base.Strings
import com.google.common.collect.Collections2
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.event.USIndexHolder
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.StockUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSubscribeFragment<T : LazyPresenter<*,*>> :NBLazyFragment<T>(){
    /**
     * Socket subscription for the market-code group, replaced whenever that group is non-empty.
     */
    private var marketCodeSubscription: SocketSubscription? = null
    /**
     * Holds the HK index subscription set in resubscribeIndexCodes.
     */
    private var secondarySubscription: SocketSubscription? = null
    /**
     * Holds the US index subscription set in resubscribeCodes.
     */
    private var stockSubscription: SocketSubscription? = null
    /**
     * Listener group built from the warehouse group by subscribeQuotes.
     */
    private var quoteSubscription: ListenerGroup? = null
    private var hkQuoteSubscription: ListenerGroup? = null
    private var usQuoteSubscription: ListenerGroup? = null
    /**
     * Handler bound to the looper of the thread that constructs the fragment; refreshTask runs
     * there.
     */
    private val handler = Handler()
    private var hasHkStocks: Boolean? = false
    private var stockList: List<Stock> = ArrayList()
    private var pendingStocks: List<Stock> = ArrayList()
    /**
     * True from posting refreshTask until it finishes, so events in between do not post it again.
     */
    private var refreshPending = false
    /**
     * Filter compared by isAllMarket and isHkMarket; it starts as ALL.
     */
    private var marketFilter: String = OptionalStockStore.MarketType2.ALL.label
    /**
     * Last list passed to classifyStocks.
     */
    private var stocks: List<Stock>? = java.util.ArrayList()

    @Subscribe (threadMode = ThreadMode.MAIN)
    /**
     * A stock position change only schedules a refresh.
     */
    fun StockEvent(stockEvent: StockPosition){
        requestRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onHkIndexEvent(event: HKIndexHolder) {
        // The refresh is only posted here, so the subclass hook below runs first and the merge
        // happens later on the handler.
        requestRefresh()
        this.handleHkIndex(event)
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onQuotationEvent(event: QuotationHolder) {
        requestRefresh()
        this.handleQuotation(event)
    }


    @Subscribe (threadMode = ThreadMode.MAIN)
    fun onUsIndexEvent(event: USIndexHolder) {
        requestRefresh()
        this.handleUsIndex(event)

    }

    /**
     * Empty hooks that subclasses override to react to each event after a refresh has been queued.
     */
    open fun handleHkIndex(event: HKIndexHolder) {
    }

    open fun handleQuotation(event: QuotationHolder) {
    }

    open fun handleUsIndex(event: USIndexHolder) {
    }

    // Coalesces bursts of events into a single refresh on the main thread
    fun requestRefresh() {
        // Three quotation events in a row: the first sets the flag and posts, and the next two see
        // it set and return, giving one merge and one loadData.
        if (!this.refreshPending) {
            this.refreshPending = true
            this.handler.post(refreshTask)
        }

    }
    private val refreshTask: Runnable =  object : Runnable {
        public override fun run() {
            // Merges before loadData so the subclass reads updated fields; the flag is cleared
            // only afterwards, so events delivered during loadData see it set and are not queued
            // again.
            mergeStockCache(this@BaseSubscribeFragment.getSubscribedStocks())
            this@BaseSubscribeFragment.loadData()
            refreshPending = false
        }
    }
    abstract fun loadData()

    /**
     * Updates each stock in place from NBApplication.mergeStockInfo; a null or empty list does
     * nothing, and stocks with no merged info stay untouched.
     */
    fun mergeStockCache(list: List<Stock>?) {
        if (list != null && !list.isEmpty()) {
            val size = list.size

            for(i in 0 until size) {
                val localStock = list[i]
                // These four values are saved because copy overwrites the local fields; they are
                // written back after it.
                val isTop = localStock.isTop
                val isFromSina = localStock.isFromSina
                val market = localStock.market
                val localName = localStock.name
                val stock = NBApplication.instance.mergeStockInfo(localStock)
                if (stock != null) {
                    localStock.copy(stock)
                    localStock.isFromSina = isFromSina
                    localStock.market = market
                    localStock.isTop = isTop
                    localStock.name = localName
                }
            }
        }
    }

    /**
     * Check order sets precedence: HK index codes, then US index codes, then non-Sina stocks with
     * an exchange go to quote listeners, and all others go to the market-code subscription. For
     * example, a non-Sina, non-index stock on "HKEX" lands in wareHouseStocks.
     */
    fun classifyStocks(list: List<Stock>?) {
        this.stocks = list
        val wareHouseStocks: MutableList<Stock> = ArrayList()
        val marketCodeStocks: MutableList<Stock> = ArrayList()
        val exchanges: MutableList<String>? = ArrayList()
        val hkIndexStocks: MutableList<Stock> = ArrayList()
        val usIndexStocks: MutableList<Stock> = ArrayList()
        // A null list throws at this dereference.
        val size = stocks!!.size

        for (i in 0 until size) {
            val stock: Stock = stocks!!.get(i)
            if (StockUtils.isHkIndexCode(stock.marketCode)) {
                hkIndexStocks.add(stock)
            } else if (StockUtils.isUsIndexCode(stock.marketCode)) {
                usIndexStocks.add(stock)
            } else if (!stock.isFromSina && !Strings.isNullOrEmpty(stock.exchange)) {
                wareHouseStocks.add(stock)
            } else {
                marketCodeStocks.add(stock)
            }

            // Every stock's exchange is recorded, whichever group it fell into.
            exchanges!!.add(stock.exchange)
        }

        // Exchange values are matched exactly, so a case variant such as "hk" does not count.
        hasHkStocks = exchanges!!.contains("HK") || exchanges!!.contains("HKEX") || exchanges!!.contains("HKSE")
        // Each resubscribe call skips an empty group, so a group with no stocks keeps its previous
        // subscription.
        resubscribeQuotes(wareHouseStocks)
        resubscribeMarketCodes(marketCodeStocks)
        resubscribeIndexCodes(hkIndexStocks)
        resubscribeCodes(usIndexStocks)
    }

    private fun resubscribeQuotes(list: List<Stock>?) {
        if (list != null && !list.isEmpty()) {
            // Stopping and rebuilding run together in the posted runnable; the list is a fresh
            // local one, so later classifyStocks calls do not alter it.
            NBApplication.instance.appHelper.postRunnable(Runnable {
                unsubscribeQuote(quoteSubscription)
                unsubscribeQuote(hkQuoteSubscription)
                unsubscribeQuote(usQuoteSubscription)
                if (!isAllMarket()) {
                    isHkMarket()
                }
                subscribeQuotes(list)
            })
        }
    }

    private fun resubscribeMarketCodes(list: List<Stock>?) {
        if (list != null && !list.isEmpty()) {
            // transform gives a view mapping each stock to its lower-case market code, copied to
            // an array for the varargs call.
            val marketCodes: Collection<String> = Collections2.transform(list, StockMarketCodeLowerMapper)
            // The old subscription is dropped before the new one is created, so only one
            // market-code subscription stays held.
            unsubscribeSocket(marketCodeSubscription)
            marketCodeSubscription = QuotationSocketFactory.subscribeMarketCodes(*marketCodes.toTypedArray())
        }
    }

    private fun resubscribeIndexCodes(list: List<Stock>?) {
        if (list != null && !list.isEmpty()) {
            val codes: Collection<String> = Collections2.transform(list, StockSymbolUpperMapper)
            this.unsubscribeSocket(this.secondarySubscription)
            this.secondarySubscription = QuotationSocketFactory.subscribeHkIndexCodes(*codes.toTypedArray())
        }
    }

    private fun resubscribeCodes(list: List<Stock>?) {
        if (list != null && !list.isEmpty()) {
            val codes: Collection<String> = Collections2.transform(list, StockSymbolLowerMapper)
            unsubscribeSocket(stockSubscription)
            stockSubscription = QuotationSocketFactory.subscribeUsIndexCodes(*codes.toTypedArray())
        }
    }

    fun releaseSubscriptions() {
        // Unregisters first so no new events schedule work; the stops themselves run later on the
        // app helper.
        EventBus.getDefault().unregister(this)
        NBApplication.instance.appHelper.postTask {
            unsubscribeQuote(quoteSubscription)
            unsubscribeQuote(hkQuoteSubscription)
            unsubscribeQuote(usQuoteSubscription)
            unsubscribeSocket(marketCodeSubscription)
            unsubscribeSocket(secondarySubscription)
            unsubscribeSocket(stockSubscription)
        }
    }

    private fun unsubscribeSocket(subscription: SocketSubscription?) {
        if (subscription != null) {
            subscription.unsubscribe()
        }
    }

    private fun unsubscribeQuote(subscription: ListenerGroup?) {
        // Stops only a running group; null or already stopped groups are ignored.
        if (subscription != null && !subscription.isStopped()) {
            subscription.stop()
        }
    }

    /**
     * Supplies the stocks that refreshTask merges before each loadData.
     */
    abstract fun getSubscribedStocks(): List<Stock>

    private fun subscribeQuotes(list: List<Stock>?) {
        if (list != null) {
            quoteSubscription = QuoteRequests.buildSubscribeAllList(list)
        }
    }

    private fun isHkMarket(): Boolean {
        return marketFilter == OptionalStockStore.MarketType2.HK.label
    }

    private fun isAllMarket(): Boolean {

        return marketFilter == OptionalStockStore.MarketType2.ALL.label
    }

    /**
     * Guava Function adapter for Collections2.transform that upper-cases symbols for the HK index
     * group; it throws on a null stock.
     */
    private object StockSymbolUpperMapper : Function<Stock?, String> {
        public fun convert(stock: Stock?): String {
            return stock!!.symbol.toUpperCase()
        }

        public override fun apply(input: Stock?): String {
            return convert(input)
        }
    }

    /**
     * Lower-cases symbols for the US index group; it throws on a null stock.
     */
    private object StockSymbolLowerMapper : Function<Stock?, String> {
        public fun convert(stock: Stock?): String {
            return stock!!.symbol.toLowerCase()
        }

        public override fun apply(input: Stock?): String {
            return convert(input)
        }
    }

    /**
     * Lower-cases market codes for the market-code group; it throws on a null stock.
     */
    private object StockMarketCodeLowerMapper : Function<Stock?, String> {
        public fun convert(stock: Stock?): String {
            return stock!!.marketCode.toLowerCase()
        }

        public override fun apply(input: Stock?): String {
            return convert(input)
        }
    }
}
