package com.soltetec.newstar.module.quote.detail.warning

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.Warning

/**
 * The list of all the user's alerts.
 */
interface WarningView : BaseView {

    fun showWarnings(warnings: List<Warning>)

    /** The alerts were deleted. */
    fun onDragUpArea()

    /** Shows the loading dialog. */
    fun onDragBackArea()

    /** Hides the loading dialog. */
    fun hideLoading5()

    fun showEmpty()

    fun showContent15()
}
