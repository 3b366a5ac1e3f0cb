/*
 * Loads a paged list of paid opinion news and the column header background, and hands the results
 * to an OpinionListView. loadNews either refreshes, which requests the first page and reloads the
 * header, or loads more, using the sortTimestamp of the last received item as the cursor. Each
 * call first cancels the previous news request. Requests run on the io scheduler, replies arrive
 * on the main thread, and every subscription is registered through addSubscription. hasData
 * decides whether a failed request leaves the content visible or shows the error view.
 */
package com.soltetec.newstar.module.course.opinion.payment.presenter

import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.module.course.opinion.payment.view.OpinionListView
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OpinionNewsPresenter(model: BaseModel, view: OpinionListView) : LazyPresenter<BaseModel, OpinionListView>(model, view) {
    private var newsSubscription: Subscription? = null
    /**
     * Records whether the request in flight is a refresh; the load-more guard in loadNews reads
     * it.
     */
    private var newsRequestIsRefresh = false
    /**
     * Paging cursor: sortTimestamp of the last item received. 0 means no cursor, so no timestamp
     * is sent.
     */
    private var lastSortTimestamp: Long = 0L
    private var pageSize = 10
    /**
     * Becomes true after the first non-empty page and is never cleared in this class.
     */
    private var hasData: Boolean = false
    private var headerSubscription: Subscription? = null
    private fun loadColumnHeadBg(columnCode: String) {
        // Cancelling the earlier header request means only the latest reply reaches the view. A
        // reply with null data changes nothing.
        unsubscribe(headerSubscription)
        headerSubscription = HttpApiFactory.getNewStockApi().getColumnHeadBg(columnCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<ColumnHeadBgInfo>>() {
                    override fun onNext(result: Result<ColumnHeadBgInfo>?) {
                        result?.data?.run {
                            view.showColumnHeadBg(this)
                        }
                    }
                })
        addSubscription(headerSubscription)
    }

    /**
     * Accepts null and skips subscriptions that have already finished.
     */
    private fun unsubscribe(subscription: Subscription?) {
        if (subscription == null) return
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    fun loadNews(refresh: Boolean, intentBean: OpinionIntentBean?, showLoading: Boolean) {
        // Without an intent bean, nothing is requested and the view is not touched.
        intentBean ?: return
        // A load-more waits while a refresh is still in flight, since the cursor has been reset.
        if (!refresh && newsRequestIsRefresh && newsSubscription?.isUnsubscribed == false) return
        // Once past the guard, any request still running is cancelled, so a refresh overrides a
        // pending load-more.
        unsubscribe(newsSubscription)
        newsRequestIsRefresh = refresh
        if (refresh) {
            // No cursor is sent below, which requests the first page; the column header is
            // reloaded alongside it. The cursor changes only with the reply.
            if (showLoading) {
                view.showLoading()
            }
            loadColumnHeadBg(intentBean.columnCodes)
        } else {
            view.startLoadingAnimation()
            view.hideNoMore()
        }
        val newStockApi = HttpApiFactory.getNewStockApi()
        // The token falls back to an empty string when the user has none. The timestamp cursor is
        // sent only for a load-more with a positive lastSortTimestamp.
        newsSubscription = newStockApi.getPayOpinionNewsList(
                UserHelper.getInstance().token ?: "",
                PackageNames.getSuperstarsPackage(),
                intentBean.courseNo,
                intentBean.columnCodes,
                if (!refresh && lastSortTimestamp > 0) lastSortTimestamp else null,
                pageSize,
                intentBean.refId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<StockNews>>>() {
                    override fun onNext(result: Result<List<StockNews>>?) {
                        // The loading animation stops before any check, so even a null result ends
                        // it.
                        view.stopLoadingAnimation()

                        if (result == null) return
                        if (result.isNewSuccess) {
                            view.showContent()
                            // Null or empty data becomes a new empty list; otherwise the data is
                            // cast to ArrayList.
                            val newsList = if (result.data.isNullOrEmpty()) {
                                ArrayList<StockNews>()
                            } else {
                                result.data as ArrayList
                            }
                            if (newsList.isNotEmpty()) {
                                if (refresh) {
                                    // The filtered list goes to the view, but the cursor below is
                                    // taken from the unfiltered last item, so paging advances even
                                    // when the filter drops items.
                                    view.showNews(RecommendFilter.filterStockNews(newsList))
                                } else {
                                    view.appendNews(RecommendFilter.filterStockNews(newsList))
                                }
                                hasData = true
                                lastSortTimestamp = newsList[newsList.size - 1].sortTimestamp
                                // A full page means more may follow
                                if (newsList.size >= pageSize) {
                                    return
                                }
                            } else {
                                view.showContent()
                                // An empty refresh resets the cursor and shows the empty view. An
                                // empty load-more falls through to showNoMore instead.
                                if (refresh) {
                                    lastSortTimestamp = 0L
                                    view.showEmpty()
                                    return
                                }
                            }
                            view.showNoMore()
                        } else {
                            // An unsuccessful result keeps the content view and shows the server
                            // message as a toast.
                            view.showContent()
                            ToastUtil.show(result.msg)
                        }
                    }

                    override fun onRequestError(exception: NBApiException?) {
                        super.onRequestError(exception)
                        // If any page has loaded before, the list stays visible; otherwise the
                        // error view replaces it.
                        if (hasData) {
                            view.showContent()
                        } else {
                            view.showError()
                        }
                        view.stopLoadingAnimation()
                    }
                })
        addSubscription(newsSubscription)
    }
}
