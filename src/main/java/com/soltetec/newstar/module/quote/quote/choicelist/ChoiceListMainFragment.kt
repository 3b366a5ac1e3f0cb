/*
 * Drives a pull-to-refresh list page with a row of shortcut buttons, a horizontally snapping strip
 * of hot stocks and a four-tab ViewPager whose titles are drawn by a MagicIndicator navigator.
 * onViewCreated wires every widget in a fixed order. onVisible then asks the presenter for data,
 * and the ChoiceListView callbacks showStocks, showSubjects and hideLoading fill the screen. The
 * tabTitles array is the shared key: its order sets the navigator's tab count and labels, the
 * pages that showSubjects targets and the tab names sent to analytics. Each shortcut click either
 * opens another screen or posts an event, and is also tracked through SensorsData.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.event.TradeMarker
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.navigation.NavigationRoute
import com.soltetec.newstar.provider.navigation.NavigationRouter
import com.soltetec.newstar.support.widget.BaseViewHolder2
import com.soltetec.newstar.support.widget.CenterSnapHelper
import com.soltetec.newstar.support.widget.CommonAdapter
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.OptionalStockPagerIndicator
import com.soltetec.newstar.support.widget.OptionalStockPagerTitleIndicator
import com.soltetec.plutostars.module.me.UserHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.ggt.httpprovider.data.ChoiceMainSubject
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.skin.SkinTheme
import kotlinx.android.synthetic.main.fragment_choice_list_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ChoiceListMainFragment :
    NBLazyFragment<ChoiceListPresenter2>(), ViewPager.OnPageChangeListener, View.OnClickListener, ChoiceListView {

    /**
     * Index i is both navigator tab i and ViewPager page i, so showSubjects and onPageSelected
     * both rely on this exact order: 0 ETF, 1 港股, 2 美股, 3 中概股.
     */
    private val tabTitles = arrayOf("ETF", "港股", "美股", "中概股")
    private var pagerAdapter: ChoiceListPagerAdapter? = null

    /**
     * onVisible requests data only while this list is empty.
     */
    private val topics = ArrayList<SelectTopic>()
    /**
     * Backing list handed to the hot-stock adapter in initHotStocks; later updates arrive through
     * the adapter's setData in showStocks.
     */
    private val hotStocks = ArrayList<Stock>()
    private var hotStockAdapter: CommonAdapter<Stock>? = null

    /**
     * lateinit because it is built only in setupIndicator; onThemeUpdate checks isInitialized
     * before touching it.
     */
    lateinit var commonNavigator: CommonNavigator

    override fun getLayoutId(): Int = R.layout.fragment_choice_list_main

    override fun createPresenter(): ChoiceListPresenter2 {
        return createChoicePresenter()
    }

    fun createChoicePresenter(): ChoiceListPresenter2 {
        // Wraps a ChoiceListPresenter and passes this fragment as the ChoiceListView that the
        // presenter reports back to.
        return ChoiceListPresenter2(ChoiceListPresenter(), this)
    }

    /**
     * Sends an analytics event under this page's fixed title; shortcut clicks and tab switches use
     * it.
     */
    private fun trackEvent(eventName: String) {
        SensorsDataHelper.SensorsDataBuilder()
            .withTitle("精选列表页")
            .withEventName(eventName)
            .track()
    }

    /**
     * Same as trackEvent but attaches two key/value parameters; the hot-stock click passes the
     * stock code and name.
     */
    private fun trackEventWithParams(eventName: String, paramsKey1: String, paramsValue1: String, paramsKey2: String, paramsValue2: String) {
        SensorsDataHelper.SensorsDataBuilder()
            .withTitle("精选列表页")
            .withParam(paramsKey1, paramsValue1)
            .withParam(paramsKey2, paramsValue2)
            .withEventName(eventName)
            .track()
    }

    /**
     * Each shortcut has an icon and a text label that both route to onClick; the last entry has
     * only an icon.
     */
    fun setupClickListeners() {
        iv_aizg.setOnClickListener(this)
        tv_aizg_text.setOnClickListener(this)
        iv_mryg.setOnClickListener(this)
        tv_mryg_text.setOnClickListener(this)
        iv_dpyt.setOnClickListener(this)
        tv_dpyt_text.setOnClickListener(this)
        iv_tzxy.setOnClickListener(this)
        tv_tzxy_text.setOnClickListener(this)
        iv_fu_comex.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Icon and label ids share a branch, so either one opens the same target.
        when (v?.id) {
            com.soltetec.plutostars.R.id.iv_aizg,
            com.soltetec.plutostars.R.id.tv_aizg_text -> {
                openAiDiagnosis()
            }
            com.soltetec.plutostars.R.id.iv_mryg,
            com.soltetec.plutostars.R.id.tv_mryg_text -> {
                openDailyPicks()
            }
            com.soltetec.plutostars.R.id.iv_dpyt,
            com.soltetec.plutostars.R.id.tv_dpyt_text -> {
                openMarketCloud()
            }
            com.soltetec.plutostars.R.id.iv_tzxy,
            com.soltetec.plutostars.R.id.tv_tzxy_text -> {
                openInvestmentCollege()
            }
            com.soltetec.plutostars.R.id.iv_fu_comex -> {
                postTradeMarker()
            }
        }
        // Runs for every click, including ids that matched no branch, after any navigation has
        // been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Only posts a new TradeMarker on the default EventBus; this screen does not navigate, and
     * subscribers decide what happens.
     */
    private fun postTradeMarker() {
        val tradeMarker = TradeMarker();
        EventBus.getDefault().post(tradeMarker)
    }

    private fun openAiDiagnosis() {
        trackEvent("AI诊股")
        startActivity(WebViewActivityUtil.createSelectStockExamineIntent(activity))
    }

    private fun openInvestmentCollege() {
        // With no attached activity nothing opens, but the event is still tracked below; when no
        // user is logged in the username sent is "0".
        activity?.let { ctx ->
            val username = if (UserHelper.getInstance().user == null) "0" else UserHelper.getInstance().user.username
            ctx.startActivity(
                WebViewActivityUtil.createInvestmentCollegeIntent(ctx, username)
            )
        }
        trackEvent("投资学院")
    }

    private fun openDailyPicks() {
        // Same detached-activity behaviour as openInvestmentCollege: the route is skipped but the
        // event is still tracked.
        activity?.let { ctx ->
            NavigationRouter.dispatchRoute(ctx, NavigationRoute.SIMILAR_KLINE, null)
        }
        trackEvent("每日优股")
    }

    private fun openMarketCloud() {
        // Uses the Anko startActivity extension to open StockCloudActivity with no extras.
        activity!!.startActivity<StockCloudActivity>()
        trackEvent("大盘云图")
    }

    /**
     * Builds the tab strip from tabTitles and binds it to the ViewPager, so swipes move the
     * indicator and title taps move the pager.
     */
    private fun setupIndicator() {
        commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = OptionalStockPagerIndicator(context)
                // A 32dp line with a 16dp corner radius, half its height, forms a fully rounded
                // pill behind the selected title, drawn with a 4dp offset.
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 32.0))
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 16.0))
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0))
                // Colors go through getThemeColor, so the notifyDataSetChanged in onThemeUpdate
                // rebuilds these views in the new theme's colors.
                indicator.setStartGradientColor(getThemeColor(R.color.ggt_quote_main_title_start_gradient_color))
                indicator.setEndGradientColor(getThemeColor(R.color.ggt_quote_main_title_end_gradient_color))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val titleIndicator = OptionalStockPagerTitleIndicator(context)
                titleIndicator.setText(tabTitles[index])
                titleIndicator.setTextColor(getThemeColor(R.color.ggt_quote_main_title_text_color_normal))
                titleIndicator.setClipColor(getThemeColor(R.color.ggt_quote_main_title_text_color_selected))
                titleIndicator.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        // Jumps to page index; when that page differs from the current one, the
                        // page change also reaches onPageSelected, which tracks the tab.
                        vp_choice_list_main.currentItem = index
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
                return titleIndicator
            }
        }
        // Adjust mode spreads the four titles across the full width instead of making them scroll.
        commonNavigator.setAdjustMode(true)
        indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so it follows
        // swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, vp_choice_list_main)
    }

    private fun setupViewPager() {
        // With four pages, a limit of 3 keeps every page alive once created instead of destroying
        // pages that go off screen.
        vp_choice_list_main.offscreenPageLimit = 3
        pagerAdapter = ChoiceListPagerAdapter(childFragmentManager)
        vp_choice_list_main.adapter = pagerAdapter
        // The fragment listens only to report tab switches to analytics.
        vp_choice_list_main.addOnPageChangeListener(this)
    }

    inner class RefreshListener : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
        override fun onRefresh(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
            // Reruns the same request that onVisible makes on first display.
            requestChoiceList()
            // Ends the refresh animation after a fixed delay
            refreshLayout.postDelayed({
                refreshLayout?.finishRefresh()
            }, 2500L)
        }
    }

    /**
     * Sets up the hot-stock strip: a horizontal RecyclerView over hotStocks with centre snapping,
     * where tapping an item opens its quotation detail.
     */
    private fun initHotStocks() {
        val layoutManager = LinearLayoutManager(activity)
        val context = activity!!
        hotStockAdapter = object : CommonAdapter<Stock>(context, R.layout.choice_list_head_hot_stock_rv_item, hotStocks) {
            override fun convert(holder: BaseViewHolder2, item: Stock, position: Int) {
                val hotTextView = holder.getView<TextView>(R.id.choice_head_hot_name)
                // Skips the assignment when the name is unchanged, so rebinding does not trigger a
                // needless text update.
                if (hotTextView.text != item.name) {
                    hotTextView.text = item.name
                }
                holder.getView<TextView>(R.id.choice_head_hot_des).text = item.remark
                // StockFormatter picks one color resource from the stock's data, resolved for the
                // current theme and shared by the change and percent texts.
                val themeColor = getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), item))
                val changeTextView = holder.getView<TextView>(R.id.choice_head_hot_change)
                val changePercentTextView = holder.getView<TextView>(R.id.choice_head_hot_change_percent)
                changeTextView.text = StockFormatter.getChangeDefaultText(item)
                changeTextView.setTextColor(themeColor)
                changePercentTextView.text = StockFormatter.getChangePercentDefaultText(item)
                changePercentTextView.setTextColor(themeColor)
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        choice_main_hot_rv.layoutManager = layoutManager
        choice_main_hot_rv.adapter = hotStockAdapter
        // A fling settles with the nearest item centred in the strip.
        CenterSnapHelper().attachToRecyclerView(choice_main_hot_rv)
        (hotStockAdapter as CommonAdapter<Stock>).setItemClickListener(object : CommonAdapter.OnItemClickListener<Stock> {
            override fun onItemClick(parent: ViewGroup?, view: View, item: Stock, position: Int) {
                val symbol = item.code
                val name = item.name
                // Tracks the tap with the stock's code and name before opening
                // QuotationDetailActivity for that stock.
                trackEventWithParams("热议股票", "symbol", symbol, "name", name)
                startActivity(QuotationDetailActivity.createIntent(activity, item))
            }

            override fun onItemLongClick(parent: ViewGroup?, view: View, obj: Stock, position: Int): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
    }

    override fun showStocks(stocks: List<Stock>) {
        // Does nothing while the adapter is null, that is, before initHotStocks has run.
        hotStockAdapter?.setData(stocks)
    }

    override fun showSubjects(stocks: MutableList<ChoiceMainSubject>) {
        // Subjects are applied only when there is at least one and their count equals the pager's
        // fragment count. For example, four subjects with four pages: a type 2 subject goes to
        // page 1, while a type 5 subject matches every index, 0 to 3.
        if (pagerAdapter?.fragments != null && stocks.size > 0) {
            var subjectCount = stocks.size
            val fragments = pagerAdapter?.fragments
            if (fragments != null && subjectCount == fragments.size) {
                for (index in stocks.indices) {
                    // Map the subject type to the tab it belongs to; unknown types go to every tab
                    tabTitles.indices.filter {
                        when(stocks[index].type){
                            1->"中概股" == tabTitles[it]
                            2->"港股" == tabTitles[it]
                            3->"美股" == tabTitles[it]
                            4->"ETF" == tabTitles[it]
                            else->true
                        }
                    }.forEach {
                        // Several subjects can reach the same page; each is passed in turn, in
                        // list order.
                        pagerAdapter?.fragments?.get(it)?.setChoiceMainSubject(stocks[index])
                    }
                }
            }
        }
    }

    private fun requestChoiceList() {
        presenter.fetchChoiceList()
    }

    /**
     * Shows the loading state before requesting; hideLoading switches back to content once the
     * presenter calls it.
     */
    override fun onVisible() {
        super.onVisible()
        if (topics.size <= 0) {
            choice_list_pc.showLoading()
            requestChoiceList()
        }
    }

    private fun adjustHeadHeight() {
        // Makes the head section exactly as tall as choice_list_main_fns once that view has been
        // measured.
        choice_list_main_fns.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Synthetic view lookups give null once the view is gone, so a layout pass
                    // that arrives late exits early.
                    if (choice_list_main_fns == null) return
                    val height = choice_list_main_fns.height
                    // A zero height means the view is not laid out yet; the listener stays
                    // registered and tries again on the next pass.
                    if (height != 0) {
                        // Replaces the head's params outright with full width and the measured
                        // height.
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        choice_head_ll.layoutParams = layoutParams
                        // removeOnGlobalLayoutListener exists only from JELLY_BEAN; older devices
                        // need the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            choice_list_main_fns.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            choice_list_main_fns.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All views must exist here, so every setup step runs after super. initHotStocks creates
        // the adapter that showStocks later fills.
        adjustHeadHeight()
        setupClickListeners()
        refreshLayout.setRefreshHeader(HeaderRefreshView(activity))
        // Only pull-to-refresh is enabled; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(RefreshListener())
        initHotStocks()
        setupIndicator()
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hideLoading() {
        choice_list_pc.showContent()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Indices follow tabTitles order; an index outside 0 to 3 is not tracked.
     */
    override fun onPageSelected(index: Int) {
        when (index) {
            0 -> trackEvent("ETF_TAB")
            1 -> trackEvent("港股TAB")
            2 -> trackEvent("美股TAB")
            3 -> trackEvent("中概股TAB")
        }
    }

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        // A theme change can come before onViewCreated has built the navigator, so the guard keeps
        // the lateinit property from being read uninitialized.
        if (this::commonNavigator.isInitialized)
            commonNavigator.notifyDataSetChanged()
    }
}
