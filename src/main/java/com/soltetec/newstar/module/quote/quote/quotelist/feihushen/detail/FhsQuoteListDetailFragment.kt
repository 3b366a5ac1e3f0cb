/*
 * Shows the stocks of one industry (passed in the arguments) as a list sorted by rise or fall,
 * with pull-down refresh and an optional footer link. The presenter drives the screen through the
 * FhsQuoteListView callbacks: showProgress, then showStocks, showEmpty or showError, then
 * finishRefresh. onViewCreated must restore the industry before any view setup, because the title,
 * the sort header and the footer all read it. The RecyclerView is bound to headerAdapter, a
 * wrapper around the inner FhsQuoteListAdapter, and adapterDataObserver carries changes from the
 * inner adapter to that wrapper.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.QuoteSortType
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener
import com.soltetec.newstar.module.trade.TradeHelper
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.util.SpanUtils
import com.soltetec.newstar.support.widget.HeaderFooterAdapter
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper
import kotlinx.android.synthetic.main.fragment_fhs_quote_list_detail.*

private const val KEY_INDUSTRY = "key_industry"

class FhsQuoteListDetailFragment : NBLazyFragment<FhsQuoteListDetailPresenter>(), FhsQuoteListView {
    private lateinit var industry: Industry
    private lateinit var adapter: FhsQuoteListAdapter
    var headerAdapter: HeaderFooterAdapter? = null
    var footView: View? = null
    /**
     * Registered on the inner adapter in initFooterView. The RecyclerView only watches
     * headerAdapter, so without this forwarding the wrapper would not redraw when the inner list
     * changes.
     */
    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            //更新脚布局状态
            headerAdapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fhs_quote_list_detail
    }

    override fun createPresenter(): FhsQuoteListDetailPresenter {
        return FhsQuoteListDetailPresenter(FhsStockModel(), this)
    }

    /**
     * Only the arrow state of the sort header changes here; the re-sorted rows arrive later
     * through showStocks.
     */
    override fun onSortTypeChanged(quoteSortType: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    /**
     * The list is set before showContent, so the progress widget switches from spinner, empty or
     * error to a filled list.
     */
    override fun showStocks(list: MutableList<Stock>?) {
        adapter.setStockList(list)
        progress_widget?.showContent()
    }

    override fun finishRefresh() {
        refreshLayout?.finishRefreshing()
    }

    override fun finishLoadMore() {
        refreshLayout?.finishRefreshing()
    }

    override fun clearAdapter() {
        adapter.notifyIfIdle()
    }

    /**
     * The old rows are cleared so they don't stay behind the error state, and the pull header is
     * collapsed if a refresh started this load.
     */
    override fun showError() {
        adapter.clearStockList()
        refreshLayout?.finishRefreshing()
        progress_widget?.showError()
    }

    override fun showEmpty() {
        adapter.clearStockList()
        refreshLayout?.finishRefreshing()
        progress_widget?.showEmpty()
    }

    override fun showProgress() {
        progress_widget?.showProgress()
    }

    /**
     * The footer is re-evaluated first, because the guest or login state may have changed since
     * the list was built.
     */
    override fun refreshData() {
        updateFooter()
        headerAdapter?.notifyDataSetChanged()
    }

    override fun openLoginPage() {
        TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (headerAdapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets restoreIndustry recover the same industry after the fragment is recreated.
        outState.putParcelable(KEY_INDUSTRY, industry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initViews: industry is lateinit, and reading it in initTitle,
        // initHeadWrap or updateFooter before it is set throws.
        restoreIndustry(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initProgressWidget()
        initTitle()
        initHeadWrap()
        refreshLayout.setHeaderView(RefreshHeader(activity!!))
        // Only pull-down refresh is used; it reaches presenter.resetAndReload through
        // RefreshListener.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(RefreshListener(this))
        initRecyclerView()
    }

    private fun initProgressWidget() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
            }

            override fun onEmptyClick() {
            }

        })
    }

    private fun initHeadWrap() {
        oshw.reset()
        // The industry's upDown flag picks the starting sort: 1 gives HighDown, and any other
        // value (for example 0) gives DownHigh.
        oshw.setCurrentTitleBarRaiseAndDownState(if (industry.upDown.toInt() == 1) QuoteSortType.HighDown else QuoteSortType.DownHigh)
        oshw.setTabClickListener(object : OptionalChangeListener {
            override fun onPriceHeaderClick(quoteSortType: QuoteSortType) {
            }

            // Only clicks on the rise header re-sort; clicks on the price header are ignored.
            override fun onRiseHeaderClick(quoteSortType: QuoteSortType) {
                presenter.onSortTypeChanged(quoteSortType)
            }

        })
    }


    private fun initTitle() {
        title_bar.setTitle(industry.name)
    }

    private fun restoreIndustry(savedInstanceState: Bundle?) {
        // a saved state without the industry falls back to the arguments
        industry = savedInstanceState?.getParcelable<Industry>(KEY_INDUSTRY)
                ?: arguments!!.getParcelable<Industry>(KEY_INDUSTRY)!!
        // The presenter gets the same industry that the title and footer use, so its requests
        // match the screen.
        presenter.setIndustry(industry)
    }


    private fun initRecyclerView() {
        adapter = FhsQuoteListAdapter(rc, this)
        adapter.setOnItemClickListener {
            startActivity(QuotationDetailActivity.createIntent(activity, it))
        }
        adapter.setOnItemClickListener {
            startActivity(QuotationDetailActivity.createIntent(activity, it))
        }
        // Creates headerAdapter, so it has to run before the block below assigns it to rc.
        initFooterView()
        rc.run {
            // Inside run, the implicit receiver is rc, so this sets the RecyclerView's adapter and
            // not the fragment's private adapter field.
            adapter = headerAdapter
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            addOnScrollListener(ScrollShadowListener(rc, this@FhsQuoteListDetailFragment))
        }
        // initFooterView always adds the footer; this call removes it again for guests and for
        // industries outside HKEX.
        updateFooter()
    }

    /**
     * When the item at position 0 is fully visible (the list is at the top), the top shadow is
     * hidden and the header shows its top state. Any other result, including -1 when no item is
     * fully visible, shows the shadow.
     */
    class ScrollShadowListener(private val view: RecyclerView, private val fragment: FhsQuoteListDetailFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = view.layoutManager
            val findFirstCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (findFirstCompletelyVisibleItemPosition == 0) {
                fragment.shadow_top.visibility = View.GONE
                fragment.oshw.showTopState()
            } else {
                fragment.shadow_top.visibility = View.VISIBLE
                fragment.oshw.showScrolledState()
            }
        }
    }


    /**
     * The footer is shown only to non-guest users on an industry whose exchange is "HKEX". The
     * footerCount check stops footView being added twice when refreshData calls this again.
     */
    private fun updateFooter() {
        val userHelper = UserHelper.getInstance()
        // 未登录游客模式，下拉不显示脚布局
        if (userHelper.isGuestMode()) {
            headerAdapter?.clearFooters()
        } else {
            if ("HKEX" == industry.exchange) {
                if (headerAdapter != null && headerAdapter!!.footerCount == 0) {
                    headerAdapter!!.addFooter(footView)
                }
            } else {
                headerAdapter?.clearFooters()
            }
        }
    }


    private fun initFooterView() {
        val inflater = LayoutInflater.from(activity)
        footView = inflater.inflate(R.layout.item_gg_tab_foot_view, null)
        val itemGgFootTv: TextView? = footView?.findViewById(R.id.item_gg_foot_tv)
        // Tapping the link in the footer text runs checkLogin.
        itemGgFootTv?.text = SpanUtils.createFootLinkSpan(activity, object : SpanUtils.SpanClickListener {
            override fun onSpanClick() {
                checkLogin()

            }

        })
        // Without a link movement method, taps on spans in this TextView are not delivered.
        itemGgFootTv?.movementMethod = LinkMovementMethod.getInstance()
        headerAdapter = HeaderFooterAdapter(adapter)
        headerAdapter?.addFooter(footView)
        // Unregistered in onDestroy, where a non-null headerAdapter means this registration took
        // place.
        adapter.registerAdapterDataObserver(adapterDataObserver)
    }


    /**
     * A user who is not logged in gets one-key login with the source "other"; a logged-in user
     * goes to the Level-2 page.
     */
    private fun checkLogin() {
        val userHelper = UserHelper.getInstance()
        if (!userHelper.isLogin()) {
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other")
        } else {
            TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
        }

    }

    /**
     * Pulling down resets and reloads the list through the presenter; the header collapses later,
     * when the presenter calls finishRefresh, showError or showEmpty.
     */
    internal class RefreshListener(fragment: FhsQuoteListDetailFragment) : com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
        private val fragment = fragment
        override fun onRefresh(tkRefreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(tkRefreshLayout)
            fragment.presenter.resetAndReload()
        }
    }
}
