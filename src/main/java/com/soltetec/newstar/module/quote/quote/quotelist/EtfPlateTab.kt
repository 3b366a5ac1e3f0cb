/*
 * Supplies one quote-list tab of ETF plates. createAdapter seeds an EtfPlateAdapter with six blank
 * rows, and createDataSource builds the request Observable whose result EtfListMapper unwraps.
 * initViews attaches a click handler that opens QuoteRankActivity and records a tracking event.
 * The cast in initViews only works while createAdapter keeps returning an EtfPlateAdapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ETFPlate
import com.sina.ggt.httpprovider.data.MGETFResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.startActivity
import rx.Observable
import rx.functions.Func1

class EtfPlateTab(title: String) : QuoteListDelegate<ETFPlate>(title, true) {
    // Six empty rows shown until the real data arrives
    private fun createPlaceholders(): List<ETFPlate> {
        return listOf(ETFPlate(), ETFPlate(), ETFPlate(), ETFPlate(), ETFPlate(), ETFPlate())
    }

    override fun initViews() {
        super.initViews()
        (adapter as EtfPlateAdapter).setClickListener { data, position ->
            if (data.code.isNotEmpty()) {
                context.startActivity<QuoteRankActivity>(
                        "title" to data.name,
                        "rankPage" to PlateComponentType.MG_ETF_PLATE_COMPONENT,
                        "extra" to data.code)
                // position is zero-based, so the first row is logged with location_ranking 1.
                SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_ETFplate_UStab")
                        .withParam("location_ranking", position + 1)
                        .track()
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<ETFPlate, BaseViewHolder> {
        val etfStockAdapter = EtfPlateAdapter()
        etfStockAdapter.setDataWithLoading(createPlaceholders(), true)
        return etfStockAdapter
    }

    override fun createDataSource(): Observable<List<ETFPlate>> {
        // map runs EtfListMapper on each Result the request emits, so subscribers receive the
        // plain plate list.
        return HttpApiFactory.getQuoteListApi().getMGETF("com.soltetec.plutostars", "etf_module").map(EtfListMapper)
    }

    object EtfListMapper : Func1<Result<MGETFResult>, List<ETFPlate>> {
        override fun call(t: Result<MGETFResult>): List<ETFPlate> {
            // Passes the server list through as it is, with no sorting or limit, unlike the hot
            // plate and hot stock tabs, which cut their lists to six.
            return t.data.list
        }
    }
}
