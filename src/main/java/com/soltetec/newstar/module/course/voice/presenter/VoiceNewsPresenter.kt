/*
 * Loads pages of voice news and playable audio addresses over the network and drives VoiceView
 * with the results. loadVoiceNews pages with a timestamp cursor. A refresh clears the cursor and
 * sends none, and each non-empty page moves it to that page's last sortTimestamp for the next
 * load-more. Each loader cancels its own previous request before starting a new one, so only the
 * latest news or play-address response reaches the view. Requests run on the io scheduler, and
 * results arrive on the Android main thread.
 */
package com.soltetec.newstar.module.course.voice.presenter

import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ytxemotionkeyboard.util.StringUtils
import com.soltetec.newstar.module.app.PackageNames
import com.soltetec.newstar.module.course.voice.view.VoiceView
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.course.VoiceBeanGetById
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceNewsPresenter(model: BaseModel, view: VoiceView) : LazyPresenter<BaseModel, VoiceView>(model, view) {
    /**
     * Paging cursor. A value of 0 means the first page and is sent to the server as null.
     */
    private var lastSortTimestamp = 0L
    /**
     * Set once any page has shown items. After that, a failed request keeps the content visible
     * rather than showing the error state.
     */
    private var hasLoadedNews = false
    private var pageSize = 10

    private var newsSubscription: Subscription? = null

    /**
     * Records whether the news request in flight is a refresh. The guard below checks it so that a
     * load-more cannot cancel a refresh.
     */
    private var newsRequestIsRefresh = false

    private var playUrlSubscription: Subscription? = null

    /**
     * Tolerates null and already finished subscriptions.
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * Fetches the play address for one news item in the course given by bean, and returns at once
     * if bean is null. An empty or missing address is dropped without telling the view. Errors get
     * only NBSubscriber's default handling.
     */
    fun loadVoiceUrl(newsId: String, bean: OpinionIntentBean?, title: String) {
        bean ?: return
        // Cancels any pending lookup, so that a quick second tap does not end up playing the first
        // item.
        unsubscribeQuietly(playUrlSubscription)

        playUrlSubscription = HttpApiFactory.getNewStockApi()
            .getVoicePlayUrl(UserHelper.getInstance().token ?: "", PackageNames.getSuperstarsPackage(), bean.courseNo, newsId, "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Result<VoiceBeanGetById>>() {
                override fun onRequestError(ex: NBApiException?) {
                    super.onRequestError(ex)
                }

                override fun onNext(result: Result<VoiceBeanGetById>?) {
                    val url = result?.data?.url ?: ""
                    if (!StringUtils.isEmpty(url)) {
                        view.onPlayUrl(result!!.data!!.url, newsId, title)
                    }
                }
            })
        addSubscription(playUrlSubscription)
    }

    /**
     * Loads the first page when isRefresh is true, and otherwise the page after lastSortTimestamp.
     * A null bean returns at once.
     */
    fun loadVoiceNews(isRefresh: Boolean, bean: OpinionIntentBean?, showLoading: Boolean) {
        bean ?: return
        // A load-more waits while a refresh is still in flight, since the cursor has been reset.
        if (!isRefresh && newsRequestIsRefresh && newsSubscription?.isUnsubscribed == false) {
            return
        }
        unsubscribeQuietly(newsSubscription)
        // Recorded before the request is sent, so the guard above sees it on the next call.
        newsRequestIsRefresh = isRefresh

        if (isRefresh) {
            // A refresh restarts paging from the newest items.
            lastSortTimestamp = 0L
            if (showLoading) {
                view.showLoading()
            }
        } else {
            // A load-more shows the footer progress and clears any earlier no-more marker.
            view.startFootAnimation()
            view.hideNoMore()
        }


        newsSubscription =
            HttpApiFactory.getNewStockApi().getVoiceNewsList(UserHelper.getInstance().token ?: "", PackageNames.getSuperstarsPackage(), bean.courseNo, bean.columnCodes, if (lastSortTimestamp > 0) {
                lastSortTimestamp
            } else {
                null
            }, pageSize, bean.refId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<VoiceNewsBean>>>() {
                    override fun onRequestError(ex: NBApiException?) {
                        super.onRequestError(ex)
                        // Before any page has loaded there is no content to fall back on, so the
                        // error state is shown.
                        if (hasLoadedNews) {
                            view.showContent()
                        } else {
                            view.showError()
                        }
                        view.stopFootAnimation()
                    }

                    override fun onNext(result: Result<List<VoiceNewsBean>>?) {
                        view.stopFootAnimation()
                        result?.let {
                            if (it.isNewSuccess()) {
                                view.showContent()

                                // Null or empty data becomes an empty list, which is handled as an
                                // empty page below.
                                val list = if (it.data?.isNullOrEmpty() == false) {
                                    it.data as ArrayList<VoiceNewsBean>
                                } else {
                                    ArrayList<VoiceNewsBean>()
                                }


                                if (list.isNotEmpty()) {
                                    if (isRefresh) {
                                        // Only the filtered items reach the view, while the cursor
                                        // below is still taken from the unfiltered page.
                                        view.showNews(RecommendFilter.filterVoiceNews(list))
                                    } else {
                                        view.showMoreNews(RecommendFilter.filterVoiceNews(list))
                                    }

                                    hasLoadedNews = true
                                    lastSortTimestamp = list[list.size - 1].sortTimestamp

                                    // A full page means more may follow, so the no-more marker is
                                    // not shown. Example: with pageSize 10, a 10-item page returns
                                    // here, and a 7-item page falls through to showNoMore.
                                    if (list.size >= pageSize) {
                                        return
                                    }
                                } else {
                                    view.showContent()
                                    if (isRefresh) {
                                        // An empty first page shows the empty state instead of the
                                        // no-more marker. An empty later page falls through to
                                        // showNoMore.
                                        view.showEmpty()
                                        return
                                    }
                                }
                                view.showNoMore()
                            } else {
                                view.showContent()
                                // A response not marked as successful leaves the list unchanged
                                // and shows the server message.
                                ToastUtil.show(it.msg)
                            }
                        }
                    }
                })
        addSubscription(newsSubscription)
    }
}
