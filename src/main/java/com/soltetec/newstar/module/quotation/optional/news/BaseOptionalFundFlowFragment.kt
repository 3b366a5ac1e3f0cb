/*
 * Shows fund-flow rows for the stocks saved under the HS market key, ordered by whichever of five
 * header columns the user picked. Every load goes through selectTab. It posts
 * FundFlowToggle(true), builds a request from the current header's sort key and rank type plus the
 * stored stocks, and replaces any request still in flight. The reply or error posts
 * FundFlowToggle(false) and switches ProgressContent between list, empty and error states. Loads
 * come from first visibility, pull-to-refresh, header taps, the error view, a FundFlowRefreshEvent
 * while visible, and a stock change picked up on the next onVisible.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.appframework.LazyPresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.OptionalStockChangeEvent
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowRefreshEvent
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle
import com.soltetec.newstar.module.quote.optional.fundFlow.adapter2.FundFlowAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.OptionalFundFlowSortHeader
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.OptionalFundFlowSortKey
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.RankType
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowRequestBean
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean
import kotlinx.android.synthetic.main.fragment_fund_base.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * The fragment is its own listener for header taps and for the adapter's row taps.
 */
class BaseOptionalFundFlowFragment : NBLazyFragment<LazyPresenter<*, *>>(), View.OnClickListener, FundFlowAdapter.OptionalFundFlowListener {
    /**
     * This header supplies the sort key and rank type for the next request. It starts as its own
     * MainIn/DES instance, separate from the MainIn entry in tabMap, and is a tabMap entry only
     * after the first header tap.
     */
    private var currentTab: OptionalFundFlowSortHeader? = null

    private var adapter: FundFlowAdapter? = null

    private var subscription: Subscription? = null

    /**
     * Set by onVisible and cleared by onInvisible; refresh events are ignored while it is false.
     */
    private var visible = false

    /**
     * Set when the saved stocks change; onVisible reloads if it is still set, and any selectTab
     * clears it.
     */
    private var refreshPending = false

    /**
     * Becomes true on the first non-empty reply and is never reset, so later errors keep the old
     * rows on screen instead of the error view.
     */
    private var hasData = false

    private val tabMap = HashMap<Int, OptionalFundFlowSortHeader>()

    // 以 市场+代码+名称（小写）为键，点击列表项时据此找回对应股票
    private var stockMap = HashMap<String, Stock>()


    /**
     * The key is the row's trimmed SecurityCode and SecurityName, lowercased. When no stockMap key
     * matches, the lookup yields null and that null is passed to createIntent.
     */
    override fun onItemClick(position: Int) {
        adapter!!.let {
            val bean = it.getItem(position)!!
            val key = "${bean.SecurityCode.trim()}${bean.SecurityName.trim()}".toLowerCase()
            val stock = stockMap[key]
            activity!!.startActivity(QuotationDetailActivity.createIntent(activity, stock, "select"))
        }
    }

    /**
     * The handler only flags the change, so nothing is requested until the fragment becomes
     * visible again.
     */
    @Subscribe
    fun optionalStockChangeEvent(event: OptionalStockChangeEvent) {
        refreshPending = true
    }

    @Subscribe
    fun onFundFlowRefreshEvent(event: FundFlowRefreshEvent) {
        // Reloads the current sort without the loading view, only while visible.
        if (visible) {
            selectTab(currentTab, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fund_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        initRecyclerView()
        initRefresh()
        initEmptyView()

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    private fun initEmptyView() {
        optional_news_progress.setEmptyImgRes(R.mipmap.empty_logo_no_optional_stock)
        // Tapping the empty view opens search, and tapping the error view retries the current sort
        // without the loading view.
        optional_news_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {
                startActivity(SearchActivity.createIntent(activity))
            }

            override fun onErrorClick() {
                selectTab(currentTab, false)
            }
        })
    }

    private fun initRecyclerView() {
        var manager = LinearLayoutManager(activity)
        recycler_view_optional_news!!.layoutManager = manager
        adapter = FundFlowAdapter()
        adapter!!.setOptionalFundFlowListener(this)
        recycler_view_optional_news!!.adapter = adapter
        // The adapter gets the header's horizontal scroll view, and onVisible later asks it to
        // syncScrollPosition.
        val scrollView = scroll_view as NewHorizontalScrollView
        adapter!!.bindScrollView(scrollView)
    }

    private fun initRefresh() {
        optional_news_refresh.setRefreshHeader(HeaderRefreshView(activity))
        // Only pull-to-refresh is used. Each pull reissues the current sort, and both reply paths
        // call finishRefresh.
        optional_news_refresh.setEnableLoadmore(false)
        optional_news_refresh.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { refreshLayout ->
            selectTab(currentTab, false)
        })
    }

