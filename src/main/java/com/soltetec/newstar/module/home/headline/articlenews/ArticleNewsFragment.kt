/*
 * Shows a paged list of article news in a RecyclerView, driven by ArticleNewsPresenter. The
 * presenter calls back through the ArticleNewsView methods here to show or append news and to
 * toggle progress, the footer animation and the no-more marker. onViewCreated fills the list with
 * six blank placeholder rows. The first time the fragment becomes visible it asks for the first
 * page, and scrolling near the end asks for the next. While visible it is registered on EventBus,
 * so a HomePlaceholder event reloads from the start; views are found through a per-id cache.
 */
package com.soltetec.newstar.module.home.headline.articlenews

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
import com.soltetec.newstar.R
import com.soltetec.newstar.module.home.event.HomePlaceholder
import com.soltetec.newstar.module.home.headline.column.HeadlineType
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.StockNews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ArticleNewsFragment : NBLazyFragment<ArticleNewsPresenter>(),
        ArticleNewsView {

    private var adapter: ArticleNewsAdapter? = null
    /**
     * Set when a next-page request is sent and cleared in hideRefreshAnimation, so the scroll
     * listener sends no further request until the presenter stops the footer animation.
     */
    private var loadingMore = false
    /**
     * Mirrors the EventBus registration, so refresh events are acted on only between onVisible
     * and onInvisible.
     */
    private var registered = false

    /**
     * Searches the recycler's attached item views, so it returns null when no child with that id
     * is laid out, and callers then do nothing.
     */
    private fun getRefreshFootView() = (findCachedView(R.id.recycler_view_home_base_news)
            as FixedRecycleView?)?.findViewById<ImageView>(R.id.iv_refresh_foot)

    private fun getNoMoreContainer() = (findCachedView(R.id.recycler_view_home_base_news)
            as FixedRecycleView?)?.findViewById<LinearLayout>(R.id.ll_no_more_container)

    override fun createPresenter(): ArticleNewsPresenter {
        return ArticleNewsPresenter(BaseModel(), this)
    }

    override fun showLoading() {
        (findCachedView(R.id.progress_home_base_news) as? ProgressContent)?.showEmpty()
    }

    override fun showContent() {
        (findCachedView(R.id.progress_home_base_news) as? ProgressContent)?.showContent()
    }

    override fun showError() {
        (findCachedView(R.id.progress_home_base_news) as? ProgressContent)?.showError()
    }

    override fun showRefreshAnimation() {
        val footImageView = getRefreshFootView() ?: return

        footImageView.visibility = View.VISIBLE
        footImageView.setImageResource(R.drawable.anim_drop_loading)
        val draw = footImageView.drawable as AnimationDrawable
        if (!draw.isRunning) {
            draw.start()
        }
    }

    override fun hideRefreshAnimation() {
        // Cleared before the early return, so a footer that isn't laid out can't keep paging
        // blocked.
        loadingMore = false
        val footImageView = getRefreshFootView() ?: return

        val drawable = footImageView.drawable
        if (drawable is AnimationDrawable && drawable.isRunning) {
            drawable.stop()
        }
        footImageView.visibility = View.INVISIBLE
    }

    override fun finishLoadMore() {
        this.adapter?.refreshList()
    }

    override fun showNews(news: List<StockNews>) {
        // Hands the new list to the adapter, then scrolls to position 0 so the first item shows.
        this.adapter?.setNews(news, false)
        (this.findCachedView(R.id.recycler_view_home_base_news) as FixedRecycleView?)?.scrollToPosition(0)
    }

    override fun appendNews(news: List<StockNews>) {
        this.adapter?.appendNews(news)
    }

    /**
     * Registration here pairs with unregistration in onInvisible. EventBus throws if the same
     * subscriber registers twice while already registered.
     */
    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        registered = true
    }

    /**
     * The first page is requested only once, on first visibility.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter?.loadNews(true, HeadlineType.HOME_NEWS_ARTICLE.code)
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
        registered = false
    }

    private fun initProgressListener() {
        findCachedView(R.id.progress_home_base_news)?.let {
            (it as ProgressContent).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onEmptyClick() {
                }

                // Tapping the error state retries from the first page.
                override fun onErrorClick() {
                    presenter?.loadNews(true, HeadlineType.HOME_NEWS_ARTICLE.code)
                }
            })
        }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = (findCachedView(R.id.recycler_view_home_base_news) as FixedRecycleView?)!!
        recyclerView.layoutManager = layoutManager
        adapter = ArticleNewsAdapter()
        this.adapter?.setStockClickListener(object : ArticleNewsAdapter.StockClickListener {
            override fun onStockClick(jump: StockNews) {
                // Logged-out users pass an empty token instead of the user's token.
                val token = if (UserHelper.getInstance().isLogin) {
                    UserHelper.getInstance().token
                } else {
                    ""
                }

                startActivity(WebViewActivityUtil.createRecommendArticleIntent(this@ArticleNewsFragment.activity, "新闻", jump.newsId, token, HeadlineType.HOME_NEWS_ARTICLE.code))
            }
        })
        (findCachedView(R.id.recycler_view_home_base_news) as FixedRecycleView?)!!.adapter = adapter
        // Six blank StockNews rows fill the list until the first page arrives. They are passed
        // with true, unlike the false used for real news in showNews.
        adapter?.setNews(placeholderNews(), true)

        // Load the next page once the list has settled near its end
        (findCachedView(R.id.recycler_view_home_base_news) as FixedRecycleView?)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Checks run only once scrolling stops, and nothing is requested while a page is in
            // flight, while the adapter reports loading, or while the list is empty. Example: 20
            // items with position 18 last visible gives 20 - 18 = 2, so the next page is
            // requested. Position 17 gives 3, so nothing is requested.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val adapter = adapter
                if (loadingMore || adapter == null) {
                    return
                }
                if (adapter.itemCount <= 0) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.isLoading()) {
                        return
                    }
                    val lM = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = lM.findLastVisibleItemPosition()
                    val unseen = adapter.itemCount - lastVisibleItemPosition
                    if (unseen <= 2) {
                        presenter?.loadNews(false, HeadlineType.HOME_NEWS_ARTICLE.code)
                        loadingMore = true
                    }
                }
            }
        })
    }

    override fun showNoMore() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun hideNoMore() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    private fun placeholderNews(): MutableList<StockNews> {
        return mutableListOf(StockNews(), StockNews(), StockNews(), StockNews(), StockNews(), StockNews())
    }

    @Subscribe
    fun homeRefreshEvent(homeRefreshEvent: HomePlaceholder) {
        if (registered) {
            presenter?.loadNews(true, HeadlineType.HOME_NEWS_ARTICLE.code)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_home_base_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProgressListener()
        initRecycler()
    }

    /**
     * Clearing the cache means a recreated view gets fresh lookups rather than the destroyed
     * view's children.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Views looked up by id, cached until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    private fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A miss is looked up in the fragment's view and stored. A null view or an absent id returns
     * null without caching, so the lookup is tried again on the next call.
     */
    private fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            cachedView = view?.findViewById(resId) ?: return null
            viewCache!![resId] = cachedView
        }
        return cachedView
    }
}
