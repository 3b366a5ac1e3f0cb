/*
 * Shows a sortable fund-flow ranking list for one plate type, read from the fragment arguments,
 * and hands every data request to FundFlowPresenter, which reports back through the FundFlowView
 * callbacks. onCreateView reads the plate type, then onViewCreated builds the sort headers, the
 * list, pull-to-refresh and the retry handler. A first load runs on first visibility, and later
 * loads come from header taps, pull-to-refresh, error retries, bus refresh events and scrolling
 * near the list end. Each request carries the current selectedItem and plateType. Bus events
 * arrive only while the fragment is resumed and act only while it is visible.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.os.Bundle
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowRefreshEvent
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowView
import com.soltetec.newstar.module.quote.optional.fundFlow.adapter.FundFlowAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.presenter.FundFlowPresenter
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortHeader
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortKey
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.PlateType
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.RankType
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.ggt.httpprovider.data.BKFinance
import kotlinx.android.synthetic.main.fragment_fund_base.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class BaseFundFlowFragment : NBLazyFragment<FundFlowPresenter>(), View.OnClickListener, FundFlowView, FundFlowAdapter.FundFlowListener {
    /**
     * Sort header sent with every presenter request; it starts as its own main-inflow descending
     * header and becomes a map entry after the first header tap.
     */
    private var selectedItem: FundFlowSortHeader? = null
    /**
     * Set by onVisible and cleared by onInvisible; it gates onFundFlowRefreshEvent.
     */
    private var visible: Boolean = false
    private var refreshing: Boolean = false
    /**
     * True from a scroll-triggered load until finishLoading, so repeated idle scroll states cannot
     * stack requests.
     */
    private var loadingMore: Boolean = false
    private var adapter: FundFlowAdapter? = null

    private var plateType: Int? = null//板块类型

    /**
     * Maps each header TextView id to its sort state; onTabClick and the icon refresh loops go
     * through all five entries.
     */
    private val itemMap = HashMap<Int, FundFlowSortHeader>()

    /**
     * 重设page相关属性
     */
    private fun resetLoadingMore() {
        loadingMore = false
    }

    /**
     * 设置排序图标
     */
    private fun setSortIcon(view: TextView, rankType: RankType) {
        // Picks the arrow for the rank state: a neutral icon for DEFAULT, and distinct icons for
        // descending and ascending.
        val icon = when (rankType) {
            RankType.DEFAULT -> R.mipmap.ic_sort_default
            RankType.DES -> R.mipmap.ic_sort_descending
            RankType.ASC -> R.mipmap.ic_sort_ascending
        }
        val drawable = resources.getDrawable(icon)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * 资金流入、流出、净流入、大单净流入、涨跌幅点击

     * @param id
     */
    private fun onTabClick(id: Int) {
        // The non-null assertion holds because onClick only forwards the five ids that setupTabs
        // puts in the map.
        val mapItem = itemMap[id]!!
        mapItem.cycle()
        // Every header except the tapped one is reset, and all icons are redrawn, so at most the
        // tapped column shows a sort direction.
        for ((key, value) in itemMap) {
            if (key != id) {
                value.reset()
            }
            setSortIcon(value.textView, value.rankType)
        }

        selectedItem = itemMap[id]
        presenter.refreshPage(selectedItem, plateType, false)
    }

    /**
     * 头部设置排序键
     */
    private fun setupTabs() {
        // Both selectedItem and the main-inflow map entry start as DES on MainIn, so the first
        // request sorts by main inflow, largest first.
        selectedItem = FundFlowSortHeader(stock_main_inflow_tv, RankType.DES, FundFlowSortKey.MainIn)
        itemMap[R.id.stock_main_inflow_tv] = FundFlowSortHeader(stock_main_inflow_tv, RankType.DES, FundFlowSortKey.MainIn)
        itemMap[R.id.stock_main_outflow_tv] = FundFlowSortHeader(stock_main_outflow_tv, RankType.DEFAULT, FundFlowSortKey.MainOut)
        itemMap[R.id.stock_main_net_inflow_tv] = FundFlowSortHeader(stock_main_net_inflow_tv, RankType.DEFAULT, FundFlowSortKey.NetMainIn)
        itemMap[R.id.stock_large_single_net_tv] = FundFlowSortHeader(stock_large_single_net_tv, RankType.DEFAULT, FundFlowSortKey.NetMaxOrd)
        itemMap[R.id.stock_up_down_percentage_tv] = FundFlowSortHeader(stock_up_down_percentage_tv, RankType.DEFAULT, FundFlowSortKey.PlateRate)
        stock_main_inflow_tv.setOnClickListener(this)
        stock_main_outflow_tv.setOnClickListener(this)
        stock_main_net_inflow_tv.setOnClickListener(this)
        stock_large_single_net_tv.setOnClickListener(this)
        stock_up_down_percentage_tv.setOnClickListener(this)

        // Draws the starting icons: descending on main inflow and the default icon on the other
        // four headers.
        itemMap.forEach { entry ->
            setSortIcon(entry.value.textView, entry.value.rankType)
        }

        // Sets the name-column title by plate type; any value other than industry, concept or
        // area, including a missing one, falls back to the stock label.
        val nameString = when (plateType) {
            PlateType.INDUSTRY.value -> "行业名称"
            PlateType.CONCEPT.value -> "概念名称"
            PlateType.AREA.value -> "地区名称"
            else -> "沪深股票"
        }
        stock_name_tv.text = nameString

    }

    /**
     * 读取板块信息
     */
    private fun readPlateType() {
        // Runs in onCreateView, before setupTabs reads the value. It throws if the fragment was
        // built without arguments; a missing key gives 0.
        plateType = arguments!!.getInt(PLATE_TYPE)
    }


    /**
     * progress点击
     */
    private fun setupProgressClick() {
        optional_news_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {

            }

            // Retrying after an error repeats the current sort and plate, using the same
            // non-initial flag as pull-to-refresh.
            override fun onErrorClick() {
                presenter?.refreshPage(selectedItem, plateType, false)
            }
        })
    }

    /**
     * 初始化recyclerView, 设置列表的加载更多
     */
    private fun setupRecyclerView() {
        recycler_view_optional_news.layoutManager = LinearLayoutManager(activity)
        adapter = FundFlowAdapter()
        recycler_view_optional_news.adapter = adapter
        adapter!!.setFundFlowListener(this)
        adapter!!.bindScrollView(scroll_view)
        recycler_view_optional_news.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The request fires only when the list has items, scrolling has just stopped and
                // no scroll-triggered load is pending.
                if (!loadingMore) {
                    val recyclerAdapter = recycler_view_optional_news.adapter
                    if (recyclerAdapter != null && recyclerAdapter.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When refreshing is false this is always true; otherwise it holds only
                        // while the adapter has at most 20 items.
                        val isLoadMore = !refreshing || recyclerAdapter.itemCount < 20 + 1
                        if (isLoadMore) {
                            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                            // For example, with 30 items and the last visible position at 28, 30 -
                            // 28 = 2 meets the limit and starts a load; at position 27 it does
                            // not.
                            if (recyclerAdapter.itemCount - lastVisibleItemPosition<= 2) {
                                //刷新
                                presenter.loadFirstPage(selectedItem, plateType)
                                // Blocks further loads from scrolling until finishLoading calls
                                // resetLoadingMore; nothing else shown here clears it.
                                loadingMore = true
                            }
                        }
                    }
                }
            }
        })
    }


    /**
     * 刷新控件
     */
    private fun setupRefresh() {
        optional_news_refresh.setRefreshHeader(HeaderRefreshView(activity))
        // The refresh layout's own load-more is off, because paging is driven by the scroll
        // listener above.
        optional_news_refresh.setEnableLoadmore(false)
        optional_news_refresh.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                presenter.refreshPage(selectedItem, plateType, false)
            }
        })
    }

    override fun createPresenter(): FundFlowPresenter {
        return FundFlowPresenter(BaseModel(), this)
    }

    /**
     * 显示资金流向列表

     * @param news
     */
    override fun showFundFlow(news: List<BKFinance>) {
        // The synthetic view can be null once the view is destroyed, so late presenter results are
        // dropped.
        if (recycler_view_optional_news != null) {
            adapter?.setNews(news)
            // New data replaces the old list, so the list jumps back to the top instead of keeping
            // an offset from the previous sort.
            recycler_view_optional_news?.scrollToPosition(0)
        }
    }

    override fun onItemClick(position: Int) {
        // Opens the plate's component ranking, passing the security name as the title and the
        // security code as the extra.
        val item = adapter!!.getItem(position) as BKFinance
        activity!!.startActivity<QuoteRankActivity>("title" to item.SecurityName, "rankPage" to PlateComponentType.BK_PLATE_COMPONENT, "extra" to item.SecurityCode)
    }

    override fun showMoreFundFlow(news: List<BKFinance>) {
        // Appended rows are discarded while refreshing is set, so they cannot mix into a list that
        // is being replaced.
        if (!refreshing) {
            adapter?.appendNews(news)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            optional_news_progress.showProgress()
        }
        // Paired with finishLoading, which posts the toggle as false.
        EventBus.getDefault().post(FundFlowToggle(true))
    }

    override fun onVisible() {
        super.onVisible()
        // Lets the adapter restore its scroll position when the page is shown again.
        adapter?.restoreScrollPosition()
        visible = true
    }

    override fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.refresh()
        }
    }

    override fun showEmpty() {
        optional_news_progress.showEmpty()
    }

    override fun showContent() {
        optional_news_progress.showContent()
    }

    override fun showError() {
        optional_news_progress.showError()
    }

    override fun showNoMore() {
        // The footer lookups find nothing while the footer row is not attached to the list, so
        // these methods then return without doing anything.
        if (noMoreView == null) {
            return
        }
        noMoreView?.visibility = View.VISIBLE
    }

    override fun hideNoMore() {
        if (noMoreView == null) {
            return
        }
        noMoreView!!.visibility = View.INVISIBLE
    }

    override fun showLoadingMore() {
        if (footRefreshView == null) {
            return
        }
        footRefreshView?.visibility = View.VISIBLE
        // The loading animation is set again on each call and started only when it is not already
        // running.
        footRefreshView?.setImageResource(R.drawable.anim_drop_loading)
        val drawable = footRefreshView?.drawable as AnimationDrawable
        if (!drawable.isRunning)
            drawable.start()
    }

    /**
     * Ends the pull-refresh, posts the toggle-off event and clears loadingMore before the footer
     * check, so scroll loading unlocks even when the footer is absent.
     */
    override fun finishLoading() {
        optional_news_refresh.finishRefresh()
        EventBus.getDefault().post(FundFlowToggle(false))
        resetLoadingMore()
        if (footRefreshView == null) {
            return
        }
        val drawable = footRefreshView?.drawable
        if (drawable != null && drawable is AnimationDrawable) {
            if (drawable.isRunning) {
                drawable.stop()
            }
        }
        footRefreshView?.visibility = View.INVISIBLE
    }

    /**
     * Looked up again on each access because the footer is an adapter row that can be recycled or
     * detached.
     */
    private val footRefreshView: ImageView?
        get() = recycler_view_optional_news?.findViewById(R.id.iv_refresh_foot)


    private val noMoreView: LinearLayout?
        get() = recycler_view_optional_news?.findViewById(R.id.ll_no_more_container)

    /**
     * setupTabs runs first, because the scroll, refresh and retry handlers all read the
     * selectedItem it sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        setupRecyclerView()
        setupRefresh()
        setupProgressClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        readPlateType()
        return inflater.inflate(R.layout.fragment_fund_base, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared ScrollViewManager singleton when the fragment is destroyed.
        ScrollViewManager.getInstance().clear()
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Any other view id is ignored for sorting, but the click is still tracked below.
        when (view!!.id) {
            R.id.stock_main_inflow_tv, R.id.stock_main_outflow_tv, R.id.stock_main_net_inflow_tv, R.id.stock_large_single_net_tv, R.id.stock_up_down_percentage_tv -> onTabClick(view.id)
        }
        //无埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 刷新资金流向
     */
    @Subscribe
    fun onFundFlowRefreshEvent(fundFlowRefreshEvent: FundFlowRefreshEvent) {
        // visible is true only between onVisible and onInvisible, so refresh events are ignored
        // while the fragment is hidden.
        if (visible) {
            presenter?.refreshPage(selectedItem, plateType, false)
        }
    }

    /**
     * Unregistering in onPause pairs with registering in onResume, so each resume registers once
     * and the bus holds no reference while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onInvisible() {
        super.onInvisible()
        visible = false
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load is the only call that passes true as the last flag; every other refresh
        // passes false.
        presenter.refreshPage(selectedItem, plateType, true)
    }

    companion object {

        /**
         * Shared by readPlateType and newInstance, so the argument is written and read under the
         * same key.
         */
        private var PLATE_TYPE = "PLAT_TYPE"

        fun getArgumentKey(): String = PLATE_TYPE

        /**
         * Stores the plate type's int value in the arguments; this is the setup readPlateType
         * needs to avoid throwing.
         */
        fun newInstance(plateType: PlateType): BaseFundFlowFragment {
            val arguments = Bundle()
            arguments.putInt(getArgumentKey(), plateType.value)
            val fragment = BaseFundFlowFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
