package com.soltetec.newstar.module.quote.detail.warning

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.Warning

/**
 * The list of all the user's alerts.
 */
interface WarningView : BaseView {

    fun showWarnings(warnings: List<Warning>)

    /** The alerts were deleted. */
    fun onWarningsDeleted()

    /** Shows the loading dialog. */
    fun showLoadingDialog()

    /** Hides the loading dialog. */
    fun hideLoadingDialog()

    fun showEmpty()

    fun showContent()
}
