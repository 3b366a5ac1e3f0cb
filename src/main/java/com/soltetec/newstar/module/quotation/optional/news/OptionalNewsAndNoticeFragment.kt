/*
 * Shows a paged list of news and announcements for the user's first ten locally stored watchlist
 * stocks, with pull-to-refresh, scroll-triggered load-more, and taps that open either a stock
 * detail screen or a news web page. newsType comes from the arguments before the view exists, and
 * onViewCreated then wires the list, the refresh header and the progress widget. Each onVisible
 * rereads the local stocks, asks the presenter for a reset only when that set changed, and passes
 * the stocks to classifyStocks. The presenter answers through the view callbacks below, and the
 * isLoadingMore flag keeps scroll events from stacking load-more requests.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.adapter2.OptionalNewsAdapter
import com.soltetec.newstar.module.quote.optional.message.presenter.OptionalNewsPresenter
import com.soltetec.newstar.module.quote.optional.news.OptionalNewsView
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quotation.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import kotlinx.android.synthetic.main.fragment_optional_news_notice.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 *@description 自选新闻与公告子界面
 */
class OptionalNewsAndNoticeFragment : BaseSubscribeFragment<OptionalNewsPresenter>(),
        OptionalNewsAdapter.OptionalNewsListener,
        OptionalNewsView {

    /**
     * Set right after the scroll listener asks for another page and cleared in finishLoading
     * through resetLoadingMore; while it is true, scroll events start no request.
     */
    private var isLoadingMore: Boolean = false

    /**
     * When true, the scroll listener loads more only while the list holds fewer than 21 items, and
     * showMoreOptionalNews drops appended pages.
     */
    private var isFirstLoad: Boolean = false

    //新闻列表适配器
    private var adapter: OptionalNewsAdapter? = null

    //类型
    private var newsType = -1

    /**
     * Working copy of at most pageSize watchlist stocks, replaced by updateStockList on each
     * onVisible; findStock matches tapped news against it and getSubscribedStocks returns it.
     */
    private val optionalStocks: ArrayList<Stock> = ArrayList()

    //最多取这么多只自选股
    private val pageSize = 10

    /**
     * 更新适配器数据，根据每个消息对应的股票最新数据，以便随时更新。
     */
    private fun updateAdapter() {
        if (adapter == null || optionalStocks == null) return
        adapter?.updateStockMap(optionalStocks)
    }

    /**
     * The presenter gets this fragment as its view, so its results come back through the override
     * callbacks of this class.
     */
    override fun createPresenter(): OptionalNewsPresenter {
        return OptionalNewsPresenter(BaseModel(), this)
    }

    /**
     * Only refreshes the adapter's stock data; news requests start from onVisible, the refresh
     * header, the error tap and the scroll listener.
     */
    override fun loadData() {
        updateAdapter()
    }

    /**
     * Both tap kinds need the item's stock to match an entry in optionalStocks, so news for a
     * stock that is no longer in the list does nothing.
     */
    override fun onNewsClick(optionalNewsReponseListBean: OptionalNewsReponseListBean, optionalNewAndNoticeIntentType: NewsDetailType) {
        if (null == optionalNewsReponseListBean.stock) return

        val stock = findStock(optionalNewsReponseListBean)
        if (stock == null) {
            return
        }
        when (optionalNewAndNoticeIntentType) {
            NewsDetailType.STOCK_DETAIL_ACTIIVTY -> openStockDetail(stock)
            NewsDetailType.NEW_OR_NOTICE_DETAIL -> openNewsDetail(optionalNewsReponseListBean, stock)
        }
    }

    private fun initProgressContent() {
        optional_news_progress.setEmptyImgRes(R.mipmap.empty_logo_no_optional_news)
        optional_news_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                // Error tap takes the same path as onVisible: requestNews(true), a reset request.
                fetchData(true, true)
            }

            override fun onEmptyClick() {

            }
        })
    }

    /**
     * 获取本地前若干只自选股
     * @return
     */
    private fun getLocalStocks(): ArrayList<Stock> {
        // The `!!` throws NullPointerException if the store returns null instead of a list.
        val localStocks = OptionalStockStore.readStocks(OptionalStockStore.md5Hex(OptionalStockStore.MarketType2.ALL.label), OptionalStockStore.currentStockKey())!!
        val optionalStocks = ArrayList<Stock>()
        for (s in localStocks) {
            optionalStocks.add(s)
            // Keeps store order and stops at pageSize; 25 stored stocks give the first 10, and 4
            // give all 4.
            if (optionalStocks.size == pageSize)
                break
        }
        return optionalStocks
    }

    /**
     * 更新股票列表，返回是否需要拉取最新数据
     */
    private fun updateStockList(): Boolean {
        val map = HashMap<String, Stock>()
        for (s in optionalStocks.indices) {
            // Keys are lowercased so the comparison below ignores case in marketCode.
            val key = optionalStocks[s].marketCode.lowercase(Locale.getDefault())
            map[key] = optionalStocks[s]
        }
        var isNeedPull = true
        val getLocalStocks = getLocalStocks()
        // An empty local list leaves isNeedPull true and empties optionalStocks below.
        if (getLocalStocks.isNotEmpty()) {
            // Example: old [sh600000, sz000001] and local [SZ000001, SH600000] have equal sizes
            // and every key found, so the result is false; order is ignored. Old 2 stocks against
            // local 3 gives true.
            if (optionalStocks.size == 0 || getLocalStocks.size != optionalStocks.size) {
                isNeedPull = true
            } else {
                isNeedPull = false
                for (s in getLocalStocks) {
                    if (map[s.marketCode.lowercase(Locale.getDefault())] == null) {
                        isNeedPull = true
                        break
                    }
                }
            }
        }
        // The list is replaced whatever the result, so findStock and the adapter see the new set.
        optionalStocks.clear()
        optionalStocks.addAll(getLocalStocks)
        return isNeedPull
    }

    private fun readArguments() {
        val arguments = arguments
        // The `!!` requires the fragment to carry arguments, as newInstance sets; a missing key
        // gives Bundle's default 0.
        newsType = arguments!!.getInt(getTypeNameKey())
    }

    companion object {

        private val typeName = "TYPE_NAME"

        fun newInstance(optionalNewsType: OptionalNewsType): OptionalNewsAndNoticeFragment {
            val args = Bundle()


            // Stores the enum's value under TYPE_NAME, which readArguments reads back in
            // onCreateView.
            args.putInt(OptionalNewsAndNoticeFragment.getTypeNameKey(), optionalNewsType.value)

            val fragment = OptionalNewsAndNoticeFragment()
            fragment.arguments = args
            return fragment
        }

        fun getTypeNameKey(): String {
            return OptionalNewsAndNoticeFragment.typeName
        }
    }

    private fun initRecyclerView() {
        //设置Recyclerview
        recycler_view_optional_news!!.layoutManager = LinearLayoutManager(activity)
        // onCreateView runs readArguments before onViewCreated calls this, so the adapter gets the
        // real newsType.
        adapter = OptionalNewsAdapter(newsType)

        recycler_view_optional_news!!.adapter = adapter

        adapter!!.setListener(this)


        recycler_view_optional_news.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // No new page while a request is pending or while the list is empty.
                if (isLoadingMore || recycler_view_optional_news.adapter == null || recycler_view_optional_news.adapter!!.itemCount <= 0) {
                    return
                }
                if (adapter!!.isLoading()) {
                    return
                }

                var isNeedLoading = true
                // Example: with isFirstLoad true, 20 items still allow loading, 21 do not.
                if (isFirstLoad) {
                    isNeedLoading = false
                    if (recycler_view_optional_news.adapter!!.itemCount < 21) {
                        isNeedLoading = true
                    }
                }

                if (isNeedLoading && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    val itemCount = recycler_view_optional_news.adapter!!.itemCount
                    // Example: 20 items with last visible position 18 gives 2 and loads; position
                    // 17 gives 3 and waits.
                    if (itemCount - lastVisibleItemPosition <= 2) {
                        fetchData(false, false)
                        // Blocks further load-more requests until finishLoading resets the flag.
                        isLoadingMore = true
                    }
                }
            }
        })
    }

    private fun initRefreshLayout() {
        //设置下拉刷新
        optional_news_refresh.setRefreshHeader(HeaderRefreshView(activity))
        // The layout's own load-more is off; paging comes only from the scroll listener above.
        optional_news_refresh.setEnableLoadmore(false)

        optional_news_refresh.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Pull-to-refresh ends in requestNews(false), a refresh without reset, unlike the
                // error tap and onVisible.
                fetchData(true, false)
            }
        })
    }

    fun showLoading() {
        optional_news_progress.showProgress()
    }

    override fun showContent() {
        optional_news_progress.showContent()
    }

    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        // Re-reads local stocks on each onVisible call and requests news with reset only when
        // the list changed.
        val needPull = updateStockList()
        if (needPull) {
            // True makes the presenter restart from the first page.
            requestNews(true)
        }
        // Runs on every onVisible, even when no news request was made.
        classifyStocks(optionalStocks)
    }

    override fun showNetworkError() {
        optional_news_progress.showError()
    }

    override fun showMoreOptionalNews(news: List<OptionalNewsReponseListBean>) {
        if (!isFirstLoad) {
            adapter?.addNews(news)
        }
    }

    override fun showOptionalNews(news: List<OptionalNewsReponseListBean>) {


        // The synthetic view is null once the view is gone, so a late callback changes nothing.
        if (null != recycler_view_optional_news) {
            // The new page replaces the list and the view jumps to the top; the stocks then go
            // through mergeStockCache before the adapter gets them.
            adapter?.setNews(news, false)
            recycler_view_optional_news?.scrollToPosition(0)
            mergeStockCache(optionalStocks)
            updateAdapter()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Pairs with onVisible so subscriptions exist only while the fragment is shown.
        releaseSubscriptions()
    }

    override fun getSubscribedStocks(): List<Stock> {
        return optionalStocks
    }

    override fun getNewsTypes(): IntArray? {
        // The notice-only type asks for type 2 alone; every other type asks for 1 and 2.
        return if (OptionalNewsType.ONLY_OPTIONAL_NOTICE.value == newsType) {
            intArrayOf(2)
        } else {
            intArrayOf(1, 2)
        }
    }

    override fun hideNoMoreData() {
        // The footer views sit inside the list's rows, so they are null while the footer row is
        // not bound.
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()!!.visibility = View.INVISIBLE
    }

    override fun showNoMore() {
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        // An empty result only refreshes the adapter; the progress widget is not switched to its
        // empty state here.
        adapter?.refresh()
    }

    private fun requestNews(isReset: Boolean) {
        (presenter as OptionalNewsPresenter).refresh(isReset)
    }

    override fun showLikeState(like: Boolean) {
        // The progress widget's empty state is shown only for true; false changes nothing.
        if (like) {
            optional_news_progress.showEmpty()
        }
    }

    override fun showLoadingMore() {
        if (getRefreshFootView() == null) {
            return
        }
        getRefreshFootView()?.visibility = View.VISIBLE
        getRefreshFootView()?.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = getRefreshFootView()?.drawable as AnimationDrawable


        // Starting only when not running keeps repeated calls from restarting the frame animation.
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun finishLoading() {
        // Ends the pull-refresh, clears isLoadingMore so scrolling can page again, then stops and
        // hides the footer animation.
        optional_news_refresh.finishRefresh()
        resetLoadingMore()
        getRefreshFootView()?.drawable?.also {
            if (it is AnimationDrawable) {
                if (it.isRunning) {
                    it.stop()
                }
            }
        }
        getRefreshFootView()?.visibility = View.INVISIBLE
    }

    private fun findStock(optionalNewsReponseListBean: OptionalNewsReponseListBean): Stock? {
        val stock = optionalNewsReponseListBean.stock
        // Example: " SH" and "600000 " give "sh600000"; the first stock with the same key wins,
        // else null.
        val key = (stock.market.trim() + stock.symbol.trim()).lowercase(Locale.getDefault())
        var result: Stock? = null
        for (s in optionalStocks.indices) {
            val currStock = optionalStocks[s]
            val currKey = (currStock.market.trim() + currStock.symbol.trim()).lowercase(Locale.getDefault())
            if (currKey == key) {
                result = currStock
                break
            }
        }
        return result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        readArguments()
        return inflater.inflate(R.layout.fragment_optional_news_notice, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initRefreshLayout()
        initProgressContent()
    }

    private fun resetLoadingMore() {
        isLoadingMore = false
    }

    private fun getRefreshFootView(): ImageView? {
        return recycler_view_optional_news?.findViewById(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        return recycler_view_optional_news?.findViewById(R.id.ll_no_more_container)
    }

    private fun openStockDetail(stock: Stock) {
        // US and HK index codes are converted before building the intent; other stocks go in as
        // they are, all with the "select" tag.
        val intent = if (StockUtils.isUsIndexCode(stock.marketCode)) {
            QuotationDetailActivity.createIntent(activity, StockUtils.stockToUsIndex(stock), "select")
        } else if (StockUtils.isHkIndexCode(stock.marketCode)) {
            QuotationDetailActivity.createIntent(activity, StockUtils.stockToHkIndex(stock), "select")
        } else {
            QuotationDetailActivity.createIntent(activity, stock, "select")
        }
        activity!!.startActivity(intent)
    }

    private fun openNewsDetail(bean: OptionalNewsReponseListBean, stock: Stock) {
        // toInt throws NumberFormatException if the trimmed type is not an integer; types other
        // than the two matched open nothing.
        val type = bean.type.trim().toInt()

        var intent: Intent? = null
        when (type) {
            OptionalNewsType.ONLY_OPTIONAL_NOTICE.value -> {
                intent = WebViewActivityUtil.createAnnouncementIntent(activity!!, bean, stock)
            }
            OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE.value -> {
                intent = WebViewActivityUtil.createQuoteNewsIntent(activity!!, bean, stock)
            }
            else -> {
            }
        }

        intent?.also {
            activity!!.startActivity(it)
        }
    }

    /**
     * True sends a first-page request with isTriggerByUser as the reset flag; false asks the
     * presenter for the next page.
     */
    private fun fetchData(isRefreshByFootView: Boolean, isTriggerByUser: Boolean) {
        if (isRefreshByFootView) {
            requestNews(isTriggerByUser)
        } else {
            (presenter as OptionalNewsPresenter).loadMore()
        }
    }
}
