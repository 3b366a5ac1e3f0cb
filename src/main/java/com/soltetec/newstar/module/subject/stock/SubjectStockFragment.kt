/*
 * Shows a sortable stock list in a RecyclerView whose adapter is wrapped by a HeaderFooterAdapter,
 * with a footer link that leads to login or an upgrade page. onViewCreated wires the sort header,
 * builds the adapter chain and resets the header state. Stock data arrives through updateStocks
 * and showStocks: updateStocks switches the ProgressContent between content and empty and updates
 * the footer, while showStocks pushes the list into the inner adapter on the UI thread. Scroll
 * callbacks toggle a top shadow and raise or lower the title bar, and sort header clicks go to the
 * presenter, whose result returns through showChangeStyle.
 */
package com.soltetec.newstar.module.subject.stock

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nortevio.appframework.FragmentPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.QuoteSortType
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener
import com.soltetec.newstar.module.quote.optional.view.DayOpticalStockListHeadWrap
import com.soltetec.newstar.module.trade.TradeHelper
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.SpanUtils
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.HeaderFooterAdapter
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper

class SubjectStockFragment : NBLazyFragment<SubjectStockPresenter>(), OptionalChangeListener, StockListView {

    private var stockAdapter: StockAdapter? = null

    private var footerAdapter: HeaderFooterAdapter? = null

    private var footerView: View? = null

    private var stockList = ArrayList<Stock>()

    private var hasMore = false

    /**
     * The RecyclerView is bound to the wrapping footer adapter, not to stockAdapter, so a full
     * data change on the inner adapter has to be forwarded here for the list to redraw.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            currentFooterAdapter()?.notifyDataSetChanged()
        }
    }

    private fun setupViews(activity: FragmentActivity) {

        // The view is looked up in the fragment's own layout, so this only works once
        // onViewCreated has a view; frv!! below throws if the id is missing.
        val frv = view?.findViewById<FixedRecycleView>(com.soltetec.newstar.R.id.frv_stock)

        frv?.layoutManager = LinearLayoutManager(activity)
        stockAdapter = StockAdapter(this)
        stockAdapter?.setOnItemClickListener { stock ->
            startActivity(QuotationDetailActivity.createIntent(this@SubjectStockFragment.activity!!, stock))
        }
        // This must follow the creation of stockAdapter, because the wrapper and the data observer
        // are both built around that instance.
        setupFooterAdapter()
        frv!!.adapter = footerAdapter
        frv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollUi(dy)
            }
        })
    }

   private fun updateScrollUi(dy: Int) {
       val frv = view?.findViewById<FixedRecycleView>(com.soltetec.newstar.R.id.frv_stock)

        // canScrollVertically(1) is true while content remains below, and -1 while content remains
        // above.
        val canScrollDown = frv?.canScrollVertically(1)
        val canScrollUp = frv?.canScrollVertically(-1)

        // A callback with dy 0 leaves the shadow and title bar as they are. When the list is at
        // the top with rows below, scrolling down (dy>0) takes the third branch and shows the
        // shadow. Scrolling back to the top (dy<0) takes the fourth branch and hides it. Whenever
        // content remains above, the first two branches show it whatever dy is.
        if (dy != 0 && frv != null) {
            when {
                //  有滑动空间且未到最上方,增添阴影,都且未到最下方，增添标题栏阴影
                ((canScrollDown!!) && (canScrollUp!!)) -> {
                    showTopShadow()
                    raiseTitleBar()
                }
                //空间仅够上滑，则增添标题栏阴影，
                (!(canScrollDown!!) && (canScrollUp!!)) -> {
                    showTopShadow()
                    raiseTitleBar()
                }
                (canScrollDown) and (dy > 0) -> {
                    showTopShadow()
                    raiseTitleBar()
                }
                (!(canScrollDown)) or (dy <= 0) -> {
                    //其他情况则去除标题栏阴影
                    hideTopShadow()
                    lowerTitleBar()
                }
            }
        }
    }

    private fun initTabListener() {
        // Registers this fragment as the OptionalChangeListener, so sort header taps arrive in
        // onRiseHeaderClick and onPriceHeaderClick.
        view!!.findViewById<DayOpticalStockListHeadWrap>(com.soltetec.newstar.R.id.oshw).setTabClickListener(this)
    }

    private fun setupFooterAdapter() {
        // The footer view is inflated only once here; refreshFooterState later adds this same
        // instance to the wrapper or removes it.
        footerView = LayoutInflater.from(activity).inflate(com.soltetec.newstar.R.layout.item_gg_tab_foot_view, null)
        val tvFoot = footerView?.findViewById<TextView>(com.soltetec.newstar.R.id.item_gg_foot_tv)
        tvFoot?.let {
            it.text = SpanUtils.createFootLinkSpan(activity, object : SpanUtils.SpanClickListener {
                override fun onSpanClick() {
                    openLoginOrVipPage()
                }
            })
        }

        // Without LinkMovementMethod the clickable span set above would not receive taps.
        tvFoot?.movementMethod = LinkMovementMethod.getInstance()

        footerAdapter = HeaderFooterAdapter(stockAdapter)
        stockAdapter?.registerAdapterDataObserver(adapterDataObserver)
    }

    private fun refreshFooterState() {
        // Guests and lists with no more data get no footer. The footerCount check stops the same
        // view from being added twice, and it is false when footerAdapter is null, so nothing is
        // added then.
        if (UserHelper.getInstance().isGuestMode || !hasMore) {
            footerAdapter?.clearFooters()
        } else if (footerAdapter?.footerCount == 0) {
            footerAdapter?.addFooter(footerView)
        }
    }

    /*
    * 开通权限
    * */
    private fun openLoginOrVipPage() {
        // A user who is not logged in is sent to one-key login first; only a logged-in user goes
        // to the level 2 page.
        if (!UserHelper.getInstance().isLogin) {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other")
        } else {
            TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
        }
    }

