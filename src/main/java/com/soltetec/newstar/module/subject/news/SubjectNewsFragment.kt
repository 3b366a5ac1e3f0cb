/*
 * Shows a topic's news in a RecyclerView. Pages come from SubjectNewsPresenter2, which reports
 * back through the SubjectNewsView methods. onViewCreated builds the list and then asks the
 * presenter for the first page. Scrolling to within two items of the end asks for the next page,
 * and isLoadingMore blocks further requests until hideFooterLoading clears it. Titles open a web
 * news page and stock tags open the quote screen, while a StockMarker event on the default
 * EventBus or a tap on the error view reloads from the first page.
 */
package com.soltetec.newstar.module.subject.news

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.event.StockMarker
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_subject_news.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * 专题界面
 */
class SubjectNewsFragment : NBLazyFragment<SubjectNewsPresenter2>(), SubjectNewsView {

    /**
     * Passed to the presenter only inside createPresenter, so it must be set before the presenter
     * is created to affect the request.
     */
    private var topicId: String = ""// 专题Id
    private lateinit var subjectNewAdapter: SubjectNewsAdapter

    /**
     * When true, showMoreNews caps the list at 20 items and the scroll listener stops paging at 21
     * adapter items.
     */
    private var isLoadMore: Boolean = false// 底部是否展示加载更多
    /**
     * Set when the scroll listener asks for a page. Cleared by hideFooterLoading, which the
     * presenter calls on both its response and its error path, so scrolling does not ask again
     * while a page is pending.
     */
    private var isLoadingMore: Boolean = false// 是否正在加载更多

    override fun getLayoutId(): Int {
        return R.layout.fragment_subject_news
    }

    /**
     * 跳转到新闻详情
     */
    fun jumpToNewsDetail(news: StockNews) {
        //神策埋点
        SensorsDataHelper.SensorsDataBuilder()
                .withTitle("首页")
                .withEventName("新闻详情")//事件名称
                .withParam("newsTitle", news.title)//自定义参数
                .track()
        // activity!! throws if the fragment is no longer attached, whereas openStockDetail simply
        // skips the start in that case.
        startActivity(WebViewActivityUtil.createStockNewsIntent(activity!!, news, "专题资讯"))
    }

    /**
     * 跳转到股票详情
     */
    private fun openStockDetail(news: StockNews) {
        // Copies the four stock fields from the news attribute, so a missing attribute leaves all
        // of them null. The quote screen opens only while the fragment has an activity.
        Stock().run {
            name = news.attribute?.stockName
            symbol = news.attribute?.stockCode
            market = news.attribute?.stockMarket
            exchange = news.attribute?.stockExchange
            activity?.let {
                val intent = QuotationDetailActivity.createIntent(it, this)
                startActivity(intent)
            }
        }

    }

