/*
 * Base fragment for a headline news list; subclasses supply the adapter and may replace the news
 * model, and the presenter is built from that model and this fragment. Arguments read in
 * onCreateView set the limit flag and the stock code, and the code is passed to the presenter once
 * the view exists. The first visible call requests a refresh. Scrolling near the end asks the
 * presenter for more, and loadingMore blocks further requests until hideRefreshAnimation clears
 * it. Results come back through setNewsList, appendNewsList and the show and hide methods.
 */
package com.soltetec.newstar.module.headline.ushk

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
import com.soltetec.newstar.module.news.NewsModel
import com.soltetec.newstar.module.news.SuperstarNewsProvider
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.StockNews
import kotlinx.android.synthetic.main.fragment_base_headline.*

abstract class BaseHeadlineFragment : NBLazyFragment<HeadlineUSHKPresenter>(), NewsListAdapter.NewsListCallback {
    private var stockCode: String? = null

    private var stockName: String? = null

    // When true, the list is capped at 20 news items and the adapter is told to show its footer.
    private var hasLimit: Boolean = false

    private var adapter: NewsListAdapter? = null

    // Set when a load-more request is sent and cleared only in hideRefreshAnimation, so no second
    // request goes out until that runs.
    private var loadingMore = false

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        rv.layoutManager = linearLayoutManager
        adapter = createNewsListAdapter()
        adapter!!.setNewsListCallback(this)
        adapter!!.setShowFooter(hasLimit)
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!loadingMore) {

                    val rv = rv
                    val count = rv.adapter?.itemCount ?: 0

                    // Paging is checked only when scrolling settles, and an empty adapter never
                    // triggers it.
                    if (rv.adapter != null && count > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Under the limit, more is loaded only while the adapter reports fewer
                        // than 21 items: 20 items still page, 21 do not.
                        if (!hasNewsLimit() || count < 21) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                            // Triggers when the last visible position is within two of the count:
                            // with 20 items, positions 18 and 19 trigger and 17 does not.
                            if (count - lastVisibleItem <= 2) {
                                presenter.loadMore()
                                loadingMore = true
                            }
                        }
                    }
                }
            }

        })
    }

    // Looked up on each call and returns null when the view is not currently found, so callers
    // must handle its absence.
    private fun getFootView(): ImageView? {
        return rv?.findViewById(R.id.iv_refresh_foot)
    }

    private fun resetLoadingMore() {
        loadingMore = false
    }

    private fun initProgressListener() {
        pc?.let { content ->
            content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onEmptyClick() {
                }

                // Retrying after an error repeats the same refresh call made on first visibility.
                override fun onErrorClick() {
                    presenter.refreshNews(false)
                }

            })
        }

    }

    override fun onSeeMoreClick() {
        activity?.let {
        }
    }

    override fun onNewsClick(news: StockNews, newsType: String) {
        // Opens the article URL with a fixed "新闻" title and the news type passed in by the adapter
        // callback.
        val intent = WebViewActivityUtil.createHkUsArticleIntent(activity, "新闻", newsType, news.attribute.url)
        startActivity(intent)
    }

    /**重置新闻列表*/
    fun setNewsList(newsList: List<StockNews>?) {
        // A null list leaves the current news untouched; otherwise the news is replaced and the
        // list scrolls back to the top.
        if (newsList != null) {
            adapter?.setNews(newsList)
            rv?.scrollToPosition(0)
        }
    }

    /**追加更多新闻*/
    fun appendNewsList(newsList: List<StockNews>?) {
        val adapter = adapter ?: return
        newsList ?: return

        // Without a limit every page is appended; with one, items are added only up to a total of
        // 20 and the rest are dropped. With 15 held and 8 received, checkSize is 5 and only the
        // first 5 are added.
        if (!this.hasLimit) {
            adapter.addNews(newsList)
        } else if (adapter.getNewsList().size < 20) {
            val checkSize = 20 - adapter.getNewsList().size
            if (newsList.size <= checkSize) {
                adapter.addNews(newsList)
            } else {
                val newsList1 = newsList.subList(0, checkSize)
                // Copied into a new ArrayList because subList is only a view over the incoming
                // list.
                adapter.addNews(ArrayList(newsList1))
            }
        }

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first fetch waits until the fragment is first shown.
        presenter.refreshNews(false)
    }

    /**
     * 是否限制新闻条数
     */
    fun hasNewsLimit(): Boolean {
        return hasLimit
    }

    /**创建新闻列表适配器*/
    abstract fun createNewsListAdapter(): NewsListAdapter?

    /**创建新闻数据源*/
    open fun createNewsModel(): NewsModel {
        return SuperstarNewsProvider()
    }

    override fun createPresenter(): HeadlineUSHKPresenter {
        // The model comes from createNewsModel, so a subclass overriding it changes the data
        // source used here.
        return HeadlineUSHKPresenter(createNewsModel(), this)
    }

    fun showLoading() {
        pc?.showProgress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read here, before onViewCreated, so hasLimit is known when the adapter footer is
        // configured and stockCode when the news type is set.
        val bundle = arguments
        if (bundle != null) {
            hasLimit = bundle.getBoolean(keyHasLimit)

            stockCode = bundle.getString(keyCode)
            stockName = bundle.getString(keyName)
        }

        return inflater.inflate(R.layout.fragment_base_headline, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        presenter.setNewsType(stockCode)

        initProgressListener()
    }

    fun showContent() {
        pc?.showContent()
    }

    fun notifyAdapterChanged() {
        adapter?.notifyNewsChanged()
    }

    fun onLoadComplete() {

    }

    fun showError() {
        pc?.showError()
    }

    fun showEmpty() {
        pc?.showEmpty()
    }

    fun showRefreshAnimation() {
        val ivFoot = getFootView() ?: return
        ivFoot.visibility = View.VISIBLE
        ivFoot.setImageResource(R.drawable.anim_drop_loading)
        // The cast assumes the drawable resource is an AnimationDrawable; start is skipped if it
        // is already running.
        val animationDrawable = ivFoot.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    fun hideRefreshAnimation() {
        // Also re-enables paging, so hiding the footer marks the end of a load-more request.
        resetLoadingMore()
        getFootView()?.let { ivFoot ->
            val animationDrawable = ivFoot.drawable
            // The type is checked because the footer may hold another drawable if
            // showRefreshAnimation never ran.
            if (animationDrawable is AnimationDrawable && animationDrawable.isRunning) {
                animationDrawable.stop()
            }
            ivFoot.visibility = View.INVISIBLE
        }
    }

    fun hideNoMoreView() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    fun showNoMoreView() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    // Found on demand like the footer; when it is null, showNoMoreView and hideNoMoreView do
    // nothing.
    fun getNoMoreContainer(): LinearLayout? {
        return rv?.findViewById<LinearLayout>(R.id.ll_no_more_container)
    }


    companion object {
        /**
         * Public so callers can put the limit flag in the arguments, while the code and name keys
         * stay private.
         */
        var keyHasLimit = "key_has_limit"


        private var keyCode = "key_code"
        private var keyName = "key_name"
    }
}
