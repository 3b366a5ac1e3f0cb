/*
 * Shows the detail screen for one Hong Kong index. The HKIndex comes from saved state or the
 * fragment arguments, and the fragment turns it into a Stock. It then builds a title bar, a chart
 * child fragment, a pankou child fragment, a tabbed view pager, a share button and add/remove
 * optional-stock buttons. onResume registers with EventBus and starts a quote subscription, and
 * onPause undoes both. Matching StockPosition events replace the index and refresh the title bar.
 * onViewCreated must call loadIndex first, because every later init step reads index or stock.
 */
package com.soltetec.newstar.module.quote.detail

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.Space
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.gesture.ChartView2
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.stock.chart.theme.ChartTheme
import com.nortevio.support.core.utils.ScreenUtil
import com.lorneza.data.Stock
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.ChartColorTheme
import com.soltetec.newstar.module.quote.detail.adapter.StockDetailPagerAdapter
import com.soltetec.newstar.module.quote.detail.pankou.HKUSPanKouFragment
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexMarketAlias
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quote.view.QuoteTitleBar
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.framework.NBBaseFragment
import com.soltetec.newstar.provider.framework.NBRxPresenter
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.soltetec.newstar.support.util.FragmentUtil
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.newstar.support.widget.FixedNestedScrollView
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.skin.SkinTheme

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ChartView2 so that initChart can register this fragment as the chart's highlight
 * listener and receive its load and line-type callbacks.
 */
class HKIndexFragment : NBBaseFragment<NBRxPresenter<*, *>>(), ChartView2 {

    /**
     * Stays null when neither saved state nor the arguments hold an HKIndex, so most features
     * check it before acting.
     */
    private var index: HKIndex? = null
    /**
     * Derived from index in loadIndex, and replaced by the normalized stock when a matching
     * StockPosition event arrives.
     */
    private var stock : Stock? = null
    private var indexName: String? = null
    /**
     * After recreation this is the child fragment found by tag, otherwise a newly created one.
     */
    private var chartFragment: ChartFragment? = null

    /**
     * Stops initViewPager from attaching a second adapter and page listener; onDestroyView resets
     * it so a recreated view gets a fresh pager.
     */
    private var viewPagerInitialized = false

    /**
     * Holds the current quote listener group so it can be stopped before a new subscription is
     * built and again on pause.
     */
    private var quoteSubscription: ListenerGroup? = null

    /**
     * Looks the shadow up on every call and sets visibility only when it differs; it does nothing
     * if the view is gone or has no shadow.
     */
    private fun showTopShadow() {
        if (view?.findViewById<ImageView>(R.id.top_shadow) != null) {
            if (view!!.findViewById<ImageView>(R.id.top_shadow)!!.visibility != View.VISIBLE) {
                view!!.findViewById<ImageView>(R.id.top_shadow)!!.visibility = View.VISIBLE
            }
        }
    }

