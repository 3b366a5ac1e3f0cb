/*
 * Loads a column's news list page by page and pushes the results to an OpinionView. A refresh also
 * requests the header background and asks for the first page, while a load-more sends the
 * sortTimestamp of the last item received as a cursor, with "DOWN" as the direction. Both requests
 * run on an IO thread, deliver on the main thread and are registered with addSubscription. The
 * news subscription is kept so a newer request can cancel it. lastSortTimestamp and hasData carry
 * state between calls: the cursor for the next page and whether any page has been shown.
 */
package com.soltetec.newstar.module.course.opinion.free.presenter

import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.module.course.opinion.free.view.OpinionView
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OpinionFreePresenter(model: BaseModel, view: OpinionView) : LazyPresenter<BaseModel, OpinionView>(model, view) {

    private var newsSubscription: Subscription? = null

    /**
     * Tells the guard in loadNews whether the request still in flight is a refresh.
     */
    private var newsRequestIsRefresh = false

    private var headBgSubscription: Subscription? = null

    /**
     * A value of 0 means no cursor, so a load-more made then also sends null and gets the first
     * page.
     */
    private var lastSortTimestamp: Long = 0

    /**
     * Picks how a failed request is shown; nothing in this class sets it back to false.
     */
    private var hasData = false

    /**
     * A load-more reply with fewer items than this ends paging with showNoMore.
     */
    private var pageSize = 10

    /**
     * Cancels any earlier header request first; only a reply carrying non-null data reaches the
     * view.
     */
    private fun requestHeadBg(columnCode: String) {
        unsubscribe(headBgSubscription)
        headBgSubscription = HttpApiFactory.getNewStockApi().getColumnHeadBg(columnCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<ColumnHeadBgInfo>>() {
                    override fun onNext(result: Result<ColumnHeadBgInfo>?) {
                        val info = result?.data

                        info?.let {
                            view.showColumnHeadBg(it)
                        }

                    }
                })
        addSubscription(headBgSubscription)
    }

    fun loadNews(isRefresh: Boolean, columnCode: String, showContent: Boolean) {
        // A load-more waits while a refresh is still in flight, since the cursor has been reset.
        if (!isRefresh && newsRequestIsRefresh && newsSubscription?.isUnsubscribed == false) return
        // Otherwise the in-flight list request is cancelled, so only the latest request updates the
        // view.
        unsubscribe(newsSubscription)
        // Set after the cancel, so the flag always describes the request started below.
        newsRequestIsRefresh = isRefresh

        if (isRefresh) {
            // No cursor is sent, so the request fetches the first page again; the cursor changes
            // only with the reply.
            if (showContent) view.showLoading()

            //请求头部背景图地址
            requestHeadBg(columnCode)
        } else {
            // A load-more shows the footer animation and clears any earlier no-more state before
            // asking.
            view.startFootAnimation()
            view.hideNoMore()
        }

        // The cursor is null on a refresh and on a load-more with no cursor yet; otherwise it is
        // the last stored sortTimestamp.
        newsSubscription = HttpApiFactory.getNewStockApi().getSubjectsNewsList(columnCode,
                PackageNames.getSuperstarsPackage(),
                UserHelper.getInstance().userType,
                pageSize,
                "DOWN",
                if (!isRefresh && lastSortTimestamp > 0) lastSortTimestamp else null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<StockNews>>>() {
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)

                        // Once a page has been shown, a failure only stops the footer animation;
                        // before that, the error screen replaces the content.
                        if (hasData) {
                            view.stopFootAnimation()
                        } else {
                            view.showError()
                        }
                        view.stopFootAnimation()
                    }


                    override fun onNext(result: Result<List<StockNews>>?) {

                        view.stopFootAnimation()

                        result?.let {

                            if (it.isNewSuccess) {
                                view.showContent()
                                // Null or empty data becomes an empty list, so the branches below
                                // only check emptiness.
                                val originNews = (if (it.data != null && !it.data.isEmpty()) {
                                    it.data
                                } else {
                                    ArrayList<StockNews>()
                                }) as ArrayList<StockNews>


                                if (isRefresh) {

                                    if (!originNews.isEmpty()) {
                                        val news = RecommendFilter.filterStockNews(originNews)
                                        view.showNews(news)
                                        hasData = true

                                        // The cursor comes from the last raw item, before
                                        // filtering, so items removed by the filter still move the
                                        // cursor forward.
                                        lastSortTimestamp = originNews[originNews.size - 1].sortTimestamp

                                    } else {
                                        // An empty first page clears the cursor and shows the
                                        // empty state.
                                        lastSortTimestamp = 0
                                        view.stopFootAnimation()
                                        //数据为空
                                        view.showEmpty()
                                    }
                                } else {

                                    if (!originNews.isEmpty()) {
                                        val news = RecommendFilter.filterStockNews(originNews)
                                        view.showMoreNews(news)
                                        hasData = true
                                        lastSortTimestamp = originNews[originNews.size - 1].sortTimestamp

                                        // A full page (10 items with pageSize 10) returns here so
                                        // further pages can be loaded; a short page, such as 7
                                        // items, falls through to showNoMore.
                                        if (originNews.size >= pageSize) {
                                            //加载更多
                                            return
                                        }
                                    } else {
                                        view.stopFootAnimation()
                                        //没有更多了
                                    }
                                    view.showNoMore()
                                }
                            } else {
                                // On a non-success reply the list stays unchanged; the content
                                // view is restored and the server message is shown as a toast.
                                view.showContent()
                                ToastUtil.show(it.message)
                            }
                        }
                    }
                })
        addSubscription(newsSubscription)
    }

    /**
     * Accepts null and skips subscriptions that are already unsubscribed.
     */
    private fun unsubscribe(subscription: Subscription?) {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

}
