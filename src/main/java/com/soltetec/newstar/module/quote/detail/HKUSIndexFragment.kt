/*
 * Shows a detail screen for one Hong Kong or US market index: a title bar, a chart child fragment,
 * a pankou child fragment, a tabbed pager, and watchlist, share and warning buttons. onViewCreated
 * reads the index from saved state or arguments and builds `stock` from it, and every later setup
 * step reads hkIndex, usIndex or stock. Whenever hkIndex is non-null the Hong Kong branch is
 * taken. While resumed, the fragment listens on EventBus; matching index updates replace the
 * stored index and rebind the title bar. Orientation changes show or hide the non-chart panels and
 * resize the chart container.
 */
package com.soltetec.newstar.module.quote.detail

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.Space
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.gesture.ChartView2
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.stock.chart.theme.ChartTheme
import com.nortevio.support.core.utils.ScreenUtil
import com.lorneza.data.Stock
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.ChartColorTheme
import com.soltetec.newstar.module.quote.detail.adapter.StockDetailPagerAdapter
import com.soltetec.newstar.module.quote.detail.pankou.HKUSPanKouFragment
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexSymbol
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexCategory
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quote.view.QuoteTitleBar
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.USIndexHolder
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
import org.jetbrains.anko.backgroundColor

class HKUSIndexFragment : NBBaseFragment<NBRxPresenter<*, *>>(), ChartView2 {

    /**
     * A non-null hkIndex selects the Hong Kong path in every branch below; otherwise usIndex is
     * used.
     */
    private var hkIndex: HKIndex? = null
    private var usIndex: USIndex? = null
    private var chartFragment: ChartFragment? = null
    /**
     * Both names are cached by readArguments, and the event handlers write them back onto each
     * incoming copy of the index.
     */
    private var usIndexName: String? = null
    private var hkIndexName: String? = null

    /**
     * Built from whichever index is present and used by the watchlist store, pager adapter,
     * title-bar scroll updates and tracking; the US event handler rebuilds it.
     */
    private var stock: Stock? = null
    /**
     * Cleared in onDestroyView, so a recreated view gets a new adapter and listener.
     */
    private var adapterInitialized = false


