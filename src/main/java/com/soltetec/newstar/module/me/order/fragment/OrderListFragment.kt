/*
 * Shows a paged list of orders in a lazily loaded fragment that drives an OrderListPresenter and
 * receives its results through the OrderListView callbacks. When the view is created, the refresh
 * header, the recycler view with its adapter and scroll listener, and the progress container are
 * set up, but the first load waits for onFirstVisible. Pull-to-refresh and error taps ask the
 * presenter to reload, and scrolling near the end asks for the next page. The loadingMore flag is
 * set by the scroll listener and cleared only in hideFooterLoading, so no further page is
 * requested by scrolling until the presenter calls that.
 */
package com.soltetec.newstar.module.me.order.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.headline.HeadlineApi
import com.soltetec.newstar.module.me.order.adapter.OrderListAdapter
import com.soltetec.newstar.module.me.order.presenter.OrderListPresenter
import com.soltetec.newstar.module.me.order.view.OrderListView
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.navigation.NavigationRouter
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.OrderBean
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment : NBLazyFragment<OrderListPresenter>(), OrderListView {

    private var adapter:OrderListAdapter?= null

    // While true, the scroll listener ignores idle events, so paging resumes only after
    // hideFooterLoading runs.
    private var loadingMore = false

    // Looked up inside the recycler view on every access, so it stays null until the row holding
    // it has been laid out, and each caller must handle null.
    private val footerRefreshImage: ImageView?
        get() = rcy_order_list?.findViewById(R.id.iv_refresh_foot) as ImageView?

    private val noMoreContainer: LinearLayout?
        get() = rcy_order_list?.findViewById(R.id.ll_no_more_container) as LinearLayout?

    private fun initData() {

    }

    private fun initViews() {
        initRefreshLayout()
        initRecyclerView()
        initProgressContent()
    }

    private fun initRefreshLayout() {
        smart_refresh_order_list!!.setRefreshHeader(HeaderRefreshView(context))
        // The layout's own load-more is turned off because paging is driven by the scroll listener
        // below.
        smart_refresh_order_list!!.setEnableLoadmore(false)
        smart_refresh_order_list!!.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                presenter.loadOrders(true)
            }
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        rcy_order_list!!.layoutManager = layoutManager
        adapter = OrderListAdapter()
        // Links tapped inside an order row are opened through the app router with this fragment's
        // context.
        adapter?.setStockClickListener { link ->
            NavigationRouter.openUrl(context, link)
        }
        rcy_order_list!!.adapter = adapter
        rcy_order_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (loadingMore) return
                // An empty list never triggers paging, even when the idle state is reached.
                if (adapter == null || adapter!!.itemCount <= 0) return
                // load the next page once scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Example: with 20 items, last visible position 18 gives 20 - 18 = 2, so the
                    // next page is requested, while position 17 gives 3 and nothing happens.
                    if (adapter!!.itemCount - lastVisibleItemPosition <= 2) {
                        presenter.loadMore()
                        loadingMore = true
                    }
                }
            }
        })
    }

    private fun initProgressContent() {
        if (pc_order_list == null) return
        pc_order_list!!.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {

            }

            override fun onErrorClick() {
                // Retrying after an error uses the same no-argument loadOrders call as the first
                // load.
                presenter.loadOrders()
            }
        })
    }

    override fun setOrders(coupons: List<OrderBean>) {
        adapter?.setOrders(coupons)
        // A replaced list is scrolled back to its first item rather than keeping the old scroll
        // offset.
        rcy_order_list?.scrollToPosition(0)
    }

    override fun appendOrders(coupons: List<OrderBean>) {
        // Appended pages keep the current scroll position so the user continues from where they
        // stopped.
        adapter?.appendOrders(coupons)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load is deferred until the fragment first becomes visible instead of running
        // at view creation.
        presenter?.loadOrders()
    }

    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter(HeadlineApi(), this)
    }

    override fun showLoading() {
        pc_order_list.showProgress()
    }

    override fun showError() {
        pc_order_list.showError()
    }

    override fun showEmpty() {
        pc_order_list.showEmpty()
    }

    override fun showContent() {
        pc_order_list.showContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        // Setup must run after the layout is inflated, because the synthetic view accessors read
        // from it.
        initViews()
    }

    override fun showFooterLoading() {
        if (footerRefreshImage == null) return
        footerRefreshImage?.visibility = View.VISIBLE
        footerRefreshImage?.setImageResource(R.drawable.anim_drop_loading)
        // The cast assumes the loading resource is an AnimationDrawable, and it is only started
        // when not already running, so repeated calls don't restart it.
        val drawable = footerRefreshImage?.drawable as AnimationDrawable
        if (!drawable.isRunning) {
            drawable.start()
        }
    }

    override fun hideFooterLoading() {
        // The flag is cleared before the null check, so paging can resume even when the footer
        // image is absent.
        loadingMore = false
        if (footerRefreshImage == null) return
        val drawable = footerRefreshImage!!.drawable
        if (drawable != null && drawable is AnimationDrawable) {
            val animationDrawable = drawable
            if (animationDrawable.isRunning) {
                animationDrawable.stop()
            }
        }
        // INVISIBLE keeps the footer's space, so the list height does not jump when loading ends.
        footerRefreshImage!!.visibility = View.INVISIBLE
    }

    override fun refresh() {
        if (adapter == null) return
        adapter!!.refresh()
    }

    override fun showNoMore() {
        noMoreContainer?.visibility = View.VISIBLE
    }

    override fun hideNoMore() {
        noMoreContainer?.visibility = View.INVISIBLE
    }

    override fun finishRefresh() {
        smart_refresh_order_list.finishRefresh()
    }
}
