/*
 * Lists stock search results with check boxes, keeps the rows current with pushed quotes, and when
 * destroyed posts the checked stocks as one text string through EventBus. showData copies each
 * result list into searchResults and, on the app helper's task queue, stops the previous quote
 * subscription and subscribes to the new stocks. While the fragment is visible, StockPosition
 * events arrive on the main thread. Each event merges the pushed quote into the app's shared stock
 * record and schedules at most one refresh per second, which re-merges every result and resets the
 * adapter data. Toggling a check box adds or removes that row's Stock in selectedStocks, which
 * initViews returns and onDestroy reads.
 */
package com.soltetec.newstar.module.search.result.list

import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.nortevio.logutil.LogUtil2
import com.nortevio.ytxemotionkeyboard.StringPair
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.StockChange
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.event.EmptyTab
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.getStockLabelIcon
import com.sina.ggt.skin.SkinManager
import java.util.Date
import me.grantland.widget.AutofitTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description:聊天室艾特个股的搜索页面
 *
 */
class SearchResultChatFragment : BaseSearchResultListFragment<Stock>() {

    /**
     * Bound to the Looper of the thread that constructs the fragment, so refreshTask runs on that
     * thread.
     */
    private val handler = Handler()
    /**
     * True from scheduleRefresh until refreshTask runs, so a burst of quote events inside the
     * one-second delay collapses into a single adapter reset.
     */
    private var refreshScheduled = false
    /**
     * Current quote subscription; replaced after each non-empty showData and stopped in onDestroy.
     */
    private var subscription: ListenerGroup? = null
    /**
     * The fragment's own copy of the last non-null list passed to showData; refreshTask merges
     * into this list and displays it.
     */
    private val searchResults = mutableListOf<Stock>()
    /**
     * Checked stocks in the order they were checked, which is also the order of the mentions that
     * onDestroy builds.
     */
    private var selectedStocks: ArrayList<Stock>? = ArrayList()

    /**
     * Merging comes first so that the list handed back to the adapter carries the shared quote
     * values when every row is rebound.
     */
    private val refreshTask = Runnable {
        mergeStockData(getSearchResults())
        adapter.setNewData(getSearchResults()) // refresh data after merge socket quote and style is gray when show stop price
        refreshScheduled = false
    }

    /**
     * 处理股票行情推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun StockEvent(stockEvent: StockPosition) {
        // The log runs only when the push carries dynaQuotation; its time is in seconds and is
        // multiplied by 1000 for Date's milliseconds.
        val stock = stockEvent.stock
        if (stockEvent.stock.dynaQuotation != null) {
            LogUtil2.log("延迟行情log", stockEvent.stock.name + "shijian " + Date(stockEvent.stock.dynaQuotation.time * 1000L).toString())
        }

        refreshStock(stock)
    }

    /**
     * A null list leaves searchResults unchanged but is still passed on; scheduleSubscription
     * ignores null and empty lists, so the previous subscription then stays active.
     */
    override fun showData(list: List<*>?) {
        super.showData(list)
        list?.let {
            searchResults.clear()
            searchResults.addAll(it as List<Stock>)
        }
        scheduleSubscription(list as MutableList<Stock>?)
    }

    /**
     * 更新股票行情数据
     */
    private fun refreshStock(stock: Stock?) {
        stock?.apply {
            // mergeStockInfo returns the shared record for this stock, or null, in which case
            // nothing happens; the pushed data is copied into the record while its isTop,
            // isFromSina and market are saved and restored, so a push cannot overwrite them.
            val merge = NBApplication.getInstance().mergeStockInfo(stock)
            merge?.apply {
                val isTop = isTop
                val isFromSina = isFromSina
                val marketStr = market
                copy(stock)
                this@apply.isTop = isTop
                this@apply.isFromSina = isFromSina
                market = marketStr
                // Only a push that matched a shared record schedules a refresh.
                scheduleRefresh()
            }
        }
    }

