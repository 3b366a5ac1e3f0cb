package com.soltetec.newstar.module.quote.detail

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean

/**
 * The HK/US/HSGT detail page as its presenter sees it: the result of switching a stock's push.
 */
interface QuotationView : BaseView {

    /** The push was switched to status; bean is the server's answer. */
    fun onPushStatusResult(z: Boolean, bean: ManipulatePushStatusBean)

    /** isError is true when the switch failed. */
    fun onPushSwitchResult(isError: Boolean)

    fun showLoading()
}