    fun setTopicId(topicId: String?) {
        // A null topicId throws here through !!.
        this.topicId = topicId!!
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        news.layoutManager = layoutManager

        // Both click callbacks route back into this fragment. The adapter's has-more flag is read
        // from isLoadMore once, at creation.
        subjectNewAdapter = SubjectNewsAdapter().apply {
            setTitleClickListener { news -> jumpToNewsDetail(news) }
            setStockClickListener { news -> openStockDetail(news) }
            setHasMore(isLoadMore)
        }
        news.adapter = subjectNewAdapter
        news.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging is considered only when no page request is pending and the list is not
                // empty, and only after scrolling has stopped.
                if (!isLoadingMore && news.adapter != null && news.adapter!!.itemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When isLoadMoreShown() is true, paging stops once the adapter holds 21 or
                        // more items; otherwise another page is always allowed.
                        val hasMore = if (isLoadMoreShown()) news.adapter!!.itemCount < 21 else true
                        if (hasMore) {
                            val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                                    .findLastVisibleItemPosition()
                            // Example: with 20 items and the last visible item at position 18, the
                            // distance is 2, so the next page is requested.
                            val distanceToLastItem = news.adapter!!.itemCount - lastVisibleItem
                            if (distanceToLastItem <= 2) {
                                presenter.loadMore()
                                // Set after the call so that later idle events are ignored until
                                // hideFooterLoading resets it.
                                isLoadingMore = true
                            }
                        }
                    }
                }
            }
        })
    }

    override fun showFooterLoading() {
        // The footer is looked up inside the list, so it is null when the list or that row is
        // absent. Its image is swapped for the loading animation, which is started only if it is
        // not already running.
        if (getRefreshFooter() != null) {
            getRefreshFooter()?.visibility = View.VISIBLE
            getRefreshFooter()?.setImageResource(R.drawable.anim_drop_loading)
            val animation = getRefreshFooter()?.drawable as AnimationDrawable
            if (!animation.isRunning) {
                animation.start()
            }
        }
    }

    override fun hideFooterLoading() {
        // The guard is cleared first, even when the footer view is absent, so the next scroll can
        // ask for another page.
        resetLoadingMore()
        if (getRefreshFooter() != null) {
            val animation = getRefreshFooter()?.drawable
            if (animation != null && animation is AnimationDrawable) {
                if (animation.isRunning) {
                    animation.stop()
                }
            }
            // INVISIBLE rather than GONE keeps the footer's space in its row.
            getRefreshFooter()?.visibility = View.INVISIBLE
        }
    }

    override fun showNoMore() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun showMoreNews(news: ArrayList<StockNews>) {
        if (!isLoadMore)
            subjectNewAdapter.addNews(news)
        else {
            // Example: with 15 items shown and 8 arriving, needMore is 5, so only the first 5 are
            // added. With 20 or more items already shown, nothing is added.
            val needMore = 20 - subjectNewAdapter.newsList.size
            if (subjectNewAdapter.newsList.size < 20) {
                if (news.size <= needMore) subjectNewAdapter.addNews(news)
                else {
                    val tempArray = ArrayList<StockNews>()
                    tempArray.addAll(news.subList(0, needMore))
                    subjectNewAdapter.addNews(tempArray)
                }
            }
        }
    }

    override fun showRefreshedNews(newsInfo: ArrayList<StockNews>) {
        if (news != null) {
            // Replaces the whole list and returns to the top so that a reload starts at its first
            // item.
            subjectNewAdapter.setNews(newsInfo)
            news?.scrollToPosition(0)
        }
    }

    override fun createPresenter(): SubjectNewsPresenter2 {
        // This is the only place the presenter receives topicId.
        return SubjectNewsPresenter2(SubjectNewsPresenter(), this).apply {
            setTopicId(topicId)
        }
    }


    fun isLoadMoreShown(): Boolean {
        return isLoadMore
    }


    override fun showProgressLoading() {
        pc.showProgress()
    }

    override fun showProgressEmpty() {
        pc.showEmpty()
    }

    override fun showProgressError() {
        pc.showError()
    }

    override fun showProgressContent() {
        pc.showContent()
    }

    override fun showLoadMoreEnd() {
        subjectNewAdapter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is checked first because onViewCreated can run again when the view is
        // recreated; onDestroyView undoes it.
        registerEventBus()
        initRecyclerView()
        initProgressListener()
        // The adapter is lateinit and the presenter's callbacks use it, so the list is set up
        // before refresh starts the first request.
        presenter.refresh()
    }

    private fun getRefreshFooter(): ImageView? {
        // Returns null before the list view exists, which lets the footer methods skip their work.
        if (news == null) return null
        return news.findViewById(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        if (news == null) return null
        return news.findViewById(R.id.ll_no_more_container)
    }

    private fun initProgressListener() {
        pc.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {

            }

            override fun onErrorClick() {
                // Tapping the error view retries from the first page.
                presenter.refresh()
            }

        })
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Any StockMarker posted on the default bus reloads the list from the first page; the event's
     * contents are not read.
     */
    @Subscribe
    fun onReceiveTopicEvent(topicEvent: StockMarker) {
        presenter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }


    /**
     * 底部上拉加载已经展示完毕后重置标志位信息
     */
    private fun resetLoadingMore() {
        isLoadingMore = false
    }
}