    /**
     * The first call posts refreshTask after 1000 ms, and calls made before it runs do nothing;
     * for example, pushes at 0, 300 and 900 ms give one refresh at about 1000 ms.
     */
    fun scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true
            handler.postDelayed(refreshTask, 1000)
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Quote events reach this fragment only between onVisible and onInvisible; pushes that
        // arrive while it is hidden are not applied.
        EventBus.getDefault().register(this)
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
    }

    override fun getCategory(): String {
        return "sh,sz"
    }

    private fun scheduleSubscription(stocks: MutableList<Stock>?) {
        if (stocks != null && !stocks.isEmpty()) {
            // The lambda reads the subscription field when the task runs, so the old group is
            // stopped before the new one is built and stored. It subscribes the list object given
            // to showData, not searchResults.
            NBApplication.getInstance().appHelper.postTask {
                releaseSubscription(subscription)
                subscribeStocks(stocks)
            }
        }
    }

    private fun subscribeStocks(stocks: MutableList<Stock>?) {
        if (stocks != null) {
            subscription = QuoteRequests.buildSubscribeAllList(stocks)
        }

    }

    /**
     * A null group does nothing, and an already stopped group is skipped. The field is not
     * cleared, so a later call sees isStopped and does not stop it again.
     */
    private fun releaseSubscription(subscription: ListenerGroup?) {
        subscription?.let {
            if (!it.isStopped) {
                it.stop()
            }
        }
    }

    /**
     * This runs the opposite direction to refreshStock: each result takes the shared record's data
     * but keeps its own market and name. For example, a row whose shared record holds a newer
     * dynaQuotation shows that quote under its existing name.
     */
    private fun mergeStockData(stocks: MutableList<Stock>?) {
        if (stocks != null && !stocks.isEmpty()) {
            val size = stocks.size
            for (i in 0 until size) {
                val stock = stocks[i]
                val marketStr = stock?.market
                val name = stock?.name
                val merge = NBApplication.getInstance().mergeStockInfo(stock)

                merge?.let {
                    stock.copy(it)
                    stock?.market = marketStr
                    stock?.name = name
                }
            }

        }
    }

    override fun createAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        return object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_chat_item) {

            override fun convert(holder: BaseViewHolder, item: Stock) {
                bindStockItem(holder, item)
            }


            private fun bindStockItem(holder: BaseViewHolder, item: Stock) {
                // Keyword matches are case-sensitive (ignoreCase false), and every occurrence is
                // wrapped in a font tag that Html.fromHtml renders. For example, keyword 60 in
                // symbol 600060 highlights both occurrences. The name is read from the shared
                // merged record rather than from item.
                val searchKeyword = getSearchKeyword()
                val stockName =
                    NBApplication.getInstance().mergeStockInfo(item).name.replace(
                        searchKeyword,
                        "<font color=#F44849>$searchKeyword</font>", false
                    )
                // The code is the highlighted symbol followed by "." and the exchange string that
                // normalizeExchange derives from market and exchange.
                val stockCode = item.symbol.replace(
                    searchKeyword,
                    "<font color=#F44849>$searchKeyword</font>", false
                ) + "." + QuoteFormatter.instance.normalizeExchange(item.market, item.exchange)
                holder.getView<TextView>(com.soltetec.plutostars.R.id.tv_stock_name)?.apply {

                    text = Html.fromHtml(stockName)

                }
                holder.getView<TextView>(R.id.tv_stock_code)?.apply {
                    text = Html.fromHtml(
                        stockCode
                    )
                }
                holder.getView<ImageView>(com.soltetec.plutostars.R.id.iv).apply {
                    setImageDrawable(SkinManager.getInstance().getMipmap(item.getStockLabelIcon()))
                }
                // A missing dynaQuotation shows 0.0; the number of decimals comes from
                // getFixNumByMarket for this stock.
                holder.getView<AutofitTextView>(com.soltetec.plutostars.R.id.tv_lastest_quoted_price)?.apply {
                    text = StockFormatter.formatNumber(
                        item.dynaQuotation?.let {
                            item.dynaQuotation.lastPrice
                        } ?: 0.0,
                        false, StockUtils.getFixNumByMarket(item)
                    )
                }
                holder.getView<AutofitTextView>(com.soltetec.plutostars.R.id.tv_quoted_price_change)?.apply {
                    // Six status codes switch the cell to the delisted text with the gray stop
                    // color and background. Any other status clears the background, so a recycled
                    // row does not keep it.
                    if (item.status == 17 || item.status == 16 || item.status == 20 || item.status == 18 || item.status == 21 || item.status == 6) {
                        text = this.context.resources.getString(R.string.text_optional_stock_delist)
                        setTextColor(this@SearchResultChatFragment.resources.getColor(R.color.ggt_stock_gray_stop_text_color))
                        background = this@SearchResultChatFragment.resources.getDrawable(R.drawable.ggt_bg_stop_percent)
                    } else {
                        background = null
                        setTextColor(
                            QuoteFormatter.instance.getChangeColor(
                                this@SearchResultChatFragment.context!!,
                                StockChange.getPriceChange(item)
                            )
                        )
                        // The percentage is computed from lastPrice and preClosePrice as floats
                        // with 2 decimals, and a missing part counts as 0.
                        text = StockFormatter.formatChangePercent(
                            item.dynaQuotation?.let {
                                item.dynaQuotation.lastPrice
                            }?.toFloat() ?: 0f,
                            item.statistics?.let {
                                item.statistics.preClosePrice
                            }?.toFloat() ?: 0f, 2
                        )
                    }
                }
                // Only the last row hides its divider; this is set on every bind because rows are
                // recycled.
                holder.getView<View>(R.id.divider).visibility =
                    if (holder.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE

                holder.getView<CheckBox>(R.id.check_box)?.apply {
                    // The tag ties the recycled check box to this row's current Stock, which the
                    // listener reads instead of a captured item.
                    tag = item
                }

                holder.getView<CheckBox>(R.id.check_box).apply {
                    // The listener is set again on every bind; the contains checks keep
                    // selectedStocks free of duplicates.
                    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            if (isChecked && !initViews()!!.contains(buttonView?.tag)) {
                                initViews()!!.add(buttonView?.tag as Stock)
                            }
                            if (!isChecked && initViews()!!.contains(buttonView?.tag)) {
                                initViews()!!.remove((buttonView?.tag as Stock))
                            }
                        }
                    })
                }

                holder.getView<CheckBox>(R.id.check_box).apply {
                    // This is set after the new tag and listener, so any listener call it triggers
                    // sees a state that already matches selectedStocks and changes nothing.
                    isChecked = initViews()!!.contains(item)
                }

            }
        }
    }

    override fun getSearchType(): SearchType {
        return SearchType.STOCK
    }

    /**
     * Exactly one StringPair is always posted, pairing the host activity's intent_comments_source
     * extra with either the mention text or an empty string when nothing is checked. activity!!
     * requires the fragment to still be attached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseSubscription(subscription)
        if (selectedStocks != null && selectedStocks!!.size != 0) {
            val stringBuffer = StringBuffer()
            for (i in selectedStocks!!.indices) {
                val stock = selectedStocks!![i]
                // Each stock becomes $name(marketsymbol)$ plus a space; for example, name A,
                // market sh and symbol 600000 give "$A(sh600000)$ ".
                stringBuffer.append('$').append(stock.name).append('(').append(stock.market).append(stock.symbol).append(")$")
                    .append(" ")
            }

            EventBus.getDefault().post(
                StringPair(
                    stringBuffer.toString(),
                    activity!!.intent.getStringExtra("intent_comments_source")
                )
            )
        } else {
            EventBus.getDefault().post(
                StringPair(
                    "",
                    activity!!.intent.getStringExtra("intent_comments_source")
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val stock = adapter!!.getItem(position) as Stock
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchFinished(event: EmptyTab) {
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Returns the live selectedStocks list rather than a copy; the check box listeners change it
     * through this call.
     */
    fun initViews(): ArrayList<Stock>? {
        return selectedStocks
    }

    /**
     * Returns the same searchResults instance that showData fills and mergeStockData changes in
     * place.
     */
    fun getSearchResults(): MutableList<Stock> {
        return searchResults
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