    private fun initTabs() {
        currentTab = stock_main_inflow_tv.run {
            OptionalFundFlowSortHeader(this, RankType.DES, OptionalFundFlowSortKey.MainIn)
        }
        tabMap[com.soltetec.plutostars.R.id.stock_main_inflow_tv] =
                OptionalFundFlowSortHeader(stock_main_inflow_tv, RankType.DES, OptionalFundFlowSortKey.MainIn)
        tabMap[com.soltetec.plutostars.R.id.stock_main_outflow_tv] =
                OptionalFundFlowSortHeader(stock_main_outflow_tv, RankType.DEFAULT, OptionalFundFlowSortKey.MainOut)
        tabMap[com.soltetec.plutostars.R.id.stock_main_net_inflow_tv] =
                OptionalFundFlowSortHeader(stock_main_net_inflow_tv, RankType.DEFAULT, OptionalFundFlowSortKey.NetMainIn)
        tabMap[com.soltetec.plutostars.R.id.stock_large_single_net_tv] =
                OptionalFundFlowSortHeader(stock_large_single_net_tv, RankType.DEFAULT, OptionalFundFlowSortKey.NetMaxOrd)
        tabMap[com.soltetec.plutostars.R.id.stock_up_down_percentage_tv] =
                OptionalFundFlowSortHeader(stock_up_down_percentage_tv, RankType.DEFAULT, OptionalFundFlowSortKey.PlateRate)

        stock_main_inflow_tv.setOnClickListener(this)
        stock_main_outflow_tv.setOnClickListener(this)
        stock_main_net_inflow_tv.setOnClickListener(this)
        stock_large_single_net_tv.setOnClickListener(this)
        stock_up_down_percentage_tv.setOnClickListener(this)

        // Draws the starting icons: descending for main inflow and default for the other four.
        tabMap.forEach {
            setSortIcon(it.value.textView, it.value.rankType)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Only the five header ids change the sort, but every click is still reported to the
            // tracker below.
            com.soltetec.plutostars.R.id.stock_main_inflow_tv, com.soltetec.plutostars.R.id.stock_main_outflow_tv, com.soltetec.plutostars.R.id.stock_main_net_inflow_tv, com.soltetec.plutostars.R.id.stock_large_single_net_tv, com.soltetec.plutostars.R.id.stock_up_down_percentage_tv -> selectTabById(v.id)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun selectTabById(id: Int) {
        val tab = tabMap[id]
        // cycle() advances the tapped header's rank type and reset() runs on every other header.
        // All five icons are then redrawn from their new rank types.
        tab!!.cycle()
        tabMap.filter { it.key != id }.forEach {
            it.value.reset()
        }
        tabMap.forEach {
            setSortIcon(it.value.textView, it.value.rankType)
        }
        currentTab = tabMap[id]
        // Header taps reload without the loading view, so the current rows stay until the reply
        // arrives.
        selectTab(currentTab, false)
    }

    private fun setSortIcon(textView: TextView, rankType: RankType) {
        val iconRes = when (rankType) {
            RankType.ASC -> R.mipmap.ic_sort_ascending
            RankType.DES -> R.mipmap.ic_sort_descending
            RankType.DEFAULT -> R.mipmap.ic_sort_default
        }
        val drawable = resources.getDrawable(iconRes)
        // setCompoundDrawables does not size the drawable itself. Without these bounds the icon
        // would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     *@param isReset 是否显示加载状态，如果为true将显示加载中视图
     **/
    fun selectTab(tab: OptionalFundFlowSortHeader?, isReset: Boolean) {
        // Cleared first, so a flagged stock change counts as handled by this request and onVisible
        // does not send a second one.
        refreshPending = false

        showLoading(isReset)
        requestFundFlow(tab)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load shows the loading view because nothing is on screen yet.
        selectTab(currentTab, true)
    }

    override fun onVisible() {
        super.onVisible()
        adapter?.syncScrollPosition()
        visible = true
        // A reload that was flagged while hidden runs here, with the loading view.
        if (refreshPending) {
            selectTab(currentTab, true)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        visible = false
    }

    private fun requestFundFlow(tab: OptionalFundFlowSortHeader?) {
        // Dropping the previous subscription means only the latest request can update the list, so
        // quick header taps do not leave an older sort on screen.
        cancelRequest(subscription)
        // tab must be non-null. The sort key and rank type go into the request, and the rows are
        // shown in reply order.
        val sortKey = tab!!.optionalSortKey.value
        val sortType = tab.rankType.value
        val stocks = buildStockBeans()
        val bean = OptionalFundFlowRequestBean(sortKey, sortType, stocks)
        subscription = HttpApiFactory.getNewStockApi()
                .getOptionalFundFlow(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<OptionalFundFlowResponseBean>>>() {
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)
                        optional_news_refresh.finishRefresh()
                        EventBus.getDefault().post(FundFlowToggle(false))
                        // With no earlier data the error view is shown; otherwise the previous
                        // rows stay visible.
                        if (!hasData) {
                            showError()
                        } else {
                            showContent()
                        }
                    }

                    override fun onNext(dataResult: Result<List<OptionalFundFlowResponseBean>>?) {
                        optional_news_refresh.finishRefresh()
                        EventBus.getDefault().post(FundFlowToggle(false))
                        showContent()
                        val news = dataResult?.data
                        // A null or empty reply refreshes the adapter, then replaces the content
                        // view with the empty view.
                        if (news.isNullOrEmpty()) {
                            refreshAdapter()
                            showEmpty()
                        } else {
                            hasData = true;
                            showNews(news)
                        }
                    }
                })
    }

    private fun buildStockBeans(): Array<OptionalNewsStockBean> {
        // Reads the stocks saved under the hashed HS label and the current stock key. One bean is
        // built per stock, carrying only market and symbol.
        val stocks = OptionalStockStore.readStocks(
                OptionalStockStore.md5Hex(OptionalStockStore.MarketType2.HS.label), OptionalStockStore.currentStockKey()
        )
        val stockBeans = Array<OptionalNewsStockBean>(stocks.size) {
            OptionalNewsStockBean()
        }
        for (i in 0 until stocks.size) {
            stockBeans[i].apply {
                market = stocks[i].market
                symbol = stocks[i].symbol
                // For example, market "sh", symbol "600000" and name "Abc" give "sh600000abc".
                // stockMap is never cleared, so keys from earlier reads remain.
                val key = "${stocks[i].market.trim().toLowerCase()}${stocks[i].symbol.trim().toLowerCase()}${stocks[i].name.trim().toLowerCase()}"
                stockMap[key] = stocks[i]
            }
        }
        return stockBeans
    }

    private fun cancelRequest(cancelable: Subscription?) {
        // A null subscription is ignored, and only one that is still active gets unsubscribed.
        cancelable?.run {
            if (!isUnsubscribed) {
                unsubscribe()
            }
        }
    }

    fun showNews(news: List<OptionalFundFlowResponseBean>) {
        // Skips the update when the synthetic view lookup returns null. Otherwise the rows are
        // replaced and the list jumps to the top, so a new sort starts at its first row.
        if (recycler_view_optional_news != null) {
            adapter?.setData(news)
            recycler_view_optional_news?.scrollToPosition(0)
        }
    }

    fun showLoading(isReset: Boolean) {
        if (isReset) {
            optional_news_progress.showProgress()
        }
        // Posted on every load, even without the loading view, and matched by
        // FundFlowToggle(false) in both reply paths.
        EventBus.getDefault().post(FundFlowToggle(true))
    }

    fun refreshAdapter() {
        adapter?.run {
            refresh()
        }
    }

    fun showEmpty() {
        optional_news_progress.showEmpty()
    }

    fun showContent() {
        optional_news_progress.showContent()
    }

    fun showError() {
        optional_news_progress.showError()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the request so its callbacks cannot reach the destroyed views, and stops the
        // event delivery registered in onViewCreated.
        cancelRequest(subscription)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared ScrollViewManager is released only when the fragment itself is destroyed, not
        // when just its view is.
        ScrollViewManager.getInstance().release()
    }
}
