/*
 * Shows an investment group's holdings, recent position changes, up to two video talks and a bar
 * splitting total assets between stocks and the rest. The presenter loads data on first visibility
 * and on every pull-to-refresh, then calls back into showAssetStocks, showCatalog,
 * showWareHouseStocks, showToast and showEmpty to fill each section. stockList2 is the shared
 * quote list: showAssetStocks fills it, getSubscribedStocks hands it to the base class and
 * loadData pushes it into the holdings adapter. The holdings list collapses to four rows or
 * expands to all, following the arrow direction kept by upDownController.
 */
package com.soltetec.newstar.module.course.investGroup.main.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.support.core.utils.DecimalUtil
import com.nortevio.ytxemotionkeyboard.util.StringUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.course.detail.CourseDetailActivity
import com.soltetec.newstar.module.course.investGroup.main.adapter.InvestGroupCurrentOrderAdapter
import com.soltetec.newstar.module.course.investGroup.main.adapter.InvestGroupLiveTalkAdapter
import com.soltetec.newstar.module.course.investGroup.main.presenter.InvestGroupMainPresenter
import com.soltetec.newstar.module.course.investGroup.main.view.InvestGroupMainView
import com.soltetec.newstar.module.course.investGroup.stockCombine.StockCombineListActivity
import com.soltetec.newstar.module.course.investGroup.warehouse.WareHouseChangeListActivity
import com.soltetec.newstar.module.course.investGroup.warehouse.adapter.WarehouseRecordAdapter
import com.soltetec.newstar.module.course.investGroup.warehouse.stock.StockHelper
import com.soltetec.newstar.module.quotation.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.course.AssetDataStock
import com.sina.ggt.httpprovider.data.course.CourseBean
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_invest_group_main.*
import org.greenrobot.eventbus.EventBus

class InvestGroupMainFragment : BaseSubscribeFragment<InvestGroupMainPresenter>(), InvestGroupMainView {

    /**
     * Filled from the holdings by StockHelper.fillStocks, and the same instance is returned by
     * getSubscribedStocks, so the base class and the holdings adapter read one list.
     */
    private var stockList2 = arrayListOf<Stock>()
    private var courseNo: String = ""
    private var investGroupType = ""


    /**
     * Last holdings received from showAssetStocks; null until the first load, and the source for
     * both the collapsed and expanded holdings views.
     */
    private var warehouseStocks: List<AssetDataStock>? = null

    /**
     * Set by showToast; while it stays empty, tapping the combine-detail row only records the
     * click event.
     */
    private var proDetailImgUrl = ""


    private var currentOrderAdapter: InvestGroupCurrentOrderAdapter? = null
    private var warehouseAdapter: WarehouseRecordAdapter? = null
    private var liveTalkAdapter: InvestGroupLiveTalkAdapter? = null
    /**
     * Stored by showCatalog only when the catalog has attributes and contents; the video-talk
     * click handler reads it for the course intro image.
     */
    private var courseListResult: CourseIntroduceData.CatalogData? = null

