/*
 * Shows a news or notice list for the first ten stored watchlist stocks, with the presenter
 * loading the data and calling back through the view methods here. When the fragment becomes
 * visible, it reloads those ten stocks and asks for a refresh only when the set has changed.
 * Scrolling near the end asks for the next page. The mIsLoadingMore flag blocks repeat requests
 * until finishLoading runs. The shared mOptionalStocks list is handed out for subscriptions,
 * passed to the adapter and searched when an item is clicked.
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
import com.soltetec.newstar.module.home.event.HomeRefreshEvent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.adapter2.OptionalNewsAdapter
import com.soltetec.newstar.module.quote.optional.message.presenter.OptionalNewsPresenter
import com.soltetec.newstar.module.quote.optional.news.OptionalNewsView
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quotation.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import kotlinx.android.synthetic.main.fragment_optional_news_notice_no_refresh.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OptionalNewsAndNoticeFragmentNoRefresh : BaseSubscribeFragment<OptionalNewsPresenter>(), OptionalNewsView, OptionalNewsAdapter.OptionalNewsListener {
    companion object {
        /**
         * Bundle key that newInstance writes the type's int value under and readArguments reads
         * back; only this class can reassign it.
         */
        var typeKey = "TYPE_NAME"
            private set

        /**
         * Fragments must be built here, because readArguments dereferences arguments with !! and
         * throws when they are absent.
         */
        fun newInstance(optionalNewsType: OptionalNewsType): OptionalNewsAndNoticeFragmentNoRefresh {
            val bundle = Bundle()
            bundle.putInt(typeKey, optionalNewsType.value)
            return OptionalNewsAndNoticeFragmentNoRefresh().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Holds -1 until readArguments runs in onCreateView, which happens before onViewCreated builds
     * the adapter with this value.
     */
    private var mNewsType: Int = -1
    /**
     * Holds at most maxStockCount entries and is refilled in place, so every holder of this
     * reference sees the current stocks.
     */
    private var mOptionalStocks: ArrayList<Stock>? = ArrayList()
    private val maxStockCount = 10
    private var mAdapter: OptionalNewsAdapter? = null
    /**
     * Set after a scroll-triggered loadMore and cleared only by finishLoading; while true, scroll
     * events request nothing.
     */
    private var mIsLoadingMore: Boolean = false
    /**
     * When true, showMoreOptionalNews drops incoming pages and scroll loading is allowed only
     * while the adapter holds fewer than 21 items.
     */
    private var mIsFinished: Boolean = false
    /**
     * True between onVisible and onInvisible; homeRefreshEvent only refreshes while this is true.
     */
    private var mIsActive = false

    override fun createPresenter(): OptionalNewsPresenter {
        return OptionalNewsPresenter(BaseModel(), this)
    }

    /**
     * Does nothing until initRecyclerView has created the adapter.
     */
    private fun updateAdapter() {
        val adapter = mAdapter
        val stocks = mOptionalStocks
        if (adapter == null || stocks == null) return
        adapter.updateStockMap(stocks)
    }

    private fun initProgressView() {
        optional_news_progress.setEmptyImgRes(R.mipmap.empty_logo_no_optional_news)
        // An empty-state click does nothing, while an error click forces a full refresh with the
        // loading view shown.
        optional_news_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {
            }

            override fun onErrorClick() {
                requestNews(true, true)
            }
        })
    }

    override fun showLikeState(loadingVisible: Boolean) {
        optional_news_progress.showContent()
    }

    override fun showContent() {
        optional_news_progress.showContent()
    }

    /**
     * Copies stored stocks in order and stops at ten, so 25 stored gives the first 10 and 3 stored
     * gives all 3. readStocks must return non-null, because !! throws otherwise.
     */
    private fun getFirstTenStocks(): ArrayList<Stock> {
        val result = arrayListOf<Stock>()
        val key = OptionalStockStore.md5Hex(OptionalStockStore.MarketType2.ALL.label)
        val stocks = OptionalStockStore.readStocks(key, OptionalStockStore.currentStockKey())!!
        for (stock in stocks) {
            result.add(stock)
            if (result.size == maxStockCount) {
                break
            }
        }
        return result
    }

    /**
     * 更新自选股
     *
     * @return 自选股是否有变化
     */
    private fun updateOptionalStocks(): Boolean {
        //取出原来自选股中存在的股票
        val oldStationMap = HashMap<String, Stock>()
        // Old stocks are keyed by lower-cased marketCode so the comparison ignores case; duplicate
        // codes collapse into one entry.
        for (i in 0 until mOptionalStocks!!.size) {
            val key = mOptionalStocks!![i].marketCode.toLowerCase()
            oldStationMap[key] = mOptionalStocks!![i]
        }

        //缓存最新的10只自选股
        val stations = getFirstTenStocks()
        // Starts as changed; it becomes unchanged only when both lists are non-empty, equal in
        // size and every new code is in the old map. Old [a,b] and new [b,a] count as unchanged;
        // old [a,b] and new [a,c] count as changed; two empty lists count as changed.
        var isChanged = true
        if (stations.size != 0 && mOptionalStocks!!.size != 0 && stations.size == mOptionalStocks!!.size) {
            isChanged = false
            for (station in stations) {
                val currentKey = station.marketCode.toLowerCase()
                if (oldStationMap[currentKey] == null) {
                    isChanged = true
                    break
                }
            }
        }

        // 更新缓存
        mOptionalStocks!!.clear()
        mOptionalStocks!!.addAll(stations)
        return isChanged
    }

    private fun readArguments() {
        mNewsType = arguments!!.getInt(typeKey)
    }

    /**
     * Six empty beans fill the list until the first real result replaces them through setNews with
     * false.
     */
    private fun createPlaceholderList(): List<OptionalNewsReponseListBean> {
        val placeholderList = ArrayList<OptionalNewsReponseListBean>()
        placeholderList.add(OptionalNewsReponseListBean())
        placeholderList.add(OptionalNewsReponseListBean())
        placeholderList.add(OptionalNewsReponseListBean())
        placeholderList.add(OptionalNewsReponseListBean())
        placeholderList.add(OptionalNewsReponseListBean())
        placeholderList.add(OptionalNewsReponseListBean())
        return placeholderList
    }

    private fun initRecyclerView() {
        recycler_view_optional_news.layoutManager = LinearLayoutManager(activity)
        mAdapter = OptionalNewsAdapter(mNewsType)
        recycler_view_optional_news.adapter = mAdapter
        mAdapter?.setNews(createPlaceholderList(), true)
        mAdapter!!.setListener(this)
        // Loads more only when the scroll is idle (state 0), the list is non-empty, neither the
        // adapter nor this fragment is loading, and the last visible position is within 2 of the
        // end. With 20 items, a last position of 18 loads; 17 does not.
        recycler_view_optional_news.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mIsLoadingMore) {
                    return
                }
                if (recycler_view_optional_news.adapter != null) {
                    val adapterItemCount = recycler_view_optional_news.adapter?.itemCount
                    if (adapterItemCount != null && adapterItemCount > 0 && newState == 0 && !mAdapter!!.isLoading()) {
                        var shouldLoadMore = true
                        if (mIsFinished) {
                            shouldLoadMore = (recycler_view_optional_news.adapter?.itemCount ?: 0) < 21
                        }
                        if (shouldLoadMore) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastPosition = layoutManager.findLastVisibleItemPosition()
                            val itemCount = recycler_view_optional_news.adapter?.itemCount ?: 0
                            if (itemCount - lastPosition <= 2) {
                                requestNews(false, false)
                                // Set after the request so scroll events are ignored until
                                // finishLoading clears the flag.
                                mIsLoadingMore = true
                            }
                        }
                    }
                }
            }
        })
    }

    private fun resetLoadingFlag() {
        mIsLoadingMore = false
    }

    private fun getRefreshFootImage(): ImageView? {
        // findViewById searches only attached item views, so this returns null while the footer is
        // off screen and callers then skip their work.
        return recycler_view_optional_news?.findViewById<ImageView>(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        return recycler_view_optional_news?.findViewById(R.id.ll_no_more_container)
    }

    private fun startStockDetail(stock: Stock) {
        // 美股和港股指数需先转换
        val intent = when {
            StockUtils.isUsIndexCode(stock.marketCode) -> QuotationDetailActivity.createIntent(activity!!, StockUtils.stockToUsIndex(stock), "select")
            StockUtils.isHkIndexCode(stock.marketCode) -> QuotationDetailActivity.createIntent(activity!!, StockUtils.stockToHkIndex(stock), "select")
            else -> QuotationDetailActivity.createIntent(activity!!, stock, "select")
        }
        activity!!.startActivity(intent)
    }

    private fun startNewsDetail(news: OptionalNewsReponseListBean, stock: Stock) {
        // The trimmed type must parse as an int, otherwise toInt throws. Types other than the two
        // enum values return without starting anything.
        val newsType: Int = news.type.trim().toInt()
        val intent: Intent? = when (newsType) {
            OptionalNewsType.ONLY_OPTIONAL_NOTICE.value -> WebViewActivityUtil.createAnnouncementIntent(activity!!, news, stock)
            OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE.value -> WebViewActivityUtil.createQuoteNewsIntent(activity!!, news, stock)
            else -> return
        }
        activity!!.startActivity(intent)
    }

    /**
     * 拉取数据
     *
     * @param refresh 是否刷新
     * @param showLoadingView 刷新时是否显示LoadingView。LoadingEnd 之后的刷新 需要显示loading view
     */
    private fun requestNews(refresh: Boolean, showLoadingView: Boolean) {
        // A refresh passes showLoadingView to the presenter, while load-more ignores both flags.
        if (refresh) {
            fetchNews(showLoadingView)
            return
        }
        presenter.loadMore()
    }

    private fun fetchNews(loadingVisible: Boolean) {
        presenter.refresh(loadingVisible)
    }

    override fun showNetworkError() {
        optional_news_progress.showError()
    }

    /**
     * 显示列表
     */
    override fun showOptionalNews(news: List<OptionalNewsReponseListBean>) {
        // The callback can arrive after the view is gone, when the synthetic property is null.
        // Otherwise the list is replaced, scrolled to the top, and the cached stocks go to
        // mergeStockCache and then the adapter.
        if (recycler_view_optional_news != null) {
            mAdapter?.setNews(news, false)
            recycler_view_optional_news?.scrollToPosition(0)
            mergeStockCache(mOptionalStocks)
            updateAdapter()
        }
    }

    override fun showMoreOptionalNews(news: List<OptionalNewsReponseListBean>) {
        if (!mIsFinished) {
            mAdapter?.addNews(news)
        }
    }

    override fun onVisible() {
        super.onVisible()
        // The fragment registers for events first. It then refreshes the stock cache, fetches with
        // the loading view only on a change, and classifies the freshly stored list.
        mIsActive = true
        EventBus.getDefault().register(this)

        //加载最新的10只自选股，有变化时刷新
        val isUpdate = updateOptionalStocks()
        if (isUpdate) {
            fetchNews(true)
        }

        //自选股分类
        classifyStocks(mOptionalStocks)
    }

    override fun showEmpty() {
        optional_news_progress.showEmpty()
    }

    @Subscribe
    fun homeRefreshEvent(homeRefreshEvent: HomeRefreshEvent) {
        if (mIsActive) {
            requestNews(true, true)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        mIsActive = false
        releaseSubscriptions()
    }

    override fun getSubscribedStocks(): List<Stock> {
        return mOptionalStocks!!
    }

    override fun getNewsTypes(): IntArray? {
        // A notice-only fragment asks for type 2; any other type asks for 1 and 2.
        return if (OptionalNewsType.ONLY_OPTIONAL_NOTICE.value == mNewsType) {
            intArrayOf(2)
        } else {
            intArrayOf(1, 2)
        }
    }

    fun stopLoading() {
        // Delegates to the adapter's refresh.
        mAdapter?.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before inflation returns so mNewsType is set when onViewCreated creates the
        // adapter.
        readArguments()
        return inflater.inflate(R.layout.fragment_optional_news_notice_no_refresh, container, false)
    }

    override fun loadData() {
        updateAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter exists from here on, so an updateAdapter call made earlier has no effect.
        initRecyclerView()
        initProgressView()
    }

    override fun onNewsClick(optionalNews: OptionalNewsReponseListBean, itemType: NewsDetailType) {
        if (optionalNews.stock == null) {
            return
        }
        // Matches the news stock against cached stocks by trimmed, lower-cased market plus symbol.
        // A click on a stock outside the cached ten, or with no stock, does nothing.
        val key = (optionalNews.stock.market.trim() + optionalNews.stock.symbol.trim()).toLowerCase()
        var targetStock: Stock? = null
        for (item in mOptionalStocks!!) {
            val itemKey = (item.market.trim() + item.symbol.trim()).toLowerCase()
            if (itemKey == key) {
                targetStock = item
                break
            }
        }

        if (targetStock != null) {
            val stock = targetStock
            when (itemType) {
                NewsDetailType.STOCK_DETAIL_ACTIIVTY -> {
                    startStockDetail(stock)
                }
                NewsDetailType.NEW_OR_NOTICE_DETAIL -> {
                    startNewsDetail(optionalNews, stock)
                }
            }
        }
    }

    override fun showNoMore() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun hideNoMoreData() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    override fun finishLoading() {
        // The flag is cleared before the footer lookup, so scroll loading resumes even when the
        // footer view is not attached.
        resetLoadingFlag()
        val imageView = getRefreshFootImage() ?: return
        val drawable = imageView.drawable
        if (drawable is AnimationDrawable) {
            if (drawable.isRunning) {
                drawable.stop()
            }
        }
        imageView.visibility = View.INVISIBLE
    }

    override fun showLoadingMore() {
        val imageView = getRefreshFootImage() ?: return
        imageView.visibility = View.VISIBLE
        // This sets the animation resource and casts it to AnimationDrawable, starting it only if
        // it is not already running; finishLoading stops it.
        imageView.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = imageView.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

}
