/*
 * Shows a plate ranking list together with a treemap "cloud" of plates, built on
 * QuoteListDelegate's list handling. This class supplies the layout, an adapter pre-filled with
 * placeholders, and a list source that maps getPlateRank results to plain lists. On each fetchData
 * it also requests the cloud data and renders it as a MapLayoutView inside cloudContainer. Row
 * clicks open QuoteRankActivity and send a tracking event chosen by plateRequest.PlateType, and
 * taps on the map call mapClickListener. onUnbind cancels the cloud request held in subscription3.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudColorUtils
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapNode
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.MapLayoutView
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudTreeItem
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BKCloud
import com.sina.ggt.httpprovider.data.BKCloudRequest
import com.sina.ggt.httpprovider.data.BKCloudResult
import com.sina.ggt.httpprovider.data.BKPlate
import com.sina.ggt.httpprovider.data.BKPlateRequest
import com.sina.ggt.httpprovider.data.BKPlateResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.startActivity
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 板块涨跌幅排名
 */
class BkPlateListDelegate(title: String, request: BKPlateRequest, cloudReques: BKCloudRequest) : QuoteListDelegate<BKPlate>(title, false) {
    val plateRequest = request
    private val cloudRequest = cloudReques
    /**
     * Holds only the cloud request; the list request is left to the base class.
     */
    private var subscription3: Subscription? = null
    private lateinit var mapView: MapLayoutView
    private lateinit var cloudContainer: LinearLayout


    /**
     * Finds a colour range centred on zero and adds one tree node per plate, sized by Proportion
     * and coloured by formatRate, then replaces any earlier map with a new MapLayoutView.
     */
    private fun renderCloudMap(cloudList: List<BKCloud>) {
        // Trace for rates [3, -5]: after 3, max=3 and min=-3; after -5, min=-5 and max=5. The
        // range is ±5. An empty list leaves both at 0.
        var max = 0.0
        var min = 0.0
        for (index in cloudList.indices) {
            val realValue = cloudList[index].formatRate
            if (realValue >= 0) {//上涨
                if (realValue > max) {//取最大值
                    max = realValue
                }
            } else {//下跌
                if (realValue < min) {//取最小值
                    min = realValue
                }
            }
            //比较最大值与最小值的绝对值，取最大者
            if (Math.abs(max) > Math.abs(min)) {
                min = -(max)
            } else {
                max = Math.abs(min)
            }
        }
        // Passed to setSizes in the order max, then min.
        val valueGroups = DoubleArray(2)
        valueGroups[0] = max
        valueGroups[1] = min

        val rootNode = TreemapNode()
        for (index in cloudList.indices) {
            val item = cloudList[index]
            val valuePercent = item.Proportion
            //计算配色
            val color = StockCloudColorUtils.pickColor(item.formatRate, max, min)
            // The rate is formatted to two decimals, and only the first node's label gets the
            // "涨跌幅: " prefix.
            val percent = QuoteFormatter.instance.formatValue(item.formatRate, 2, "%%", false)
            val percentText = if (index == 0) {
                "涨跌幅: $percent"
            } else {
                percent
            }
            val node = TreemapNode(StockCloudTreeItem(valuePercent, percentText, color, item.PlateName, item))
            rootNode.addChild(node)
        }
        rootNode.setSizes(valueGroups)
        // Clearing first means repeated fetches replace the map instead of stacking new ones.
        cloudContainer.removeAllViews()

        mapView = MapLayoutView(context, rootNode)
        mapView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Any item tap calls mapClickListener and ignores which item was hit; the lateinit
        // listener must be set before the map can be tapped.
        mapView.setOnItemClickListener(object : MapLayoutView.OnItemClickListener<Any> {
            override fun onClick(any: Any?) {
                mapClickListener()
            }
        })
        cloudContainer.addView(mapView)
    }

    lateinit var mapClickListener: () -> Unit
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_quote_list_bk_plate, container, false)
    }

    override fun initViews() {
        super.initViews()
        // The cast holds because createAdapter always returns a BkPlateAdapter.
        val bkPlateAdapter = adapter as BkPlateAdapter
        bkPlateAdapter.setClickListener { item, index ->
            if (item.PlateCode.isNotEmpty()) {
                context.startActivity<QuoteRankActivity>("title" to item.PlateName, "rankPage" to PlateComponentType.BK_PLATE_COMPONENT, "extra" to item.PlateCode)

                // PlateType 1 and 2 each have their own event, and every other value falls through
                // to the region event; location_ranking is the one-based row position.
                if (plateRequest.PlateType == 1)
                    SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("click_specific_industry_platetab")
                            .withParam("location_ranking", index + 1)
                            .track()
                else if (plateRequest.PlateType == 2)
                    SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("click_specific_concept_platetab")
                            .withParam("location_ranking", index + 1)
                            .track()
                else
                    SensorsDataHelper.SensorsDataBuilder()
                            .withEventName("click_specific_region_platetab")
                            .withParam("location_ranking", index + 1)
                            .track()
            }
        }
        // cloudContainer is only assigned here, so initViews must have run before
        // renderCloudMap, or the lateinit access throws.
        cloudContainer = view.findViewById(R.id.ll_cloud_container)!!
    }

    override fun onUnbind() {
        unsubscribe(subscription3)
        super.onUnbind()
    }

    override fun createAdapter(): BaseQuickAdapter<BKPlate, BaseViewHolder> {
        val bkPlateAdapter = BkPlateAdapter()
        // Six empty rows, marked as loading, fill the list until the first response arrives.
        bkPlateAdapter.setDataWithLoading(createPlaceholderPlates(), true)
        return bkPlateAdapter
    }

    private fun createPlaceholderPlates(): List<BKPlate> {
        val datas = listOf(
            BKPlate(),
            BKPlate(),
            BKPlate(),
            BKPlate(),
            BKPlate(),
            BKPlate()
        )
        return datas
    }

    override fun createDataSource(): Observable<List<BKPlate>> {
        // HtsPlateQuoteResultMapper strips the Result wrapper so the base class receives plain
        // BKPlate lists.
        return HttpApiFactory.getQuoteListApi().getPlateRank(plateRequest).map(HtsPlateQuoteResultMapper)
    }

    override fun fetchData() {
        super.fetchData()
        // Cancelling the earlier cloud request keeps an older response from redrawing the map over
        // a newer one; results come back on the main thread because renderCloudMap changes views.
        unsubscribe(subscription3)
        subscription3 = HttpApiFactory.getQuoteListApi()
                .getCloudPlateQuoteList(cloudRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<BKCloudResult>() {
                    override fun onNext(t: BKCloudResult) {
                        renderCloudMap(t.datas)
                    }
                })
    }

    private object HtsPlateQuoteResultMapper : rx.functions.Func1<Result<BKPlateResult>, List<BKPlate>> {
        /**
         * Takes the plate list from the response payload's Datas field.
         */
        override fun call(t: Result<BKPlateResult>): List<BKPlate> {
            return t.data.Datas
        }
    }
}
