/*
 * Builds a quote-list tab of hot plates for the market type given at construction. The type is
 * forwarded to getGMHotPlate, PlateTopSixMapper reduces the response to its six most profitable
 * plates, and the adapter starts with six blank GMHotPlate rows. A click is routed by the row's
 * exchange to QuoteRankActivity, with a different PlateComponentType and tracking event for each
 * exchange, so one tab class serves both exchanges. initViews casts the adapter, which relies on
 * createAdapter returning a GMHotPlateAdapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.GMHotPlate
import com.sina.ggt.httpprovider.data.GMHotPlateResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.startActivity
import rx.Observable
import rx.functions.Func1

class HotPlateTab(title: String, private val type: Int) : QuoteListDelegate<GMHotPlate>(title, false) {
    // Six empty rows shown until the real data arrives
    private fun createPlaceholders(): List<GMHotPlate> {
        return listOf(GMHotPlate(), GMHotPlate(), GMHotPlate(), GMHotPlate(), GMHotPlate(), GMHotPlate())
    }

    override fun initViews() {
        super.initViews()
        (adapter as GMHotPlateAdapter).setClickListener { data, position ->
            if (data.code.isNotEmpty()) {
                // The HK check runs first, and clicking a plate whose exchange is neither HK nor
                // US does nothing.
                if (QuoteFormatter.instance.isHkExchange(data.exchange)) {
                    context.startActivity<QuoteRankActivity>(
                            "title" to data.name,
                            "rankPage" to PlateComponentType.GG_PLATE_COMPONENT,
                            "extra" to data.code)
                    // location_ranking is the 1-based row position.
                    SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("click_specific_topplate_HKtab")
                            .withParam("location_ranking", position + 1)
                            .track()
                } else if (QuoteFormatter.instance.isUsExchange(data.exchange)) {
                    context.startActivity<QuoteRankActivity>(
                            "title" to data.name,
                            "rankPage" to PlateComponentType.MG_PLATE_COMPONENT,
                            "extra" to data.code)
                    SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("view_topplate_list_UStab")
                            .withParam("location_ranking", position + 1)
                            .track()
                }
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<GMHotPlate, BaseViewHolder> {
        val hotPlateAdapter = GMHotPlateAdapter()
        hotPlateAdapter.setListData(createPlaceholders(), true)
        return hotPlateAdapter
    }

    override fun createDataSource(): Observable<List<GMHotPlate>> {
        return HttpApiFactory.getQuoteListApi().getGMHotPlate(type).map(PlateTopSixMapper)
    }

    // Keeps the six plates with the highest profit
    object PlateTopSixMapper : Func1<Result<GMHotPlateResult>, List<GMHotPlate>> {
        override fun call(t: Result<GMHotPlateResult>): List<GMHotPlate> {
            // Sorting is stable, so equal profits keep server order. For example, profits 3, 9, 1,
            // 7, 5, 8, 2 give 9, 8, 7, 5, 3, 1, and a list shorter than six is returned whole.
            return t.data.list.sortedByDescending { it.profit }.take(6)
        }
    }
}
