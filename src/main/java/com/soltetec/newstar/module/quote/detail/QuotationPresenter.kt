/*
 * Keeps the last action the user chose on the detail page and turns push notifications for one
 * stock on or off. Each switch cancels the previous request. Its answer goes to the view as either
 * a new status or a failure flag.
 */
package com.soltetec.newstar.module.quote.detail

import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBRxPresenter
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.httpprovider.data.Result
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Presenter of GGTQuotationFragment: remembers the last action the user took (buy, sell,
 * diagnose, open account) and switches the stock's push.
 */
class QuotationPresenter(model: ManipulatePushModel, view: QuotationView) : NBRxPresenter<ManipulatePushModel, QuotationView>(model, view) {

    /**
     * Holds one of the ACTION_ constants, or an empty string before any action.
     */
    var lastAction: String = ""

    private var pushSubscription: Subscription? = null

    fun switchPush(market: String, symbol: String, status: Boolean) {
        // Cancelling first means a quick second tap cannot be answered with the first tap's
        // result.
        pushSubscription?.unsubscribe()
        // If the model gives a null observable, the safe calls leave pushSubscription null and no
        // request is made.
        pushSubscription = model.editManipulatePushStatus(market, symbol, status)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : NBSubscriber<Result<ManipulatePushStatusBean>>() {
                    override fun onNext(result: Result<ManipulatePushStatusBean>) {
                        val bean = result.data
                        // Reports the requested status only when the server answers with success
                        // and data.
                        if (result.isSuccess && bean != null) {
                            view.onPushStatusResult(status, bean)
                        } else {
                            // true means failure here, both for an unsuccessful answer and for
                            // missing data.
                            view.onPushSwitchResult(true)
                        }
                    }

                    override fun onRequestError(error: NBApiException?) {
                        super.onRequestError(error)
                        // A request error is reported the same way as an unsuccessful answer.
                        view.onPushSwitchResult(true)
                    }
                })
        // Registered with the presenter's subscription set; null is skipped.
        pushSubscription?.let { addSubscription(it) }
    }

    companion object {
        /**
         * Values stored in lastAction.
         */
        const val ACTION_BUY = "buy"
        const val ACTION_SELL = "sell"
        const val ACTION_DIAGNOSE = "diagnose"
        const val ACTION_OPEN_ACCOUNT = "open_account"
    }
}
