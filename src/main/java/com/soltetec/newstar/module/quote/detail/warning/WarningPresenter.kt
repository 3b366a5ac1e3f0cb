/*
 * Drives WarningView with the current user's alerts. onShow reloads the full list each time the
 * page becomes visible. deleteWarnings removes a group with one request per rule, merged into a
 * single result. Both flows run on the io scheduler, report on the main thread and register their
 * subscriptions through addSubscription.
 */
package com.soltetec.newstar.module.quote.detail.warning

import com.nortevio.appframework.LazyPresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.warning.getRulePrefix
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.Warning
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * All the user's alerts: loaded each time the page shows, and deleted a stock's group at a time.
 */
class WarningPresenter(model: BaseModel, view: WarningView) : LazyPresenter<BaseModel, WarningView>(model, view) {

    /**
     * Kept so that each reload cancels the previous one before an older reply can overwrite newer
     * data.
     */
    private var loadSubscription: Subscription? = null

    override fun onShow() {
        super.onShow()
        loadWarnings()
    }

    fun loadWarnings() {
        loadSubscription?.unsubscribe()
        loadSubscription = HttpApiFactory.getXlggMessageApi().getAllWarning(UserHelper.getInstance().username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<Warning>>>() {
                    override fun onNext(result: Result<List<Warning>>) {
                        val warnings = result.data
                        // A failed reply, null data and an empty list are treated alike. The view
                        // first gets an empty list, which clears stale rows, and then switches to
                        // the empty state.
                        if (!result.isSuccess || warnings == null || warnings.isEmpty()) {
                            view.showWarnings(emptyList())
                            view.showEmpty()
                            return
                        }
                        view.showWarnings(warnings)
                        view.showContent()
                    }

                    override fun onRequestError(error: NBApiException?) {
                        super.onRequestError(error)
                        // A request error switches to the empty state without clearing the rows
                        // already shown.
                        view.showEmpty()
                    }
                })
        addSubscription(loadSubscription)
    }

    /**
     * Deletes every rule of the group; the page reloads once all of them are gone.
     */
    fun deleteWarnings(warnings: List<Warning>) {
        view.showLoadingDialog()
        val api = HttpApiFactory.getXlggMessageApi()
        // Builds one delete call per rule, each carrying the rule prefix, the user name and that
        // rule's ruleId; for example, three warnings give three calls.
        val deletes = warnings.map { api.deleteWarning(getRulePrefix(), UserHelper.getInstance().username, it.ruleId) }
        // merge runs the calls together and toList waits for all of them, so onNext fires once,
        // after the last delete. Any single failure goes to onRequestError instead. An empty group
        // yields an empty list at once and still counts as deleted.
        addSubscription(Observable.merge(deletes).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<Result<*>>>() {
                    override fun onNext(results: List<Result<*>>) {
                        view.onWarningsDeleted()
                    }

                    override fun onRequestError(error: NBApiException?) {
                        super.onRequestError(error)
                        view.hideLoadingDialog()
                    }
                }))
    }
}