    private fun hideTopShadow() {
        if (view?.findViewById<ImageView>(R.id.top_shadow) != null) {
            if (view!!.findViewById<ImageView>(R.id.top_shadow)!!.visibility != View.INVISIBLE) {
                view!!.findViewById<ImageView>(R.id.top_shadow)!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reads the platform status_bar_height dimension and returns -1 when the resource id is not
     * found.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
             context!!.resources.getDimensionPixelSize(resourceId)
        } else -1
    }

    /**
     * The left icon goes through onInterceptBack, so in landscape it first returns the screen to
     * portrait instead of leaving.
     */
    private fun initTitleBar() {
        refreshTitleBar()
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.setQuoteTitleBarListener(object:
                QuoteTitleBar.QuoteTitleBarListener {
            override fun onSearchClick() {
                startActivity(SearchActivity.createIntent(activity))
            }

            override fun onLeftIconClick() {
                onInterceptBack()
            }
        })
    }

    /**
     * Does nothing until loadIndex has found an index; it is called at init and after each
     * matching stock event.
     */
    private fun refreshTitleBar() {
        if (index == null) return
        view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.setHkIndex(index, stock)
    }

    /**
     * Saved state takes priority over the arguments that create() fills in, so a restored fragment
     * keeps the index it last showed.
     */
    private fun loadIndex(savedInstanceState: Bundle?) {
        index = savedInstanceState?.getParcelable<HKIndex>(indexKey) ?: arguments!!.getParcelable(
                indexKey
        )
        if (index != null) {
            stock = StockUtils.hkIndexToStock(index)
            indexName = index?.name
        }
    }

    /**
     * Leaves the CategoryInfo unchanged when there is no index, so the chart then gets no market
     * code.
     */
    private fun fillCategoryInfo(info: CategoryInfo) {
        if (index != null) {
            info.setMarketCode("HKIDX", index?.code)
        }
    }

    /**
     * Needs stock to be non-null; the event title is chosen by whether the stock is on the HK
     * exchange.
     */
    private fun trackEvent(eventName: String) {
        val builder = SensorsDataHelper.SensorsDataBuilder().withTitle(if (stock!!.isHkExchange) "指数详情(港股)" else "指数详情(美股股)").withEventName(eventName)
        builder.track()
    }

    /**
     * Example: a 72 px status bar and a 144 px title bar give a 216 px threshold, so a container
     * top at window y 200 counts as past. A -1 status bar height always gives false.
     */
    private fun isPastTitleBar(locationY: Int): Boolean {
        val statusBarHeight = getStatusBarHeight()
        if (statusBarHeight == -1) return false
        return locationY <= statusBarHeight + view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.measuredHeight
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hkus_index
    }

    /**
     * chartFragment is set in initChart before this fragment is registered as its listener, so it
     * is non-null here; the parameter depends on whether the chart shows the avg line type.
     */
    override fun onDataLoadStarted() {
        val builder = SensorsDataHelper.SensorsDataBuilder()
                .withEventName("longpress_obtain_cursor_verticalpage")
        builder.withParam("longpress_picture_type", if (chartFragment!!.lineType == LineType.avg) "fenshi_picture" else "Kxian_picture").track()
    }

    override fun onDataLoadFinished() {}
    override fun onDataLoadFailed() {}
    override fun onPeriodChanged(period: Int) {}
    override fun onLineTypeChanged(type: LineType?, chartTitle: String?) {}
    override fun onHighlightStarted() {}

    /**
     * In landscape, back is consumed and only switches the activity to portrait; in portrait the
     * base handling runs.
     */
    override fun onInterceptBack(): Boolean {
        return if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            true
        } else {
            super.onInterceptBack()
        }
    }

