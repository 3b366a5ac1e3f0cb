/*
 * Shows one coupon type in a pull-to-refresh list with loading, empty and error states, and loads
 * the first page when the fragment first becomes visible. The presenter calls back through the
 * contract methods. showCoupons replaces the list, appendCoupons adds to it, and the state and
 * animation methods switch the progress view and the footer views. couponType comes from the
 * arguments in onCreateView and is passed to every loadPage call. A pull refresh calls loadPage
 * with true. Scrolling near the end calls refresh and sets loading, which stays set until
 * stopRefreshAnim clears it.
 */
package com.soltetec.newstar.module.me.coupon.fragment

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
import com.soltetec.newstar.module.me.coupon.adapter.CouponAdapter
import com.soltetec.newstar.module.me.coupon.contract.CouponContract
import com.soltetec.newstar.module.me.coupon.presenter.CouponListPresenter
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.navigation.NavigationRouter
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.CouponBean
import kotlinx.android.synthetic.main.fragment_coupon_list.*

class CouponListFragment : NBLazyFragment<CouponListPresenter>(), CouponContract {

    private var couponAdapter: CouponAdapter? = null
    // Stops the scroll listener from sending repeat requests. It is set when a near-end request is
    // made and cleared only in stopRefreshAnim.
    private var loading = false
    companion object {
        const val COUPON_TYPE = "coupon_type"
    }

    // Stays 0 until onCreateView reads it from the arguments.
    private var couponType: Int = 0

    override fun createPresenter(): CouponListPresenter {
        return CouponListPresenter(HeadlineApi(), this)
    }

    override fun showCoupons(coupons: MutableList<CouponBean>) {
        couponAdapter?.setCoupons(coupons)
        // Scrolls back to the top, so a replaced list is shown from its first item.
        rcy_coupon_list?.scrollToPosition(0)
    }

    override fun appendCoupons(coupons: MutableList<CouponBean>) {
        couponAdapter?.appendCoupons(coupons)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val presenter = presenter as CouponListPresenter?
        presenter?.loadPage(couponType)
    }

    private fun getRefreshIcon(): ImageView? {
        // findViewById on the RecyclerView searches only its attached children, so this finds the
        // icon only while the footer row is on screen; otherwise it returns null.
        return rcy_coupon_list?.findViewById(R.id.iv_refresh_foot)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // arguments!! throws when the fragment has no arguments. A missing key gives 0, the
        // Bundle.getInt default.
        couponType = arguments!!.getInt(COUPON_TYPE)
        return inflater.inflate(R.layout.fragment_coupon_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAll needs the inflated views, so it runs here after super.onViewCreated.
        initData()
        initAll()
    }

    private fun initData() {

    }

    // ---------------------- View ---------------------- //

    override fun showLoading() {
        // pc_coupon_list is a ProgressContent that switches between the progress, empty, error and
        // content states.
        pc_coupon_list.showProgress()
    }

    override fun showEmpty() {
        pc_coupon_list.showEmpty()
    }

    override fun showContent() {
        pc_coupon_list.showContent()
    }

    override fun showError() {
        pc_coupon_list.showError()
    }

    override fun startRefreshAnim() {
        // When the footer is not attached, nothing is animated.
        val refreshIcon = getRefreshIcon() ?: return

        refreshIcon.visibility = View.VISIBLE
        // The drawable is set again each time before the cast, so the cast depends on
        // anim_drop_loading being an AnimationDrawable.
        refreshIcon.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = refreshIcon.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun stopRefreshAnim() {
        // loading is cleared even when the icon is absent, so the next near-end scroll can request
        // again.
        loading = false
        val refreshIcon = getRefreshIcon() ?: return
        val animationDrawable = refreshIcon.drawable
        // Checks the type because the icon may still hold a drawable that is not an
        // AnimationDrawable.
        if (animationDrawable is AnimationDrawable && animationDrawable.isRunning) {
            animationDrawable.stop()
        }
        refreshIcon.visibility = View.INVISIBLE
    }

    override fun refreshList() {
        couponAdapter?.refreshData()
    }

    override fun showNoMore() {
        // Has no effect while the footer row is not attached.
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun hideNoMore() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    override fun finishLoadMore() {
        // Ends the pull-to-refresh header's refreshing state.
        smart_refresh_coupon_list.finishRefresh()
    }


    // ---------------------- View ---------------------- //

    // ---------------------- Init ---------------------- //

    private fun initAll() {
        // Called from onViewCreated after the layout is inflated.
        initRefresh()
        initRecycler()
        initProgress()
    }

    private fun initRefresh() {
        val headerRefresh = HeaderRefreshView(context)
        smart_refresh_coupon_list.setRefreshHeader(headerRefresh)
        // The layout's own load-more is turned off; more coupons are loaded by the scroll listener
        // in initRecycler.
        smart_refresh_coupon_list.setEnableLoadmore(false)
        smart_refresh_coupon_list.setOnRefreshListener(object : OnRefreshListener {
            // Passes true, unlike the first-visible load and the error-retry load.
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                (presenter as CouponListPresenter).loadPage(couponType, true)
            }
        })
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        rcy_coupon_list.layoutManager = layoutManager
        couponAdapter = CouponAdapter().apply {
            // The string passed to the listener is opened through NavigationRouter.
            setStockClickListener {
                NavigationRouter.openUrl(context, it)
            }
        }
        rcy_coupon_list.adapter = couponAdapter
        rcy_coupon_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val adapter = couponAdapter
                if (loading || adapter == null) return
                // Request the next page once scrolling stops near the end of the list
                if (adapter.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because a LinearLayoutManager is set on this list above.
                    val manager = recyclerView.getLayoutManager() as LinearLayoutManager
                    val lastItemPosition = manager.findLastVisibleItemPosition()
                    // With 10 coupons plus the footer, itemCount is 11. A last visible position of
                    // 9 gives 2 and sends the request; a last visible position of 8 gives 3 and
                    // does not.
                    if (adapter.itemCount - lastItemPosition <= 2) {
                        (presenter as CouponListPresenter).refresh()
                        loading = true
                    }
                }
            }
        })
    }

    private fun getNoMoreContainer(): LinearLayout? {
        // Returns null while the footer row is not attached, so showNoMore and hideNoMore then do
        // nothing.
        val refreshIcon = rcy_coupon_list?.findViewById<LinearLayout>(R.id.ll_no_more_container) ?: return null
        return refreshIcon
    }

    private fun initProgress() {
        pc_coupon_list?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Tapping the empty state does nothing.
            override fun onEmptyClick() {

            }

            // Tapping the error state loads the first page again for the same coupon type.
            override fun onErrorClick() {
                (presenter as CouponListPresenter).loadPage(couponType)
            }
        }) ?: return
    }

    // ---------------------- Init ---------------------- //
}