    /**
     * The back icon goes through onInterceptBack, so in landscape it rotates the screen to
     * portrait instead of leaving.
     */
    private fun initTitleBar() {
        bindTitleBarData()
        view?.findViewById<QuoteTitleBar>(R.id.title_bar)?.let {
            it.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
                override fun onSearchClick() {
                    startActivity(SearchActivity.createIntent(activity!!))
                }

                override fun onLeftIconClick() {
                    onInterceptBack()
                }

            })
        }
    }

    /**
     * Binds only when usIndex is set; before the view exists, the null view makes this a no-op.
     */
    private fun bindTitleBarData() {
        usIndex?.let {
            view?.findViewById<QuoteTitleBar>(R.id.title_bar)?.setData(it)
        }
    }

    /**
     * Saved state is checked first for each key, then arguments; arguments!! throws if the
     * fragment was created without arguments. When hkIndex is null, stock is built from usIndex.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        hkIndex = savedInstanceState?.getParcelable(hkIndexKey) ?: arguments!!.getParcelable(hkIndexKey)
        usIndex = savedInstanceState?.getParcelable(usIndexKey) ?: arguments!!.getParcelable(usIndexKey)

        if (hkIndex != null) {
            stock = StockUtils.hkIndexToStock(hkIndex)
            hkIndexName = hkIndex?.name
        } else {
            stock = StockUtils.usIndexToStock(usIndex)
            usIndexName = usIndex?.name
        }
    }

    private fun initClickListeners() {
        initAddOptionalButton()
        initRemoveOptionalButton()
        initWarningButton()
    }

    /**
     * 预警按钮
     */
    private fun initWarningButton() {
        view?.findViewById<TextView>(R.id.tv_add_warning)?.setOnClickListener(ComingSoonClickListener)
    }

    /**
     * The visibility swap happens before the toast, so the add button reappears at once. The
     * tracking event name is the same one the add button sends.
     */
    private fun initRemoveOptionalButton() {
        view?.findViewById<TextView>(R.id.tv_remove_optional)?.setOnClickListener {
            OptionalStockStore.removeStock(stock)
            updateOptionalButtons()
            ToastUtil.show(activity!!.resources.getString(R.string.text_removed))

            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_jiazixuan_stockdetail_page")
                    .track()

        }
    }

    /**
     * When canAddStock is false, only a failure toast is shown: nothing is stored, the buttons are
     * not updated and no event is tracked.
     */
    private fun initAddOptionalButton() {
        view?.findViewById<TextView>(R.id.tv_add_optional)?.setOnClickListener {
            if(!OptionalStockStore.canAddStock()){
                ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.add_stock_failed))
            } else {
                OptionalStockStore.addStock(stock)
                ToastUtil.show(activity!!.resources.getString(R.string.text_added))

                updateOptionalButtons()
                SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_jiazixuan_stockdetail_page")
                        .track()
            }
        }
    }

    /**
     * The two TextViews swap between VISIBLE and INVISIBLE rather than GONE, so they keep their
     * space in the frame. The frame turns white while the stock is held and uses the themed option
     * color otherwise. Runs on view creation and after each add or remove.
     */
    private fun updateOptionalButtons() {
        if (OptionalStockStore.hasStock(stock)) {
            view?.findViewById<TextView>(R.id.tv_remove_optional)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_add_optional)?.visibility = View.INVISIBLE
            view?.findViewById<FrameLayout>(R.id.fl_add_optional)?.backgroundColor = Color.parseColor("#FFFFFF")
        } else {
            view?.findViewById<TextView>(R.id.tv_remove_optional)?.visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.tv_add_optional)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.fl_add_optional)?.backgroundColor = resources.getColor(R.color.stock_detail_option_bg)
        }
    }

    private fun initChartFragment() {
        // Looking up by tag first reuses a chart fragment the fragment manager restored, instead
        // of adding a second one. In both cases the highlight listener is set to this fragment, so
        // ChartView2 callbacks reach it. The cast throws if another fragment type holds the tag.
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        if (fragment == null) {
            val category = CategoryInfo()
            applyMarketCode(category)

            // Type 1 marks a Hong Kong index and 2 a US index.
            category.type = if (hkIndex != null) 1 else 2
            category.isHkUsHsgt = true

            fragment = ChartFragment.newInstance(category)

            FragmentUtil.replaceFragmentWithOptions(
                    childFragmentManager,
                    com.soltetec.plutostars.R.id.fl_chart_container,
                    fragment, ChartFragment::class.java.simpleName, false, true)
        }
        chartFragment = fragment as ChartFragment
        chartFragment?.setHighLightListener(this)


    }

    /**
     * For Hong Kong, the index name is mapped to an IndexCategory and then an IndexSymbol, which
     * supplies market, code and exchange. The US path uses the fixed market "USINDEX" with the
     * index's own code and sets no exchange.
     */
    private fun applyMarketCode(category: CategoryInfo) {
        if (hkIndex != null) {
            val index: IndexSymbol = hkIndex!!.name.let {
                IndexCategory.fromName(it)
            }.let {
                IndexSymbol.fromMarketIndex(it)
            }
            category.setMarketCode(index.market, index.code)
            category.exchange = index.exchange
        } else {
            category.setMarketCode("USINDEX", usIndex?.code)
        }
    }

    private fun initPanKouFragment() {
        // Same tag reuse as the chart: a restored pankou fragment is kept, and a new one is built
        // only when none is found.
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(HKUSPanKouFragment::class.java.simpleName)
        if (fragment == null) {
            fragment = if (hkIndex != null) {
                HKUSPanKouFragment.companion.newHkInstance(hkIndex)
            } else {
                HKUSPanKouFragment.companion.newUsInstance(usIndex)
            }

            FragmentUtil.replaceFragmentWithOptions(
                    childFragmentManager,
                    com.soltetec.plutostars.R.id.pankou_container,
                    fragment, HKUSPanKouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * The guard stops a second call for this view from installing another adapter and adding a
     * duplicate page listener.
     */
    private fun initViewPager() {
        if(adapterInitialized) return

        adapterInitialized = true

        // Tells the adapter which market's set of pages to build.
        val hkMarket = hkIndex != null

        // stock!! throws if readArguments found neither index.
        val adapter = StockDetailPagerAdapter(childFragmentManager, stock!!, hkMarket)
        view?.findViewById<ViewPager>(R.id.view_page)?.adapter = adapter
        view?.findViewById<ViewPager>(R.id.view_page)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Pages 0 to 2 are tracked with the tab titles news, constituents and profile; any
            // other position sends nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        trackTitleEvent("新闻")
                    }
                    1 -> {
                        trackTitleEvent("成分股")
                    }
                    2 -> {
                        trackTitleEvent("资料")
                    }
                }
            }
        })
        // For stocks flagged by isFuExchange, the tab strip is hidden and never bound to the
        // pager.
        if (stock!!.isFuExchange()) {
            view?.findViewById<SlidingTabLayout>(R.id.tab_layout)?.visibility = View.GONE
        } else {
            view?.findViewById<SlidingTabLayout>(R.id.tab_layout)?.setViewPager(view?.findViewById(R.id.view_page))
        }
    }

    /**
     * Builds a fresh Stock on each click instead of reusing `stock`, and sets its exchange to
     * "HKEX" or "US" before handing it to the share sheet with the root view.
     */
    private fun initShareButton() {
        view?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener {
            val stock = if (hkIndex != null) {
                StockUtils.hkIndexToStock(hkIndex)
            } else {
                StockUtils.usIndexToStock(usIndex)
            }
            stock.exchange = if (hkIndex != null) {
                "HKEX"
            } else {
                "US"
            }


            ShareFragment.showStockShare(
                    childFragmentManager,
                    stock,
                    view
            )

            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_share_stockdetail_page")
                    .track()
        }
    }

    /**
     * On the first layout pass where the scroll view has a non-zero height, the pager container is
     * given that same height, so the pager fills exactly one scroll-view height. The listener
     * removes itself only after applying a height, so zero-height passes keep it attached.
     */
    private fun initScrollListener() {
        view?.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val nestedScrollViewHeight = view?.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)?.height

                if (nestedScrollViewHeight != 0) {
                    val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            nestedScrollViewHeight!!
                    )
                    view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.layoutParams = lp
                    // removeOnGlobalLayoutListener exists only from API 16, so older devices use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view?.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    } else {
                        @Suppress("DEPRECATION")
                        view?.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                    }
                }
            }

        })
        // On each scroll, the pager container's window y decides the shadow. For example, with a
        // 72 px status bar and a 144 px title bar, y = 200 gives 200 <= 216 and shows the shadow,
        // while y = 300 hides it. The title bar also gets scrollY on every event.
        view?.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container) ?: return@OnScrollChangeListener
            val location = intArrayOf(0, 0)
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.getLocationInWindow(location)

            val y = location[1]

            if (checkAboveTitleBarBottom(y)) {
                showTopShadowView()
            } else {
                hideTopShadowView()
            }

            view?.findViewById<QuoteTitleBar>(R.id.title_bar)?.updateStock(context, stock, scrollY)
        })
    }

    /**
     * Visibility is compared before it is set, so repeated scroll events do not reassign an
     * unchanged value.
     */
    private fun hideTopShadowView() {
        if (view?.findViewById<ImageView>(R.id.top_shadow) != null) {
            if (view?.findViewById<ImageView>(R.id.top_shadow)?.visibility != View.INVISIBLE) {
                view?.findViewById<ImageView>(R.id.top_shadow)?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showTopShadowView() {
        if (view?.findViewById<ImageView>(R.id.top_shadow) != null) {
            if (view?.findViewById<ImageView>(R.id.top_shadow)?.visibility != View.VISIBLE) {
                view?.findViewById<ImageView>(R.id.top_shadow)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when the
     * name is missing, and this method then returns -1.
     */
    private fun getStatusBarHeight(): Int {
        var result = -1
        val resId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            result = context!!.resources.getDimensionPixelSize(resId)
        }
        return result
    }

    /**
     * When the status bar height is unknown this returns false, so the shadow stays hidden. The
     * title bar's measuredHeight is used, which is 0 before it is measured.
     */
    private fun checkAboveTitleBarBottom(y: Int): Boolean {
        val statusBarHeight = getStatusBarHeight()
        if (statusBarHeight == -1) return false
        val titleBar = view?.findViewById<QuoteTitleBar>(R.id.title_bar)!!
        return y <= statusBarHeight + titleBar!!.measuredHeight
    }

    override fun getLayoutId(): Int = R.layout.fragment_hkus_index


    /**
     * Tracks a long-press event whose picture type is "fenshi_picture" when the chart line type is
     * avg, and "Kxian_picture" otherwise. chartFragment!! relies on initChartFragment having run.
     */
    override fun onDataLoadStarted() {
        SensorsDataHelper.SensorsDataBuilder()
                .withEventName("longpress_obtain_cursor_verticalpage")
                .withParam("longpress_picture_type",
                        if (chartFragment!!.lineType == LineType.avg) "fenshi_picture" else "Kxian_picture"
                )
                .track()
    }

    override fun onDataLoadFinished() {}

    override fun onDataLoadFailed() {}

    override fun onPeriodChanged(period: Int) {}

    override fun onLineTypeChanged(lineType: LineType?, msg: String?) {}

    override fun onHighlightStarted() {}

    /**
     * In portrait, the base class decides. Otherwise this requests portrait and returns true, so
     * the back press is consumed.
     */
    override fun onInterceptBack(): Boolean {
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            return super.onInterceptBack()
        }

        activity!!.requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        return true
    }

    /**
     * Branches on the activity's requested orientation, not newConfig. Portrait shows the panels
     * and sets the chart to the quote_chart_height dimen. Otherwise the panels become GONE and the
     * chart height is the screen width minus 54 dp; for example, 1920 px wide at density 3 gives
     * 1920 - 162 = 1758 px.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = activity!!.requestedOrientation
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.VISIBLE
            view?.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE

            val layoutParams = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            layoutParams?.apply {
                height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.ll_view_page_container)?.visibility = View.GONE
            view?.findViewById<Space>(R.id.space)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE

            val layoutParams = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
            val screenWidth = ScreenUtil.getScreenWidth(context!!)
            layoutParams?.apply {
                height = (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        54f, resources.displayMetrics)).toInt()
            }
        }

    }


    /**
     * Lets the next onViewCreated install the pager adapter again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapterInitialized = false
    }

    /**
     * Ignores an event with no payload, any event while this fragment shows a US index, and any
     * event whose code differs ignoring case. The stored copy gets the cached name back, and the
     * rebind is posted to the view's queue; it is skipped if the view is gone.
     */
    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HKIndexHolder) {
        val hkIndex = hkindexEvent.hkIndex ?: return
        if (this.hkIndex == null) return
        if (this.hkIndex?.code.equals(hkIndex?.code, ignoreCase = true)) {
            this.hkIndex = hkIndex?.copy()
            this.hkIndex!!.name = hkIndexName
            view?.post {
                bindTitleBarData()
            }
        }
    }

    /**
     * Paired with onResume, so index events arrive only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check keeps a second register call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A theme named "dark", ignoring case, picks the dark chart theme; null or any other name
     * picks white. The chart re-applies it only if it already exists.
     */
    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        if (theme != null && theme.name.equals("dark", true)) {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.DARK)
        } else {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.WHITE)
        }

        chartFragment?.applyTheme()
    }

    /**
     * Uses the same filtering as the Hong Kong handler. It also rebuilds stock from the new copy,
     * so later watchlist calls, scroll updates and tracking see the updated data.
     */
    @Subscribe
    fun onUsIndexEvent(usindexEvent: USIndexHolder) {
        val usIndex = usindexEvent.usIndex ?: return
        if (this.usIndex == null) return
        if (this.usIndex?.code.equals(usIndex?.code, ignoreCase = true)) {
            this.usIndex = usIndex?.copy()
            this.usIndex?.name = usIndexName
            stock = StockUtils.usIndexToStock(this.usIndex)
            view?.post {
                bindTitleBarData()
            }
        }
    }


    companion object {
        /**
         * These keys are shared by newInstance and readArguments, which looks each one up in both
         * saved state and arguments.
         */
        @JvmField
        var usIndexKey = "KEY_USINDEX"

        @JvmField
        var hkIndexKey = "KEY_HKINDEX"

        /**
         * Only a US factory is provided; Hong Kong data is read under hkIndexKey from whatever
         * arguments the caller supplies.
         */
        @JvmStatic
        fun newInstance(usindex: USIndex): HKUSIndexFragment = HKUSIndexFragment().also {
            it.arguments = Bundle().apply {
                putParcelable(usIndexKey, usindex)
            }
        }

        @JvmField
        var TAG = "HKUSIndexFragment"
    }

    /**
     * readArguments must run first, because every later step reads hkIndex, usIndex or stock.
     * initChartFragment must run before chart data callbacks, which dereference chartFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments(savedInstanceState)
        updateOptionalButtons()
        initTitleBar()

        initClickListeners()

        initScrollListener()
        initPanKouFragment()

        initChartFragment()
        initViewPager()
        initShareButton()
    }

    /**
     * 正在开发中……
     */
    private object ComingSoonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ToastUtil.show("敬请期待")
        }
    }

    /**
     * The title is the HK or US index-detail label chosen by stock.isHkExchange, and the event
     * name is the tab title passed in.
     */
    private fun trackTitleEvent(currentTab: String) {
        SensorsDataHelper.SensorsDataBuilder()
                .withTitle(
                        if (stock!!.isHkExchange()) {
                            "指数详情(港股)"
                        } else {
                            "指数详情(美股股)"
                        }
                )
                .withEventName(currentTab)
                .track()
    }
}
