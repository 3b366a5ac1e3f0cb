/*
 * Loads the paged recommend list for a column, plus video URLs and hit counts for single items,
 * and pushes the results to RecommendListView. Paging uses lastSortTimestamp, taken from the last
 * raw item of the previous page, as the cursor for the next load. hasLoadedData decides whether a
 * failed load keeps the content visible or shows the error state. The video and hit-count requests
 * each cancel their own previous request. Each list load first calls clearSubscriptions and then
 * registers its new request with addSubscription.
 */
package com.soltetec.newstar.module.headline.recommend.recommendlist

import android.content.Context
import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.player.YtxPlayerView
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.module.headline.HeadlineApi
import com.soltetec.newstar.module.home.headline.column.HeadlineType
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecommendListPresenter(model: HeadlineApi, view: RecommendListView) : LazyPresenter<HeadlineApi, RecommendListView>(
    model, view) {
    private var requestSubscription: Subscription? = null
    private var videoUrlSubscription: Subscription? = null
    private var newsDetailSubscription: Subscription? = null
    private var newsListSubscription:Subscription? = null
    /**
     * Set true after the first non-empty page and never reset, so later errors keep the existing
     * list on screen.
     */
    private var hasLoadedData = false
    /**
     * Sent as the page size and also used to detect the last page.
     */
    private var pageSize = 20
    /**
     * A value of 0 means no cursor, so the request asks for the first page.
     */
    private var lastSortTimestamp: Long = 0


    /**
     * Called from onDestroy after the base cleanup.
     */
    private fun unsubscribeAll() {
        unsubscribeIfActive(requestSubscription)
        unsubscribeIfActive(videoUrlSubscription)
        unsubscribeIfActive(newsDetailSubscription)
    }

    private fun unsubscribeIfActive(subscription: Subscription?) {
        // A null subscription or one that has already finished is left alone.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    fun loadNewsDetail(context: Context, newsId: String) {
        unsubscribeIfActive(newsDetailSubscription)
        // The hit-count request runs for its side effect only; both callbacks are empty, so its
        // errors are ignored.
        newsDetailSubscription = model.getHitCount(context, newsId).subscribe({}, {})
    }

    /**
     * 加载视频url，请求失败时回传空url
     */
    fun loadVideoUrl(info: RecommendInfo?, position: Int, playerView: YtxPlayerView) {
        // The previous video request is cancelled even when info has no attribute, and in that
        // case the view gets no callback.
        unsubscribeIfActive(videoUrlSubscription)
        if (info?.attribute != null) {
            videoUrlSubscription = model.getVideoUrl(info.newsId).subscribe(object : NBSubscriber<Result<RecommendVideoUrl>>() {
                override fun onRequestError(e: NBApiException) {
                    super.onRequestError(e)
                    // On failure the view still gets a reply for this position, with an empty URL,
                    // so it can handle the missing video.
                    view.onVideoUrlReady(RecommendVideoUrl(""), position, playerView)
                }
                override fun onNext(result: Result<RecommendVideoUrl>?) {
                    if (result?.isNewSuccess == true && result.data != null) {
                        view.onVideoUrlReady(result.data, position, playerView)
                    } else {
                        view.onVideoUrlReady(RecommendVideoUrl(""), position, playerView)
                    }
                }
            })
        }
    }

    fun loadNewsList(isRefresh: Boolean, columnCode: String) {
        clearSubscriptions()
        // A refresh shows the pull indicator; a load-more shows the footer spinner and clears any
        // earlier no-more state.
        if (isRefresh) {
            view.showRefreshing()
        } else {
            view.showFootLoading()
            view.showNoMore(false)
        }
        newsListSubscription = HttpApiFactory.getNewStockApi()
            .getHomeNewsArticleOrVideo(columnCode,
                PackageNames.getSuperstarsPackage(),
                UserHelper.getInstance().getUserType(),
                pageSize, "DOWN",
                // A refresh asks for the first page; the cursor changes only with its reply.
                if (!isRefresh && lastSortTimestamp > 0) lastSortTimestamp else null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Result<List<RecommendInfo>>>() {
                override fun onRequestError(e: NBApiException?) {
                    super.onRequestError(e)
                    // If a page loaded before, the list stays visible after a failure; otherwise
                    // the error state is shown.
                    if (hasLoadedData) {
                        view.showContent()
                    }else{
                        view.showError()
                    }
                    view?.hideFootLoading()
                }

                override fun onNext(result: Result<List<RecommendInfo>>?) {
                    view?.hideFootLoading()

                    if (result != null) {
                        if (result.isNewSuccess) {
                            view.showContent()

                            val datas = result.data as ArrayList<RecommendInfo>?
                            if (isRefresh) {
                                // An empty first page resets the cursor to 0, so the next
                                // load-more also asks for the first page.
                                if (datas.isNullOrEmpty()) {
                                    lastSortTimestamp = 0
                                    view.showLoading()
                                } else {
                                    val filterResult =
                                        RecommendFilter.filterRecommendInfos(datas, columnCode == HeadlineType.HOME_NEWS_DISCOVERY.getCode(), true)
                                    view.showItems(filterResult)
                                    hasLoadedData = true
                                    // The cursor comes from the last raw item, not the last
                                    // filtered one. A page that ends with a dropped type 5 item
                                    // still advances past it.
                                    lastSortTimestamp = datas[datas.size - 1].sortTimestamp
                                }
                            } else {
                                if (datas.isNullOrEmpty()) {
                                    view.showNoMore(true)
                                } else {
                                    val filterResult =
                                        RecommendFilter.filterRecommendInfos(datas, columnCode == HeadlineType.HOME_NEWS_DISCOVERY.getCode(), true)
                                    view.appendItems(filterResult)
                                    hasLoadedData = true
                                    lastSortTimestamp = datas[datas.size - 1].sortTimestamp
                                    // A short raw page, such as 12 items against 20, ends paging.
                                    // A full page of 20 leaves paging open, and an empty next page
                                    // then shows no more.
                                    if (datas.size < pageSize) {
                                        view.showNoMore(true)
                                    }
                                }
                            }
                        } else {
                            // When the server reports failure, the current content stays and its
                            // message is shown as a toast.
                            view.showContent()
                            ToastUtil.show(result.message)
                        }
                    }
                }
            })
        // The list request is registered with the base presenter, whose clearSubscriptions call
        // runs at the start of the next load.
        addSubscription(newsListSubscription)
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeAll()
    }
}
