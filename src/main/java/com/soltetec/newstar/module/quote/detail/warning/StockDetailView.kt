package com.soltetec.newstar.module.quote.detail.warning

import com.nortevio.mvp.framework.view.BaseView
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.USIndex
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.Warning

/**
 * The alert-setting page: the stock, its live price, and its saved alerts.
 */
interface StockDetailView : BaseView {

    fun getStock(): Stock?

    fun showHkIndex(hkIndex: HKIndex)

    fun showQuotation(quotation: Quotation)

    fun showUsIndex(usIndex: USIndex)

    fun showStock(stock: Stock)

    fun showWarnings(warnings: List<Warning>)

    fun hideLoading()

    /** The alerts were saved. */
    fun onWarningsSaved()

    /** Saving the alerts failed. */
    fun onSaveFailed()
}