    /*
    * 上移标题栏阴影
    * */
    private fun raiseTitleBar() {
        view?.findViewById<DayOpticalStockListHeadWrap>(com.soltetec.newstar.R.id.oshw)?.raise()
    }

    /*
    * 下移标题栏阴影
    * */
    private fun lowerTitleBar() {
        view?.findViewById<DayOpticalStockListHeadWrap>(com.soltetec.newstar.R.id.oshw)?.lower()
    }

    /*
*   增添top阴影
* */
    private fun showTopShadow() {
        view?.findViewById<ImageView>(com.soltetec.newstar.R.id.top_shadow)?.visibility = View.VISIBLE
    }

    /*
    *   去除top阴影
    * */
    private fun hideTopShadow() {
        view?.findViewById<ImageView>(com.soltetec.newstar.R.id.top_shadow)?.visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_subject_stock
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabListener()
        // setupViews needs the attached activity for the layout manager, the inflater and the
        // click handler.
        setupViews(activity!!)
        val oshw = view.findViewById<DayOpticalStockListHeadWrap>(com.soltetec.newstar.R.id.oshw)
        oshw.initState()
    }

    override fun createPresenter(): SubjectStockPresenter {
        return createSubjectPresenter()
    }

    /**
     * The presenter decides the new sort order; the header's look is updated later through
     * showChangeStyle.
     */
    override fun onRiseHeaderClick(quoteSortType: QuoteSortType) {
        (presenter as SubjectStockPresenter).toggleSortType(quoteSortType)
    }

    override fun onPriceHeaderClick(quoteSortType: QuoteSortType) {

    }

    fun currentFooterAdapter(): HeaderFooterAdapter? {
        return footerAdapter
    }

    fun createSubjectPresenter(): SubjectStockPresenter {
        return SubjectStockPresenter(BaseModel(), this)
    }

    fun updateStocks(stockList: ArrayList<Stock>, hasMore: Boolean) {
        // hasMore is stored before refreshFooterState reads it. An empty list only shows the empty
        // state and leaves the adapter and the footer untouched.
        this.hasMore = hasMore
        this.stockList = stockList

        if (stockList.isNotEmpty()) {
            view!!.findViewById<ProgressContent>(com.soltetec.newstar.R.id.pc).showContent()

            (presenter as SubjectStockPresenter).showStocks(stockList)
            refreshFooterState()
        } else {
            view!!.findViewById<ProgressContent>(com.soltetec.newstar.R.id.pc).showEmpty()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateAdapterStocks(stockList: ArrayList<Stock>) {
        stockAdapter?.setStocks(stockList)
    }

    override fun showStocks(stocks: List<Stock?>?) {
        // When the fragment is detached, activity is null and the update is dropped. runOnUiThread
        // lets this method be called from a background thread.
        activity?.let {
            it.runOnUiThread {
                updateAdapterStocks(stocks as ArrayList<Stock>)
            }
        }
    }

    override fun showChangeStyle(quoteSortType: QuoteSortType) {
        view!!.findViewById<DayOpticalStockListHeadWrap>(R.id.oshw).setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun refreshFooter() {
        // Changing the footer alone does not redraw the list, so the wrapper is notified after the
        // footer is updated.
        refreshFooterState()
        footerAdapter?.notifyDataSetChanged()
    }

    override fun gotoLevel2() {
        TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
    }


}