    private var upDownController: ExpandToggleHelper? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_invest_group_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are read as Strings from the bundle built by newInstance, so the fragment
        // must be created through that factory.
        investGroupType = arguments?.get(INVEST_GROUP_TYPE) as String
        courseNo = arguments?.get(INVEST_GROUP_COURSE_NO) as String
        // The adapters and the arrow controller must exist before presenter callbacks arrive,
        // because updateCurrentOrderList reads the controller's direction; with no controller the
        // when falls to the empty branch and the list is left unchanged.
        initViews()
        initRefreshLayout()
        initUpDownController()
        bindClickListeners()
    }


    private fun initRefreshLayout() {
        refresh_layout_invest_group.setRefreshHeader(HeaderRefreshView(context))
        refresh_layout_invest_group.setEnableLoadmore(false)
        refresh_layout_invest_group.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.loadGroupData(investGroupType, courseNo)
            }
        })

    }

    private fun initViews() {
        initCurrentOrder()
        initLiveTalk()
        initWarehouseRecord()
    }

    private fun initWarehouseRecord() {
        rl_warehouse_record.layoutManager = LinearLayoutManager(context)
        warehouseAdapter = WarehouseRecordAdapter()
        rl_warehouse_record.adapter = warehouseAdapter
        warehouseAdapter?.setStockClickListener(object : WarehouseRecordAdapter.OnStockClickListener {
            override fun onStockClick(wareHouseStockInfo: WareHouseStockInfo) {
                SensorsDataHelper.SensorsDataBuilder().withEventName("click_pro_stock").withParam("stock_name", wareHouseStockInfo.stock_name).track()
                StockHelper.openQuotation(activity!!, wareHouseStockInfo.symbol, wareHouseStockInfo.stock_name)
            }
        })
    }

    private fun initLiveTalk() {
        // Initial guess from courseNo alone; showCatalog later sets the final visibility from
        // whether any videos were found.
        tv_video_talk_rl.visibility = if (courseNo.isEmpty().not()) View.VISIBLE else View.GONE
        // Two columns, matching the at most two talks showCatalog passes in.
        rl_live_talk.layoutManager = GridLayoutManager(context, 2)
        liveTalkAdapter = InvestGroupLiveTalkAdapter()
        rl_live_talk.adapter = liveTalkAdapter
        // Builds a course that points at the tapped video, with autoPlay set so the detail screen
        // starts playback at once.
        liveTalkAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as CourseIntroduceData.CourseSubBean
            var course = CourseBean()
            course.courseNo = courseNo
            course.introductionImage = courseListResult!!.introductionImage
            course.aliVideo = data
            course.autoPlay = true
            startActivity(CourseDetailActivity.createIntent(activity, course))
        }

    }

    private fun initCurrentOrder() {
        rl_current_order.layoutManager = LinearLayoutManager(context)
        currentOrderAdapter = InvestGroupCurrentOrderAdapter()
        rl_current_order.adapter = currentOrderAdapter
        currentOrderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as AssetDataStock
            StockHelper.openQuotation(activity!!, data.code, data.stock_name)
        }
    }

    companion object Factory {
        const val INVEST_GROUP_TYPE = "INVEST_GROUP_TYPE"
        const val INVEST_GROUP_COURSE_NO = "INVEST_GROUP_COURSE_NO"

        /**
         * The type may be null, and courseNo is stored as given; both are read back in
         * onViewCreated.
         */
        fun newInstance(type: String?, courseNo: String): InvestGroupMainFragment {
            val investGroupMainFragment = InvestGroupMainFragment()
            val bundle = Bundle()
            bundle.putString(INVEST_GROUP_TYPE, type)
            bundle.putString(INVEST_GROUP_COURSE_NO, courseNo)
            investGroupMainFragment.arguments = bundle
            return investGroupMainFragment
        }
    }

    /**
     * Hands the current subscribed stock list to the holdings adapter.
     */
    override fun loadData() {
        currentOrderAdapter?.updateStocks(stockList2)
    }

    /**
     * Order matters: the quote list is rebuilt and classified before the holdings list is redrawn,
     * and the header count uses the full list size, not the four shown when collapsed.
     */
    override fun showAssetStocks(news: List<AssetDataStock>, totalAsset: Double) {
        warehouseStocks = news
        StockHelper.fillStocks(news, stockList2)
        classifyStocks(stockList2)
        updateCurrentOrderList()
        updateWarehousePercent(news, totalAsset)
        tv_warehouse_order.text = NBApplication.getInstance().resources.getString(R.string.current_warehouse_order, news.size.toString())
    }

    /**
     * Stock value is the sum of average cost times quantity. Example: holdings of 10.0×100 and
     * 5.0×200 give 2000; with totalAsset 8000 the share is 0.25, shown as 25 with two decimals
     * plus "%", with up 0.25 and down 0.75. A totalAsset whose integer part is 0, such as 0.5, is
     * treated like no data.
     */
    private fun updateWarehousePercent(data: List<AssetDataStock>?, totalAsset: Double) {
        val levelPercent = HorizontalPercentView.LevelPercent()
        if (data.isNullOrEmpty().not() && totalAsset.toInt() != 0) {
            var stockAsset = 0.0
            for (i in 0 until data!!.size) {
                stockAsset += data[i].hold_avg_cost * data[i].num.toDouble()
            }
            // share of the total asset held in stocks, capped at 100%
            val percent = Math.min((stockAsset / totalAsset).toFloat(), 1f)
            levelPercent.upPercent = percent
            levelPercent.downPercent = (1f - percent)
            levelPercent.flatPercent = (0f)
            tv_current_warehouse_percent.text = "${DecimalUtil.format(percent.toDouble() * 100, 2)}%"
        } else {
            levelPercent.upPercent = 0f
            levelPercent.downPercent = 1f
            levelPercent.flatPercent = (0f)
            tv_current_warehouse_percent.text = "--"
        }
        percent_view.setLevelPercent(levelPercent)
    }

    /**
     * Runs on every return to view; registration is paired with onInvisible, which releases the
     * quote subscriptions.
     */
    override fun onVisible() {
        super.onVisible()
        EventBus.getDefault().register(this)
        classifyStocks(stockList2)
    }

    /**
     * The automatic load happens only once; later reloads come from pull-to-refresh.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter?.loadGroupData(investGroupType, courseNo)
    }

    /**
     * Only stores the URL; nothing is displayed here.
     */
    override fun showToast(proDetailImgUrl: String) {
        this.proDetailImgUrl = proDetailImgUrl
    }

    /**
     * Collects videos content by content and stops as soon as two or more are gathered. Example:
     * contents with 1 and then 3 videos stop after the second, with 4 collected, and take(2) keeps
     * the first video of each. The title is set even when there are no contents.
     */
    override fun showCatalog(courseListResult: CourseIntroduceData.CatalogData) {
        val courseSubs = arrayListOf<CourseIntroduceData.CourseSubBean>()
        if (courseListResult.attributes != null && courseListResult.attributes!!.contents != null) {
            for (contentBean in courseListResult.attributes!!.contents.toList()) {
                courseSubs.addAll(contentBean.courseSubs.orEmpty())
                if (courseSubs.size >= 2) {
                    break
                }
            }
            this.courseListResult = courseListResult
        }
        tv_video_talk.text = courseListResult.name
        // take returns a read-only List type, hence the cast for the adapter.
        liveTalkAdapter?.setNewData(courseSubs.take(2) as MutableList<CourseIntroduceData.CourseSubBean>?)
        // Hides the whole talk section when the catalog yielded no videos, overriding the
        // courseNo-based visibility.
        tv_video_talk_rl.visibility = if (courseSubs.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Copies the incoming list and shows only its first four records; the full list is on the
     * change-list screen.
     */
    override fun showWareHouseStocks(news: MutableList<WareHouseStockInfo>) {
        val data = arrayListOf<WareHouseStockInfo>()
        data.addAll(news)
        warehouseAdapter?.setStocks(data.take(4))
    }

    /**
     * The only place here that ends the pull-to-refresh animation.
     */
    override fun showEmpty() {
        refresh_layout_invest_group.finishRefresh()

    }

    /**
     * Returns the live list rather than a copy, so later fills by showAssetStocks are visible to
     * the subscriber.
     */
    override fun getSubscribedStocks(): MutableList<Stock> {
        return stockList2
    }

    override fun createPresenter(): InvestGroupMainPresenter {
        return InvestGroupMainPresenter(BaseModel(), this)
    }

    private fun bindClickListeners() {
        rLay_warehouse_record.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder().withEventName("click_pro_tc_more").track()
            // Opens the full position-change list for the same group type.
            var intent = WareHouseChangeListActivity.Companion.newIntent(activity!!, investGroupType)
            startActivity(intent)
        }
        rLay_go_detail_combine.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder().withEventName("click_pro_all").track()
            // The combine list opens only after showToast has supplied a non-empty URL.
            if (StringUtils.isEmpty(proDetailImgUrl).not()) {
                val intent = StockCombineListActivity.Companion.newIntent(activity!!, proDetailImgUrl)
                startActivity(intent)
            }
        }
        tv_up_down_current.setOnClickListener { toggleSortOrder() }
    }

    /**
     * Starting collapsed with the arrow down makes the holdings list show four rows until the user
     * expands it.
     */
    private fun initUpDownController() {
        val mArrowContainer = tv_up_down_current
        upDownController = ExpandToggleHelper(mArrowContainer, ArrowDirection.DOWN)
        upDownController?.collapse()
    }

    /**
     * Flips the arrow first so the rebuild below reads the new direction.
     */
    private fun toggleSortOrder() {
        upDownController?.toggle()
        updateCurrentOrderList()
    }

    private fun updateCurrentOrderList() {
        // The toggle only appears when there is something to hide: 4 holdings keep it hidden, 5
        // show it.
        tv_up_down_current.visibility = if ((warehouseStocks?.size ?: 0) > 4) View.VISIBLE else View.GONE
        when (upDownController?.direction) {
            // Expanded: the adapter gets the full holdings list.
            ArrowDirection.UP -> {
                currentOrderAdapter?.setNewData(warehouseStocks)
            }
            ArrowDirection.DOWN -> {
                // collapsed: only the first four holdings are shown
                val currentOrderData = arrayListOf<AssetDataStock>()
                warehouseStocks?.let { currentOrderData.addAll(it) }
                currentOrderAdapter?.setNewData(currentOrderData.take(4) as MutableList<AssetDataStock>?)
            }
            else -> {
            }
        }
    }

    /**
     * Ends the quote subscriptions while hidden; onVisible re-registers and reclassifies when the
     * fragment is shown again.
     */
    override fun onInvisible() {
        super.onInvisible()
        releaseSubscriptions()
    }


}
