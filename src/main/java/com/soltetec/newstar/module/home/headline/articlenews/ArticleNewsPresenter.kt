/*
 * Fetches pages of home news for a column and drives an ArticleNewsView with the results. Paging
 * uses sortTimestamp as a cursor: after each non-empty page it holds the last item's timestamp,
 * and a non-refresh call sends that value so the next page continues in the DOWN direction.
 * hasData records whether any page has arrived, and it decides whether a failed request shows an
 * error screen or only ends the load-more state. Results are delivered on the main thread, and a
 * load-more page shorter than pageSize marks the end of the list.
 */
package com.soltetec.newstar.module.home.headline.articlenews

import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ArticleNewsPresenter(model: BaseModel, view: ArticleNewsView) : LazyPresenter<BaseModel, ArticleNewsView>(model, view) {

    private var sortTimestamp: Long = 0
    private var hasData: Boolean = false
    private  var pageSize = 20
    private var subscription: Subscription? = null

    fun loadNews(refresh: Boolean, columnCode: String) {
        clearSubscriptions()
        if (!refresh) {
            view.showRefreshAnimation()
            view.hideNoMore()
        }
        // With refresh true the cursor is null and the first page is requested; the cursor is also
        // sent as null while it is still 0.
        subscription = HttpApiFactory.getNewStockApi().getHomeNewsList(columnCode, PackageNames.getSuperstarsPackage(),
                UserHelper.getInstance().getUserType(),
                pageSize, "DOWN", if (!refresh && sortTimestamp > 0) sortTimestamp else null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Result<List<StockNews>>>() {

                    // Once data has been shown, a failure only stops the load-more indicator, so
                    // the list stays visible.
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)
                        if (hasData) {
                            view.finishLoadMore()
                        } else {
                            view.showError()
                        }
                        view.hideRefreshAnimation()
                    }

                    override fun onNext(result: Result<List<StockNews>>?) {
                        view.hideRefreshAnimation()
                        if (null != result) {
                            if (result.isNewSuccess) {
                                view.showContent()
                                // Data that is not an ArrayList becomes null here and is handled
                                // the same as an empty page.
                                var data: ArrayList<StockNews>? = result.data as? ArrayList<StockNews>
                                if (refresh) {
                                    if (data != null && !data.isEmpty()) {
                                        view.showNews(RecommendFilter.filterStockNews(data))
                                        hasData = true
                                        // The cursor comes from the unfiltered page, so items
                                        // removed by RecommendFilter still move it forward.
                                        sortTimestamp = data[data.size - 1].sortTimestamp
                                    } else {
                                        // An empty first page resets the cursor, so the next
                                        // load-more starts again from the top.
                                        sortTimestamp = 0L
                                        view.finishLoadMore()
                                        view.showLoading()
                                    }
                                } else {
                                    if (data != null && !data.isEmpty()) {
                                        view.appendNews(RecommendFilter.filterStockNews(data))
                                        hasData = true
                                        sortTimestamp = data[data.size - 1].sortTimestamp
                                        // A full page, for example 20 of 20, may have more items
                                        // after it, so showNoMore is skipped; a page of 12 falls
                                        // through and ends the list.
                                        if (data.size >= pageSize) {
                                            return
                                        }
                                    } else {
                                        view.finishLoadMore()
                                    }
                                    view.showNoMore()
                                }
                            } else {
                                // When the server rejects the request, the content area is still
                                // shown and its message is displayed as a toast.
                                view.showContent()
                                ToastUtil.show(result.message)
                            }
                        }
                    }

                })
        addSubscription(subscription)
    }
}
