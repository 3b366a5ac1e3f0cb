/*
 * Shows a paged list of warehouse stock records, driven by WareHouseChangePresenter through the
 * WareHouseChangeListView callbacks it implements. The first page is requested from
 * onFirstVisible. Pull-to-refresh and a click on the error state also ask for a fresh first page,
 * while scrolling to within two items of the end asks for the next page. The loading flag is set
 * when a next page is requested and cleared in stopFootAnimation, and it keeps idle-scroll events
 * from issuing overlapping page requests. The footer spinner and the "no more" container are
 * looked up by id inside the recycler view, so they respond only while those rows are attached.
 */
package com.soltetec.newstar.module.course.investGroup.warehouse.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.nortevio.appframework.FragmentPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.R
import com.soltetec.newstar.module.course.investGroup.warehouse.adapter.WarehouseRecordAdapter
import com.soltetec.newstar.module.course.investGroup.warehouse.presenter.WareHouseChangePresenter
import com.soltetec.newstar.module.course.investGroup.warehouse.view.WareHouseChangeListView
import com.soltetec.newstar.module.course.investGroup.warehouse.stock.StockHelper
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo
import kotlinx.android.synthetic.main.fragment_ware_house_change_list.*

/**
 * Lists the stock changes of an invest group's warehouse, with pull-to-refresh and paging on scroll.
 */
class WareHouseChangeListFragment : NBLazyFragment<WareHouseChangePresenter>(), WareHouseChangeListView {

    // Read from the arguments in onViewCreated and passed with every load request.
    private var investGroupType: String = ""
    private var adapter: WarehouseRecordAdapter? = null
    // Read only by the scroll listener; stopFootAnimation is the only place that resets it to
    // false.
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_ware_house_change_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is non-nullable, so the arguments must hold a non-null String under this key,
        // as newInstance stores it; otherwise this throws.
        investGroupType = arguments?.get("INVEST_GROUP_TYPE") as String
        initProgressContent()
        initRecyclerView()
        initRefreshLayout()
    }

    // The first page (flag true) is requested here rather than in onViewCreated.
    override fun onFirstVisible() {
        super.onFirstVisible()
        (presenter as WareHouseChangePresenter?)?.loadWareHouseChanges(true, investGroupType)
    }

    override fun createPresenter(): WareHouseChangePresenter {
        return createWareHouseChangePresenter()
    }

    override fun showError() {
        pc_opinion_list?.showError()
    }

    override fun showEmpty() {
        pc_opinion_list?.showEmpty()
    }

    override fun showLoading() {
        pc_opinion_list?.showProgress()
    }

    override fun showContent() {
        pc_opinion_list?.showContent()
    }

    // Replaces the list and jumps to the top, so a reloaded first page is shown from its first
    // row.
    override fun showStocks(news: List<WareHouseStockInfo>) {
        adapter?.setStocks(news)
        rcy_data_opinion_list?.scrollToPosition(0)
    }

    // Returns quietly when the footer row is not attached. The drawable is set again on every
    // call, and start is skipped if the animation is already running.
    override fun startFootAnimation() {
        if (getRefreshFootView() == null) return
        getRefreshFootView()?.visibility = View.VISIBLE
        getRefreshFootView()?.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = getRefreshFootView()?.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    // Ends the pull-to-refresh and clears the paging flag before the footer check. Both kinds of
    // load therefore finish here, even when the footer row is not attached.
    override fun stopFootAnimation() {
        finishRefresh()
        loading = false
        val imageView = getRefreshFootView() ?: return
        // Safe cast, because the footer may still hold a non-animation drawable if
        // startFootAnimation never ran.
        val animationDrawable = imageView.drawable as? AnimationDrawable
        if (animationDrawable != null && animationDrawable.isRunning) {
            animationDrawable.stop()
        }
        imageView.visibility = View.INVISIBLE
    }

    override fun appendStocks(news: List<WareHouseStockInfo>) {
        adapter?.addStocks(news)
    }

    override fun hideNoMore() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    override fun clearStocks() {
        adapter?.refresh()
    }

    override fun showNoMore() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    private fun initProgressContent() {
        val progressContent = pc_opinion_list ?: return
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // A click on the empty state does nothing.
            override fun onEmptyClick() {
            }

            // Retrying from the error state reloads from the first page.
            override fun onErrorClick() {
                (presenter as WareHouseChangePresenter?)?.loadWareHouseChanges(true, investGroupType)
            }
        })
    }


    private fun initRefreshLayout() {
        val refreshLayout: SmartRefreshLayout = smart_refresh_opinion_list
        refreshLayout.setRefreshHeader(HeaderRefreshView(context))
        // The layout's own load-more is off; paging comes from the scroll listener in
        // initRecyclerView.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                (presenter as WareHouseChangePresenter?)?.loadWareHouseChanges(true, investGroupType)
            }
        })
    }

    // Also called by stopFootAnimation.
    fun finishRefresh() {
        smart_refresh_opinion_list?.finishRefresh()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        rcy_data_opinion_list.layoutManager = layoutManager
        adapter = WarehouseRecordAdapter()
        adapter?.setStockClickListener(object : WarehouseRecordAdapter.OnStockClickListener{
            override fun onStockClick(wareHouseStockInfo: WareHouseStockInfo) {
                // Throws if the fragment is detached from its activity when a row is clicked.
                StockHelper.openQuotation(activity!!,wareHouseStockInfo.symbol,wareHouseStockInfo.stock_name)
            }
        })
        rcy_data_opinion_list.adapter = adapter
        rcy_data_opinion_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Skipped while a page request is pending or before the adapter exists.
                if (loading || adapter == null) return
                if (adapter!!.itemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Checked only once scrolling settles. For example, with 20 items and last
                        // visible position 18, the remainder is 2 and the next page loads. At
                        // position 17 the remainder is 3 and nothing happens.
                        val pos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        val reMainPos = adapter!!.itemCount - pos
                        if (reMainPos <= 2) {
                            (presenter as WareHouseChangePresenter?)?.loadWareHouseChanges(false, investGroupType)
                            loading = true
                        }
                    }
                }
            }
        })

    }

    // View.findViewById searches the recycler's current children, so this is null when the footer
    // row is scrolled out or not yet bound.
    private fun getRefreshFootView(): ImageView? {
        return rcy_data_opinion_list?.findViewById(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        return rcy_data_opinion_list?.findViewById(R.id.ll_no_more_container)
    }

    fun createWareHouseChangePresenter(): WareHouseChangePresenter {
         // Builds the presenter with a new BaseModel and this fragment as its view.
         return WareHouseChangePresenter( BaseModel(),this)
    }

    companion object {

        /**
         * create
         */
        fun newInstance(investGroupType: String?): WareHouseChangeListFragment {
            // Stores the type under the same key that onViewCreated reads.
            return WareHouseChangeListFragment().apply {
                arguments = Bundle().apply {
                    putString("INVEST_GROUP_TYPE", investGroupType)
                }
            }
        }
    }

}
