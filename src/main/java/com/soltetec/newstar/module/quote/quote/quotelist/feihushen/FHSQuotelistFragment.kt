/*
 * Shows one market's quote list, with a block of indexes on top and one expandable group of stocks
 * per industry below it, built from data the presenter pushes through the view callbacks.
 * showQuoteList turns that data into list items and installs a new adapter whose click handlers
 * log an event and open a detail screen. Pull-to-refresh asks the presenter to reload. Scrolling
 * posts a boolean scroll state through EventBus, and the last state is posted again each time the
 * fragment becomes visible.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.data.type.MarketType
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.entity.FhsIndexGroup
import com.soltetec.newstar.module.quote.quote.entity.IndustryGroup
import com.soltetec.newstar.module.quote.quote.entity.IndustryStockItem
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.adapter.FHSQuoteListAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail.FhsQuoteListDetailIntent
import com.soltetec.newstar.provider.event.BoolHolder
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.skin.SkinTheme
import kotlinx.android.synthetic.main.fragment_quote.*
import org.greenrobot.eventbus.EventBus

class FHSQuotelistFragment : NBLazyFragment<FhsQuoteListPresenter>(), FHSQuoteListView {

    /**
     * Rows handed to the adapter: the index group first, then one IndustryGroup per industry. Each
     * showQuoteList call rebuilds it.
     */
    private var quoteItems: MutableList<MultiItemEntity> = mutableListOf()
    /**
     * Only assigned in showQuoteList, so callbacks that run before the first data arrives must
     * check isInitialized or quoteItems before touching it.
     */
    private lateinit var quoteListAdapter: FHSQuoteListAdapter
    /**
     * Last scroll state posted by updateScrollState; onVisible posts it again so a newly shown
     * page reports its own state.
     */
    private var scrollable: Boolean = false
    private lateinit var marketType: MarketType

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote
    }

    override fun createPresenter(): FhsQuoteListPresenter? {
        return createQuoteListPresenter()
    }

    /**
     * Only asks the adapter to refresh its top row when items are already shown; before the first
     * load, nothing happens here.
     */
    override fun showLoading() {
        if (quoteItems.isNotEmpty()) {
            quoteListAdapter.refreshTopItem()
        }
    }

    override fun hideLoading() {
        if (quoteItems.isNotEmpty()) {
            quoteItems.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        refreshLayout.finishRefreshing()
        progress_widget?.showEmpty()
    }

    override fun showEmpty() {
        if (quoteItems.isNotEmpty()) {
            quoteListAdapter.requestRefresh()
        }
    }

    override fun showContent() {
        refreshLayout?.finishRefreshing()
    }

    override fun showError() {
        progress_widget?.showError()
    }

    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().post(BoolHolder(scrollable))
    }

    fun createQuoteListPresenter(): FhsQuoteListPresenter? =
            FhsQuoteListPresenter(QuoteListModel(), this)

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onThemeUpdate(skinTheme: SkinTheme?) {
        super.onThemeUpdate(skinTheme)
        // Guards against a theme change that arrives before showQuoteList has created the adapter.
        if (isSkinEnabled() && this::quoteListAdapter.isInitialized) {
            quoteListAdapter.notifyDataSetChanged()
        }
    }

    override fun showQuoteList(data: FHSQuoteListData?, isFromRefresh: Boolean) {
        data ?: return
        // Clearing first keeps rows from a previous load from piling up, because the same list is
        // filled again below.
        if (quoteItems.isNotEmpty()) {
            quoteItems.clear()
        }
        // 市场数据列表
        val marketDataGroup = FhsIndexGroup().also { group ->
            data.indexList.forEach {
                group.indexDataList.add(it)
            }
        }
        quoteItems.add(marketDataGroup)

        // 个股数据列表
        data.stockListMap?.let {
            it.keys.forEach { industry ->

                // 先构建父item
                val industryGroup = IndustryGroup(industry)

                // 再添加subItem
                val stockList = it[industry]?.apply {
                    // For an industry with 3 stocks, i runs 0..2 and only the item at i = 2 gets
                    // lastInGroup = true.
                    for (i in 0 until size) {
                        val item = IndustryStockItem(industry.name, this[i])
                        item.lastInGroup = i == size - 1
                        industryGroup.addSubItem(item)
                    }
                }
                // A null stock list leaves the industry out, while an empty list still adds a
                // header with no children.
                if (stockList != null) {
                    quoteItems.add(industryGroup)
                }
            }
        }
        // A new adapter is built on every load, so the callbacks below are attached again each
        // time.
        quoteListAdapter = FHSQuoteListAdapter(
                quoteItems,
                rc,
                this@FHSQuotelistFragment
        ).also { adapter ->
            adapter.stockCallback = {
                trackClick(it.name, it.symbol)
                startActivity(QuotationDetailActivity.createIntent(activity, it))
            }
            adapter.hkIndexCallback = {
                trackClick(it.name, it.code)
                startActivity(QuotationDetailActivity.createIntent(activity, it))
            }
            adapter.usIndexCallback = {
                trackClick(it.name, it.code)
                startActivity(QuotationDetailActivity.createIntent(activity, it))
            }
        }

        rc?.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Set only when rc exists. It opens the industry detail screen, and activity!! throws
            // if the fragment is detached.
            quoteListAdapter.industryCallback = {
                startActivity(FhsQuoteListDetailIntent.createIntent(it, activity!!))
            }
            adapter = quoteListAdapter
            activity?.let {
                layoutManager = LinearLayoutManager(it).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // Expands all industry groups so their stocks show without a tap.
                quoteListAdapter.expandAll()
                this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        updateScrollState(dy)
                    }
                })
                // The refresh header is closed only for loads that came from pull-to-refresh.
                if (isFromRefresh) {
                    refreshLayout?.finishRefreshing()
                }
                progress_widget?.showContent()
            }
        }
    }

    /**
     * dy == 0 means no vertical movement and is ignored. canScrollVertically(-1) is true when the
     * list is not at its top, and canScrollVertically(1) is true when more content lies below.
     */
    private fun updateScrollState(dy: Int) {
        if (dy == 0 || rc == null) {
            return
        }
        val scrollUp = rc.canScrollVertically(1)
        val scrollDown = rc.canScrollVertically(-1)
        // Reduces to scrollDown || (scrollUp && dy > 0). For example, with the list at its top
        // (scrollDown false) and dy = -5, this fails and false is posted.
        if (scrollUp && scrollDown || !scrollUp && scrollDown || scrollUp && dy > 0) {
            scrollable = true
            EventBus.getDefault()
                    .post(BoolHolder(true))
        } else if (!scrollUp || dy <= 0) {
            scrollable = false
            EventBus.getDefault()
                    .post(BoolHolder(false))
        }
    }

    /**
     * Logs one event with a fixed page title, the tapped item's name as the event name and its
     * code under "symbol".
     */
    private fun trackClick(title: String, symbol: String) {
        SensorsDataHelper.SensorsDataBuilder()
                .withTitle("行情列表页")
                .withEventName(title)
                .withParam("symbol", symbol)
                .track()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Market type comes from saved state, then from the fragment arguments, then defaults to
        // HK. arguments!! throws if the fragment was created without arguments.
        val type: MarketType = savedInstanceState?.getSerializable("key_page_type") as? MarketType
                ?: arguments!!.getSerializable("key_page_type") as? MarketType
                ?: MarketType.HK
        marketType = type
        // The presenter receives the market type before the refresh listener is attached, so any
        // reload already uses it.
        presenter.setMarketType(marketType)

        refreshLayout.setHeaderView(RefreshHeader(activity!!))
        // Only pull-down refresh is used, and load-more is disabled.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(RefreshListener())

        initProgressWidget()
    }

    private fun initProgressWidget() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {

            }

            override fun onErrorClick() {
                // Tapping the error view requests the data again.
                presenter.requestData(false)
            }
        })
    }

    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            presenter.reload()
        }
    }
}
