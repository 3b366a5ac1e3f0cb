/*
 * Loads a topic's news through the HTTP API one page at a time. The sortTimestamp of the last item
 * received serves as the cursor for the next request. refresh and loadMore both clear
 * subscriptions and call loadNews, which runs the request on the io scheduler and handles the
 * result on the main thread, driving the SubjectNewsView. A cursor of 0 means no page has been
 * kept yet, so the next response is treated as a first page.
 */
package com.soltetec.newstar.module.subject.news

import com.nortevio.appframework.LazyPresenter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.DefaultValues
import com.soltetec.newstar.support.util.ToastUtil
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SubjectNewsPresenter2(presenter: SubjectNewsPresenter?, view: SubjectNewsView?) : LazyPresenter<SubjectNewsPresenter, SubjectNewsView>(presenter, view) {

    /**
     * Zero means there is no cursor, and both hasLastTimestamp and the request rely on this. An
     * item whose sortTimestamp is 0 would therefore make the next load start over.
     */
    private var lastSortTimestamp: Long = 0
    private var subscription: Subscription? = null

    private var isLoadingMore = false
    private var topicId: String = ""
    private var pageSize: Int = DefaultValues.LIST_LIMIT

    fun setTopicId(topicId: String) {
        this.topicId = topicId
    }

    /**
     * 加载专题资讯，刷新时从第一页开始加载
     */
    private fun loadNews(isRefresh: Boolean) {
        // Without a cursor, a load-more request behaves like a refresh.
        if (isRefresh || !hasLastTimestamp()) {
            lastSortTimestamp = 0
            view.showFooterLoading()
        }
        // The page number stays 1, and later pages are selected by the cursor instead, which is
        // sent as null for the first page.
        subscription = HttpApiFactory.getNewStockApi()
                .getSubjectsNewsList(topicId, "com.soltetec.superstars", 1, pageSize, "DOWN", if (lastSortTimestamp > 0) lastSortTimestamp else null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<List<StockNews>>>() {
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)
                        // An error while paging ends the load-more state, while an error on the
                        // first page shows the error view.
                        if (hasLastTimestamp())
                            view.showLoadMoreEnd()
                        else view.showProgressError()
                        view.hideFooterLoading()
                    }

                    override fun onNext(t: Result<List<StockNews>>?) {
                        // The footer is hidden before the result is checked, so the fragment's
                        // paging guard is reset even when the server reports failure.
                        view.hideFooterLoading()
                        t?.let { result ->
                            if (result.isNewSuccess()) {
                                view.showProgressContent()
                                // A null data list is treated as empty.
                                val topNews = result.data as ArrayList<StockNews>? ?: ArrayList()
                                if (!hasLastTimestamp() || isRefresh)
                                    // An empty first page ends paging and shows the empty view.
                                    if (!topNews.isEmpty()) {
                                        view.showRefreshedNews(topNews)
                                        // 更新最后一条资讯新闻sortTimestamp
                                        lastSortTimestamp = topNews[topNews.size - 1].sortTimestamp
                                    } else {
                                        view.showLoadMoreEnd()
                                        view.showProgressEmpty()
                                    }
                                else {
                                    if (!topNews.isEmpty()) {
                                        view.showMoreNews(topNews)
                                        // 更新最后一条资讯新闻sortTimestamp
                                        lastSortTimestamp = topNews[topNews.size - 1].sortTimestamp
                                        // A short page means the list has ended: if pageSize were
                                        // 20 and 7 items came back, the no-more row is shown.
                                        if (topNews.size < pageSize) {
                                            view.showNoMore()
                                        }
                                    } else {
                                        view.showLoadMoreEnd()
                                        view.showNoMore()
                                    }
                                }
                            } else
                                ToastUtil.show(t.message)

                        }
                    }
                })
        addSubscription(subscription)
    }

    private fun hasLastTimestamp(): Boolean {
        return lastSortTimestamp != 0L
    }

    fun refresh() {
        // Clearing the cursor first makes loadNews treat the response as a first page.
        lastSortTimestamp = 0L
        view.showProgressLoading()
        clearSubscriptions()
        loadNews(true)
    }

    fun loadMore() {
        // Reset just before the check, so showProgressLoading() always runs here.
        isLoadingMore = false
        if (!isLoadingMore) view.showProgressLoading()
        clearSubscriptions()
        loadNews(false)
    }


}
