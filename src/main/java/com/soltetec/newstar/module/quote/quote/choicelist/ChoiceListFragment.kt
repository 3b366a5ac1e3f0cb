/*
 * Shows the stocks of one selected subject, with a sortable header, an optional footer link and
 * header and shadow changes driven by scrolling. Stocks arrive through setChoiceMainSubject, are
 * converted into Stock objects and handed to the presenter, which answers through showStocks or
 * showEmpty. The list adapter is wrapped by a HeaderFooterAdapter, and an observer forwards the
 * inner adapter's onChanged notifications to the wrapper. Header tab clicks reset the other sort
 * column to Normal and ask the presenter to toggle sorting; the presenter reports back through
 * showQuoteSort and showPriceSort.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorneza.data.Stock
import com.lorneza.data.type.MarketType
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.QuoteSortType
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener
import com.soltetec.newstar.module.trade.TradeHelper
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.SpanUtils
import com.soltetec.newstar.support.widget.HeaderFooterAdapter
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_choice_list.*

class ChoiceListFragment : NBLazyFragment<ChoiceListPresenter3>(), ChoiceListView2 {

    // Wraps choiceListAdapter so a footer can be appended; it is null before setupFootView runs
    // and after onDestroyView, hence the safe calls.
    var headerFooterAdapter: HeaderFooterAdapter? = null
        private set

    private var footView: View? = null

    private lateinit var marketType: MarketType

    private lateinit var choiceListAdapter: ChoiceListAdapter

    // Only onChanged is overridden, so item-range notifications on the inner adapter do not reach
    // the wrapper.
    private val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            headerFooterAdapter?.notifyDataSetChanged()
        }
    }

    // Reused buffer that is cleared and refilled for each subject, then passed to the presenter.
    private val stockList = mutableListOf<Stock>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_choice_list
    }

    override fun createPresenter(): ChoiceListPresenter3 {
        return ChoiceListPresenter3(ChoiceListPlaceholder(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because it creates headerFooterAdapter and the footer view that later footer
        // updates use.
        setupRecyclerView()
        setupHeadTabs()
        initMarketType(savedInstanceState)
    }

    override fun onDestroyView() {
        // Undoes the registrations from setupRecyclerView so the recycler view no longer holds
        // this fragment's adapter, observer or listener once the view is gone.
        choiceListAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        rc?.removeOnScrollListener(scrollListener)
        rc?.adapter = null
        headerFooterAdapter = null
        footView = null
        super.onDestroyView()
    }

    private fun initMarketType(savedInstanceState: Bundle?) {
        // Saved state is checked before the fragment arguments; if neither holds a MarketType, HK
        // is used.
        val type = savedInstanceState?.get("key_page_type") as? MarketType
                ?: arguments?.getSerializable("key_page_type") as? MarketType
        marketType = type ?: MarketType.HK
        presenter.setMarketType(marketType)
    }

    fun setChoiceMainSubject(choiceMainSubject: ChoiceMainSubject) {
        fillStockList(choiceMainSubject)
    }

    private fun fillStockList(subject: ChoiceMainSubject?) {

        // Cleared even when the subject or its stocks are null, so a null subject sends an empty
        // list to the presenter.
        stockList.clear()

        subject?.stocks?.let {
            // Each subject entry becomes a new Stock in the same order, with its code stored as
            // symbol.
            it.indices.mapTo(stockList) {index ->
                Stock().apply {
                    symbol = it[index].code
                    name = it[index].name
                    exchange = it[index].exchange
                    market = it[index].market
                }
            }
        }

        presenter.updateStocks(stockList)
    }

    /**
     * 刷新排序
     */



    override fun showQuoteSort(quoteSortType: QuoteSortType){
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun showPriceSort(priceStockSortType: QuoteSortType){
        oshw.setCurrentTitleBarPriceState(priceStockSortType)
    }

    override fun onVisible() {
        super.onVisible()
        // Login state can change while the page is hidden, so the footer is recomputed each time
        // the page becomes visible.
        updateFooter()
        headerFooterAdapter?.notifyDataSetChanged()
    }

    override fun getStockList(): List<Stock> {
        // Returns what the adapter currently holds, not the stockList buffer.
        return choiceListAdapter.getItems()
    }

    override fun showPermissionHint() {
        TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
    }

    override fun getLayoutManager(): LinearLayoutManager {
        // Valid only after setupRecyclerView has installed the LinearLayoutManager; before that
        // the cast fails.
        return rc.layoutManager as LinearLayoutManager
    }

    override fun showEmpty() {
        choiceListAdapter.clearItems()
        progress_widget?.showEmptyView()
    }

    override fun showStocks(list: List<Stock>) {
        choiceListAdapter.setItems(list)
        // An empty list shows the empty view instead of the content.
        if (list.isNotEmpty()) {
            progress_widget?.showContent()
        } else {
            progress_widget?.showEmptyView()
        }
    }

    private fun setupRecyclerView() {
        choiceListAdapter = ChoiceListAdapter(rc, this)
        // A click records an analytics event before opening the detail screen for that stock.
        choiceListAdapter.setItemClickListener { stock ->
            trackStockClick(stock?.name, stock?.symbol)
            startActivity(QuotationDetailActivity.createIntent(activity, stock))
        }

        setupFootView()
        // The wrapper, not choiceListAdapter, is attached so that footers can be shown.
        rc.adapter = headerFooterAdapter
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rc.layoutManager = linearLayoutManager
        rc.addOnScrollListener(scrollListener)
    }

    override fun refreshView() {
        updateFooter()
        headerFooterAdapter?.notifyDataSetChanged()
    }

    private fun updateFooter() {
        // 目前只针对港股
        if (marketType == MarketType.HK) {
            if (!UserHelper.getInstance().isGuestMode) {
                // The footerCount check keeps repeated refreshes from adding the same footer
                // twice.
                if (headerFooterAdapter?.footerCount == 0) {
                    headerFooterAdapter?.addFooter(footView)
                }
                return
            }
        }
        headerFooterAdapter?.clearFooters()
    }

    private fun setupFootView() {
        footView = LayoutInflater.from(activity).inflate(R.layout.item_gg_tab_foot_view, null)
        footView?.apply {
            val footTv: TextView? = findViewById(R.id.item_gg_foot_tv)
            footTv?.text = SpanUtils.createFootLinkSpan(activity, object : SpanUtils.SpanClickListener{
                override fun onSpanClick() {
                    openLogin()
                }
            })
            footTv?.movementMethod = LinkMovementMethod.getInstance()
        }
        // Created here so that setupRecyclerView can attach it right after setupFootView returns.
        headerFooterAdapter = HeaderFooterAdapter(choiceListAdapter)
        choiceListAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    private fun openLogin() {
        // Users who are not logged in go to one-key login; logged-in users go to the level-2 page.
        if (!UserHelper.getInstance().isLogin) {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other")
            return
        }
        TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
    }

    private fun setupHeadTabs() {
        oshw.setTabClickListener(object : OptionalChangeListener {
            override fun onRiseHeaderClick(quoteSortType: QuoteSortType) {
                // Sorting by one column resets the other column's header to Normal, so only one
                // column shows a sort state at a time.
                oshw.setCurrentTitleBarPriceState(QuoteSortType.Normal)
                presenter.toggleQuoteSort(quoteSortType)
            }

            override fun onPriceHeaderClick(quoteSortType: QuoteSortType) {
                oshw.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal)
                presenter.togglePriceSort(quoteSortType)
            }
        })
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Same condition as the footer: for non-guest users on HK, a scroll state change
            // triggers nothing.
            if (marketType == MarketType.HK && !UserHelper.getInstance().isGuestMode) {
                return
            }

            // Otherwise the presenter is asked to subscribe once scrolling stops, but only when
            // the wrapped adapter holds more than 30 items, footer included; with 25 items no call
            // is made.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    rc.adapter!!.itemCount > 30) {
                presenter.subscribeFDZQStocks()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //只有滑动列表才触发
            handleScroll(dy)
        }
    }


    /**
     * @param distance <0--手指往下滑动；>0--手指往上滑动
     */
    private fun handleScroll(distance: Int) {
        // A dy of 0 is ignored, so only real movement changes the header.
        if (distance == 0 || rc == null) {
            return
        }

        // canScrollVertically(1) is true when more content lies below, and canScrollVertically(-1)
        // is true when the list is not at its top.
        val verticalScrollFromUp = rc.canScrollVertically(1)
        val verticalScrollFromDown = rc.canScrollVertically(-1)
        // The header expands and the shadow shows when the list is away from its top, or when it
        // is at the top and distance is positive with content below.
        if ((verticalScrollFromUp && verticalScrollFromDown)
                || (!verticalScrollFromUp && verticalScrollFromDown)
                || (verticalScrollFromUp && distance > 0)) {
            showTopShadow()
            expandHead()
            return
        }
        // Reached only at the top of the list. For example, at the top with distance -5, the first
        // test fails and this one passes, so the shadow hides and the header collapses.
        if (!verticalScrollFromUp || distance <= 0) {
            hideTopShadow()
            collapseHead()
        }
    }

    private fun expandHead() {
        oshw?.onListScrolled()
    }

    private fun collapseHead() {
        oshw?.onListAtTop()
    }

    private fun showTopShadow() {
        top_shadow?.visibility = View.VISIBLE
    }

    private fun hideTopShadow() {
        // INVISIBLE keeps the shadow's layout space, so toggling it does not shift the list.
        top_shadow?.visibility = View.INVISIBLE
    }

    private fun trackStockClick(name: String?, symbol: String?) {
        // Sends the stock name and symbol with the click event exactly as given, including nulls.
        SensorsDataHelper.SensorsDataBuilder()
                .withTitle("精选列表页")
                .withEventName("个股点击")
                .withParam("name", name)
                .withParam("symbol", symbol)
                .track()
    }

}