    // Landscape hides the panels below the chart and stretches the chart over the screen
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The branch depends on the activity's requested orientation, which onInterceptBack sets,
        // not on newConfig.
        super.onConfigurationChanged(newConfig)
        if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.VISIBLE
            view?.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            val paramsTemp = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            if (paramsTemp == null) return
            // The chart container's layout params are changed in place, which restores the
            // portrait chart height from the dimension resource.
            paramsTemp.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.GONE
            view?.findViewById<Space>(R.id.space)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            val paramsTemp = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            val realWidth = ScreenUtil.getScreenWidth(context)
            if (paramsTemp == null) return
            // Example: a width of 1920 px at density 3 gives 54 dp = 162 px, so the chart becomes
            // 1758 px tall.
            paramsTemp.height = (realWidth - TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0f, resources.displayMetrics)).toInt()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next onViewCreated build the pager again for the new view hierarchy.
        viewPagerInitialized = false
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here and checking isRegistered in onResume keeps registration to at most
        // once across pause/resume cycles.
        EventBus.getDefault().unregister(this)

        if (index != null) {
            unsubscribeQuote()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Quotes are streamed only while the fragment is resumed and an index is loaded.
        if (index != null) {
            subscribeQuote()
        }
    }

    /**
     * Runs on the main thread because it refreshes the title bar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockPosition) {
        // Normalizes the incoming stock through IndexMarketAlias before comparing it, and matches
        // it to this screen only by name.
        val stock =  IndexMarketAlias.normalize(event.stock)
        // Events with position 7 are ignored before any other check.
        if (event.position == 7) return
        if (index == null) return
        if (stock == null || !TextUtils.equals(stock.name, this.stock?.name)) return
        // Keeps index and stock consistent, because the title bar is given both.
        index = StockUtils.stockToHkIndex(stock)
        this.stock = stock
        refreshTitleBar()
    }

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        // Only a theme named "dark", in any letter case, selects the dark chart palette; a null or
        // any other theme falls back to white.
        if (theme != null && theme.name.equals("dark", ignoreCase = true)) {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.DARK)
            chartFragment?.applyTheme()
        } else {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.WHITE)
            chartFragment?.applyTheme()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: refreshOptionalButtons, initChart, initPanKou, initViewPager and
        // initShare all read index or stock.
        loadIndex(savedInstanceState)
        refreshOptionalButtons()
        initTitleBar()
        initListeners()
        initScrollListener()
        initPanKou()
        initChart()
        // Dereferences stock with !!, so it needs loadIndex to have found an index.
        initViewPager()
        initShare()
    }

    /**
     * A single shared listener that only shows a fixed toast; the warning button uses it.
     */
    private object ComingSoonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.show("敬请期待")
        }
    }

    private fun initListeners() {
        setupAddButton()
        setupRemoveButton()
        setupWarningButton()
    }

    private fun setupWarningButton() {
        view!!.findViewById<TextView>(R.id.tv_add_warning)!!.setOnClickListener(ComingSoonClickListener)
    }

    /**
     * After removal the buttons are refreshed at once, so the add button takes its place.
     */
    private fun setupRemoveButton() {
        view!!.findViewById<TextView>(R.id.tv_remove_optional)!!.setOnClickListener { v ->
            OptionalStockStore.removeStock(stock)
            refreshOptionalButtons()
            ToastUtil.show(activity!!.resources.getString(R.string.text_removed))

            val builder = SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_jiazixuan_stockdetail_page")
            builder.track()
        }
    }

    private fun setupAddButton() {
        // When OptionalStockStore refuses further additions, only a failure toast appears and
        // nothing is stored or tracked.
        view!!.findViewById<TextView>(R.id.tv_add_optional)!!.setOnClickListener { v ->
            if (!OptionalStockStore.canAddStock()) {
                ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.add_stock_failed))
            } else {
                OptionalStockStore.addStock(stock)
                ToastUtil.show(activity!!.resources.getString(R.string.text_added))
                refreshOptionalButtons()

                val builder = SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_jiazixuan_stockdetail_page")
                builder.track()
            }
        }
    }


    /**
     * The add and remove buttons overlap, and only one is shown; INVISIBLE keeps each one's layout
     * space. The frame background is white when the stock is already stored and the themed option
     * color when it is not.
     */
    private fun refreshOptionalButtons() {
        val hasStock = OptionalStockStore.hasStock(stock)
        if (hasStock) {
            view!!.findViewById<TextView>(R.id.tv_remove_optional)!!.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_add_optional)!!.visibility = View.INVISIBLE
            view!!.findViewById<FrameLayout>(R.id.fl_add_optional)!!
                    .setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            view!!.findViewById<TextView>(R.id.tv_remove_optional)!!.visibility = View.INVISIBLE
            view!!.findViewById<TextView>(R.id.tv_add_optional)!!.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.fl_add_optional)!!
                    .setBackgroundColor(resources.getColor(R.color.stock_detail_option_bg))
        }
    }

    /**
     * Stops any previous group first, so repeated resumes never leave two live subscriptions. The
     * stock is rebuilt from index, not taken from this.stock.
     */
    private fun subscribeQuote() {
        quoteSubscription?.stop()
        quoteSubscription = QuoteRequests.buildSubscribeAll(StockUtils.hkIndexToStock(index))
    }

    private fun unsubscribeQuote() {
        quoteSubscription?.stop()
    }

    private fun initChart() {
        // The child fragment manager restores fragments after recreation, so an existing chart is
        // reused by tag rather than added twice.
        var chartFragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        if (chartFragment == null) {
            val categoryInfo = CategoryInfo()
            fillCategoryInfo(categoryInfo)
            // Type is 1 when an index is loaded and 2 otherwise.
            categoryInfo.type = if (index != null) 1 else 2
            categoryInfo.isHkUsHsgt = true
            chartFragment = ChartFragment.newInstance(categoryInfo)
            FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.fl_chart_container, chartFragment,
                    ChartFragment::class.java.simpleName, false, true)
        }
        this.chartFragment = chartFragment as ChartFragment
        this.chartFragment?.setHighLightListener(this)
    }

    private fun initPanKou() {
        val pankouFragment = childFragmentManager.findFragmentByTag(HKUSPanKouFragment::class.java.simpleName)
        // The pankou is added only once, and only when there is an index to pass to newHkInstance.
        if (pankouFragment == null && index != null) {
            FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, HKUSPanKouFragment.companion.newHkInstance(index!!),
                    HKUSPanKouFragment::class.java.simpleName, false, true)
        }
    }

    private fun initViewPager() {
        if (viewPagerInitialized) return
        viewPagerInitialized = true
        // The adapter gets the stock after applyMarketIndexInfo, and a flag telling it whether an
        // index is loaded.
        val pagerAdapter = StockDetailPagerAdapter(childFragmentManager, StockUtils.applyMarketIndexInfo(stock!!)!!, index != null)
        view!!.findViewById<ViewPager>(R.id.view_page)!!.adapter = pagerAdapter
        view!!.findViewById<ViewPager>(R.id.view_page)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val builder: String
                // Maps pages 0 to 2 to their tab titles for tracking; any other position returns
                // without tracking.
                builder = when (position) {
                    0 -> {
                        "新闻"
                    }
                    1 -> {
                        "成分股"
                    }
                    2 -> {
                        "资料"
                    }
                    else -> return
                }
                trackEvent(builder)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Stocks on the Fu exchange hide the tab strip; the other stocks bind it to the pager.
        if (stock!!.isFuExchange) {
            view!!.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.visibility = View.GONE
        } else view!!.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.setViewPager(view!!.findViewById(R.id.view_page))
    }

    private fun initShare() {
        view!!.findViewById<TextView>(R.id.tv_share)!!.setOnClickListener {
            // Does nothing without an index, and builds a fresh Stock from index for the share
            // sheet.
            if (index != null) {
                val stock = StockUtils.hkIndexToStock(index)
                ShareFragment.showStockShare(childFragmentManager, StockUtils.applyMarketIndexInfo(stock), view)

                val builder = SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_share_stockdetail_page")
                builder.track()
            }
        }
    }

    private fun initScrollListener() {
        // Waits for a layout pass that gives the scroll view a height, then sizes the pager
        // container to exactly that height so the tab pages fill one screen inside the scroll.
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.height
                // The height is 0 before the first measure, so the listener stays attached until a
                // real height arrives.
                if (height == 0) {
                    return
                }
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height)
                view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)!!
                        .layoutParams = params
                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
        // On each scroll this reads the pager container's window Y to switch the top shadow, and
        // passes scrollY to the title bar.
        view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!
                .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view2: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                    if (view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container) == null) return@OnScrollChangeListener
                    val location = IntArray(2)
                    view!!.findViewById<ConstraintLayout>(R.id.ll_view_page_container)!!
                            .getLocationInWindow(location)
                    val locationY = location[1]
                    if (isPastTitleBar(locationY)) {
                        showTopShadow()
                    } else {
                        hideTopShadow()
                    }
                    view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.updateStock(context, stock, scrollY)
                })
    }

    /**
     * create() stores the index under indexKey, and loadIndex reads it back with the same key.
     */
    companion object {
        @JvmField
        var indexKey = "KEY_HKINDEX"
        @JvmField
        var fragmentTag = "HKUSIndexFragment"

        @JvmStatic
        fun create(hkindex: HKIndex): HKIndexFragment {
            val fragment = HKIndexFragment()
            val args = Bundle()
            args.putParcelable(indexKey, hkindex)
            fragment.arguments = args
            return fragment
        }
    }
}
