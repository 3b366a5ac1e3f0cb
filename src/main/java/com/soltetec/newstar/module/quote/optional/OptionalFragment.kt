/*
 * Drives the watchlist screen: a four-tab stock pager, a strip showing one market index's live
 * price, a row that rotates through up to three hot stocks every 3 seconds, and buttons that open
 * other screens. onVisible registers for EventBus events, opens one socket subscription for the
 * current index, loads hot stocks and starts the rotation; onInvisible undoes each of these. Index
 * ticks reach updateMarketIndexView through the handle* overrides, and hot-stock lists arrive
 * through hotStockListEvent. The index picker and the hot-stock panel are child fragments swapped
 * into fl_market_index by marketIndexSwitcher. While the picker is shown, the strip is hidden and
 * its subscription is dropped. Views are looked up through findCachedView, whose cache is cleared
 * in onDestroyView.
 */
package com.soltetec.newstar.module.quote.optional

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortevio.appframework.LazyPresenter
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.LongQuotation
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.nortevio.ngt.quotation.utils.QuotationUtils
import com.nortevio.support.core.ui.FragmentSwitcher
import com.lorneza.StockChange
import com.lorneza.data.Stock
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineHeaderFragment
import com.soltetec.newstar.module.headline.HeadlineView
import com.soltetec.newstar.module.quote.optional.model.HotStockList
import com.soltetec.newstar.module.quote.optional.model.HotStockMarker
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexItem
import com.soltetec.newstar.module.quote.setting.OptionalStockSettingActivity
import com.soltetec.newstar.module.quotation.optional.adapters.OptionalPagerAdapter
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowActivity
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowType
import com.soltetec.newstar.module.quotation.optional.hotStock.BaseSubscribeFragment
import com.soltetec.newstar.module.quotation.optional.hotStock.HotStockFragment
import com.soltetec.newstar.module.quotation.optional.hotStock.HotStockManager
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.FragmentTag
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexFragment
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsActivity
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsType
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.USIndexHolder
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.getPercentColor
import com.soltetec.newstar.support.warning.NumberFormatUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.ggt.sensorsdata.SensorsDataHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * Description: 自选
 *
 */
class OptionalFragment : BaseSubscribeFragment<LazyPresenter<*, *>>(), View.OnClickListener,
        FragmentSwitcher.FragmentProvider, HeadlineView, HotStockFragment.HotStockFragmentListener,
        MarketIndexFragment.OnHideListener {
    override fun getLayoutId(): Int = R.layout.fragment_optional

    /**
     * Counts rotation ticks and is never reset; showHotStock takes it modulo the list size to
     * choose which stock to show.
     */
    private var scrollIndex:Int = 0
    /**
     * Created in initViewPager. toggleDialogFragment, showDialogFragment and hideDialogFragment
     * dereference it with !!, so they must only run after onViewCreated.
     */
    private var marketIndexSwitcher:  FragmentSwitcher? = null

    /**
     * Last page chosen in the pager, handed to the settings screen by openStockSettings.
     */
    private var tabPosition: Int = 0

    /**
     * Maps view ids to views found in the current hierarchy. It is created lazily and must be
     * cleared when the view is destroyed, or views from the old hierarchy would be returned.
     */
    private var viewCache: HashMap<Int, View>?=null

    //行情订阅
    private var socketSubscription: SocketSubscription? = null
    /**
     * True while the index picker covers the strip. subscribeMarketIndexQuote returns early while
     * it is set, so onVisible does not resubscribe while the picker is open.
     */
    private var marketIndexHidden: Boolean = false
    /**
     * Gates optionalHeadRefreshEvent so a refresh request only loads data while the screen is
     * shown.
     */
    private var visible = false//当前界面可见

    /**
     * Starts at SH and is replaced by onMarketIndexSwitch. The quote handlers and
     * subscribeMarketIndexQuote dereference it with !!.
     */
    private var currentMarketIndex: MarketIndex? = MarketIndex.SH
    /**
     * Holds at most three stocks. This same instance is returned by getSubscribedStocks.
     */
    private var currentStockList: ArrayList<Stock> = arrayListOf()

    private val REFRESH_MESSAGE = 1
    private val REFRESH_DELAY_MILLIS: Long = 3000 //3 second
    /**
     * Each REFRESH_MESSAGE tick calls showHotStock(true), which advances the index and posts the
     * next tick, so one message keeps the loop alive.
     */
    private val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == REFRESH_MESSAGE) {
                showHotStock(true)
            }
        }
    }

    private var headerPresenter: HeadlineHeaderFragment? = null//相关资讯

    /**
     * Provider callback for marketIndexSwitcher that builds a fresh fragment for a tag and wires
     * this fragment in as its listener. A null tag throws at tag!!, and an unknown tag yields
     * null.
     */
    override fun createFragment(tag: String?): Fragment? {
        when((FragmentTag.Companion).findByTag(tag!!)){
            FragmentTag.FRAGMENT_MARKET_INDEX -> return MarketIndexFragment().also {
                it.setMarketIndexFragmentListener(this)
            }
            FragmentTag.FRAGMENT_HOT_STOCK -> return HotStockFragment().also { it.onPlayInfo(this) }
            else -> {
            }
        }
        return null
    }

    /**
     * Listener callback that removes the hot-stock panel through hideDialogFragment.
     */
    override fun onHide() {
        hideDialogFragment(FragmentTag.FRAGMENT_HOT_STOCK)
    }

    /**
     * Listener callback that removes the index picker. hideDialogFragment then restores the strip
     * and resubscribes.
     */
    override fun onHideClicked() {
        hideDialogFragment(FragmentTag.FRAGMENT_MARKET_INDEX)
    }

    /**
     * Redraws the stock at the current rotation position without advancing the index or scheduling
     * a tick.
     */
    override fun loadData() {
        showHotStock(false)
    }

    /**
     * Applies only when the event's code matches the current index, ignoring case. Only a strictly
     * positive percent gets a leading "+", so zero and negative values carry no prefix. The price
     * is formatted with 3 decimals and the percent with 2.
     */
    override fun handleUsIndex(usindexEvent: USIndexHolder) {
        if (usindexEvent.usIndex != null && currentMarketIndex != null && currentMarketIndex!!.code.equals(usindexEvent.usIndex.code, ignoreCase = true)) {
            val scope = if (usindexEvent.usIndex.upDropPercent > 0) "+" else ""
            val value = NumberFormatUtil.formatFixed(usindexEvent.usIndex.upDropPercent, 2)
            val percent = "$scope$value%"
            updateMarketIndexView(NumberFormatUtil.formatFixed(usindexEvent.usIndex.price, 3), percent)
        }
    }

    /**
     * Same rules as handleUsIndex, applied to Hong Kong index events.
     */
    override fun handleHkIndex(hkindexEvent: HKIndexHolder) {
        if (hkindexEvent.hkIndex != null && currentMarketIndex != null && currentMarketIndex?.code.equals(hkindexEvent.hkIndex.code, ignoreCase = true)) {
            val scope = if (hkindexEvent.hkIndex.upDropPercent > 0) "+" else ""
            val value = NumberFormatUtil.formatFixed(hkindexEvent.hkIndex.upDropPercent, 2)
            val percent = "$scope$value%"
            updateMarketIndexView(NumberFormatUtil.formatFixed(hkindexEvent.hkIndex.price, 3), percent)
        }
    }

    /**
     * Returns early when the fragment is detached or the event carries no quotation.
     */
    override fun handleQuotation(event: QuotationHolder) {
        val quotation = event.quotation
        if (activity == null || quotation == null) {
            return
        }
        // The market as well as the code: sh000001 (an index) and sz000001 (a stock) share a code.
        if (currentMarketIndex!!.code.equals(quotation.code, ignoreCase = true)
                && currentMarketIndex!!.market.equals(quotation.market, ignoreCase = true)) {
            // Quotations of other types are ignored even when the code and market match.
            if ((quotation is LongQuotation)) {
                // The value uses 2 decimals, and the percent is computed from now against the
                // previous close.
                val value = QuotationUtils.formatNum(quotation.now.toDouble(), false, 2)
                val percent = QuotationUtils.getUpDropPercent(quotation.now, quotation.close, 2)
                updateMarketIndexView(value, percent)
            }
        }
    }

    /**
     * On a miss, the id is looked up in the fragment's view and stored only when found. A null
     * result is never cached, so a later call retries. The result is null before the view exists
     * or when the id is absent.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        viewCache!![viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache!![viewId] = it
        }
        return viewCache!![viewId]
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * initViewPager must run before any click can reach toggleDialogFragment, because it creates
     * marketIndexSwitcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        bindClickListeners()
        initHeaderPresenter()
    }

    /**
     * activity!! throws if the fragment is detached. The header is bound into the fl_header
     * container.
     */
    private fun initHeaderPresenter() {
        headerPresenter = HeadlineHeaderFragment(activity!!, this, "select", "自选")
        headerPresenter?.bind(this, findCachedView(R.id.fl_header) as FrameLayout?)
    }

    /**
     * EventBus throws if a subscriber registers twice, so onVisible and onInvisible must
     * alternate. Registering before subscribing lets the first quote events reach this fragment.
     */
    override fun onVisible() {
        super.onVisible()
        applyStatusBarColor(Color.WHITE)
        setStatusBarLightMode(true)
        visible = true
        EventBus.getDefault().register(this)//注册EventBus
        subscribeMarketIndexQuote()

        HotStockManager.loadHotStocks(true)
        scheduleHotStockRotation()
    }

    /**
     * Mirrors onVisible. Removing the pending tick ends the rotation loop until
     * scheduleHotStockRotation runs again.
     */
    override fun onInvisible() {
        super.onInvisible()
        visible = false
        EventBus.getDefault().unregister(this)
        unsubscribeMarketIndexQuote()
        releaseSubscriptions()
        stopHotStockRotation()
    }

    override fun hideLoading() {

    }

    /**
     * 热股行情
     *
     * @param hotStockListEvent 热股行情
     */
    @Subscribe()
    fun hotStockListEvent(hotStockListEvent: HotStockList) {
        // A null or empty list leaves the previous stocks and the row's visibility unchanged.
        if (hotStockListEvent.hotStockList == null || hotStockListEvent.hotStockList.isEmpty()) {
            return
        }
        (findCachedView(R.id.rl_hot_stock) as RelativeLayout).visibility = View.VISIBLE
        (findCachedView(R.id.iv_shadow_bottom) as ImageView).visibility = View.VISIBLE
        // The list is replaced, not appended to. The same instance is returned by getSubscribedStocks, so
        // holders of it see this clear.
        currentStockList.clear()
        // Copies only the first three entries. For example, five incoming stocks keep indexes 0 to
        // 2, and two incoming stocks are both kept.
        run {
            var i = 0
            val size = hotStockListEvent.hotStockList.size
            while (i < size) {
                currentStockList.add(hotStockListEvent.hotStockList[i])
                if (currentStockList.size == 3) {
                    break
                }
                i++
            }
        }
        mergeStockCache(currentStockList)
        classifyStocks(currentStockList)
        // Shows the stock at the current rotation index right away instead of waiting for the next
        // tick.
        showHotStock(false)
    }

    /**
     * Hides the hot-stock row and its shadow. They become visible again on the next non-empty
     * HotStockList.
     */
    @Subscribe
    fun hideHotStockEvent(hideHotStockEvent: HotStockMarker) {
        (findCachedView(R.id.rl_hot_stock) as RelativeLayout).visibility = View.GONE
        (findCachedView(R.id.iv_shadow_bottom) as ImageView).visibility = View.GONE
    }

    /**
     * Returns the live list, not a copy, so hotStockListEvent's later clear and refill show
     * through it.
     */
    override fun getSubscribedStocks(): List<Stock> {
        return currentStockList
    }

    /**
     * Removing before sending keeps at most one pending tick. A second call restarts the 3-second
     * delay instead of doubling the rotation speed.
     */
    fun scheduleHotStockRotation() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(REFRESH_MESSAGE)
            refreshHandler.sendEmptyMessageDelayed(REFRESH_MESSAGE, REFRESH_DELAY_MILLIS)
        }
    }

    fun stopHotStockRotation() {
        refreshHandler.removeMessages(REFRESH_MESSAGE)
    }

    private fun showHotStock(isTime: Boolean) {
        // An empty list draws nothing, but a tick still advances the index and reschedules, so the
        // loop keeps running with no stocks.
        if (!currentStockList.isNullOrEmpty()) {
            try {
                // scrollIndex only grows, so the modulo rotates through the cached stocks. With 3
                // stocks, ticks 0..5 show indexes 0,1,2,0,1,2. Any exception here is swallowed, so
                // that tick leaves the previous stock on screen.
                val stock = currentStockList[scrollIndex % currentStockList.size]
                bindHotStock(stock)
            } catch (e: Exception) {
            }

        }
        // Only handler ticks pass true. They advance the index and schedule the next tick, forming
        // a 3-second rotation loop that stops when stopHotStockRotation removes the pending message.
        if (isTime) {
            scrollIndex++
            scheduleHotStockRotation()
        }
    }

    /**
     * A missing dynaQuotation or statistics counts as a price of 0. The color comes from
     * StockChange's price change, and the price and change use the market's decimal count. The
     * safe casts skip any view that is not found.
     */
    private fun bindHotStock(stock: Stock) {
        val price = if (stock.dynaQuotation == null) 0f else stock.dynaQuotation.lastPrice.toFloat()
        val closePrice = if (stock.statistics == null) 0f else stock.statistics.preClosePrice.toFloat()
        val change = StockChange.getPriceChange(stock)
        val color = getPercentColor(change)

        (findCachedView(R.id.tv_hot_stock_company) as TextView?)?.text = stock.name
        (findCachedView(R.id.tv_hot_stock_percent) as TextView?)?.text = QuotationUtils.getUpDropPercent(price, closePrice, 2)
        //小数位数按市场取
        (findCachedView(R.id.tv_hot_stock_price) as TextView?)?.text = QuotationUtils.formatNum(price.toDouble(), false, StockUtils.getFixNumByMarket(stock))
        (findCachedView(R.id.tv_hot_stock_updown_count) as TextView?)?.text = QuotationUtils.formatChange(price, closePrice, StockUtils.getFixNumByMarket(stock))

        (findCachedView(R.id.tv_hot_stock_percent) as TextView?)?.setTextColor(color)
        (findCachedView(R.id.tv_hot_stock_price) as TextView?)?.setTextColor(color)
        (findCachedView(R.id.tv_hot_stock_updown_count) as TextView?)?.setTextColor(color)
    }

    /**
     * Every target is routed to onClick. The hard casts throw if one of these views is missing
     * from the layout.
     */
    private fun bindClickListeners() {
        (findCachedView(R.id.rl_optional_fund) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.rl_optional_news) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.rl_optional_notice) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.rl_optional_market) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.iv_optional_market_downUp) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.tv_optional_market_name_big) as TextView).setOnClickListener(this)
        (findCachedView(R.id.rl_hot_stock) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.iv_optional_setting) as ImageView).setOnClickListener(this)
    }

    /**
     * 初始化viewPager
     */
    private fun initViewPager() {
        (findCachedView(R.id.view_pager_optional) as ViewPager).adapter = OptionalPagerAdapter(childFragmentManager)
        (findCachedView(R.id.tab_layout_optional) as SlidingTabLayout?)
                ?.setViewPager(findCachedView(R.id.view_pager_optional) as ViewPager?, arrayOf("全部", "沪深", "港股", "美股"))
        (findCachedView(R.id.view_pager_optional) as ViewPager?)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            // Records the page for openStockSettings and tracks the tab title by index. The title
            // array has four entries, so i must stay within 0 to 3.
            override fun onPageSelected(i: Int) {
                tabPosition = i
                (findCachedView(R.id.view_pager_optional) as ViewPager).currentItem = tabPosition
                SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_select_tab_selectpage")
                        .withParam("tab_name", arrayOf("全部", "沪深", "港股", "美股")[i])
                        .track()
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        (findCachedView(R.id.view_pager_optional) as ViewPager).offscreenPageLimit = arrayOf("全部", "沪深", "港股", "美股").size
        // Hosts both child panels in fl_market_index, using this fragment's createFragment to
        // build them on demand.
        marketIndexSwitcher = FragmentSwitcher(childFragmentManager, R.id.fl_market_index, (FragmentTag.Companion).allTags, this)
    }

    private fun openFundFlow() {
        FundFlowActivity.start(activity!!, FundFlowType.OPTIONAL_FUND_FLOW, true)
        SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_money_selectpage")
                .track()
    }

    /**
     * Opens the news screen with both news and notices. openOptionalNotice opens the same screen
     * limited to notices.
     */
    private fun openOptionalNews() {
        (OptionalNewsActivity.Companion).launch(activity!!, OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE)
        SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_news_selectpage")
                .track()
    }

    private fun openOptionalNotice() {
        (OptionalNewsActivity.Companion).launch(activity!!, OptionalNewsType.ONLY_OPTIONAL_NOTICE)
        SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_notice_selectpage")
                .track()
    }

    /**
     * Shows the panel when no fragment has this tag or it is not added, and removes it otherwise,
     * so repeated taps alternate.
     */
    private fun toggleDialogFragment(fragmentTag: FragmentTag) {
        if (marketIndexSwitcher!!.findFragmentByTag(fragmentTag.tag) == null || !marketIndexSwitcher!!.findFragmentByTag(fragmentTag.tag)!!.isAdded) {
            showDialogFragment(fragmentTag)
        } else {
            hideDialogFragment(fragmentTag)
        }
    }

    /**
     * Opening the index picker hides the strip and drops its socket subscription. Opening the
     * hot-stock panel is only tracked.
     */
    private fun showDialogFragment(fragmentTag: FragmentTag) {
        marketIndexSwitcher!!.showFragmentByTag(fragmentTag.tag)
        if (fragmentTag == FragmentTag.FRAGMENT_MARKET_INDEX) {
            setMarketIndexVisible(false)
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_select_index_selectpage")
                    .track()
        } else {
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_open_topstock_selectpage")
                    .track()
        }
    }

    /**
     * Does nothing when no fragment has the tag. The commit allows state loss, and
     * executePendingTransactions applies the removal immediately, so the next toggle sees the
     * fragment as gone.
     */
    private fun hideDialogFragment(fragmentTag: FragmentTag) {
        if (marketIndexSwitcher!!.findFragmentByTag(fragmentTag.tag) != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(marketIndexSwitcher!!.findFragmentByTag(fragmentTag.tag)!!)
            transaction.commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
            if (fragmentTag == FragmentTag.FRAGMENT_MARKET_INDEX) {
                setMarketIndexVisible(true)
            } else {
                SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_close_topstock_selectpage")
                        .track()
            }
        }

    }

    /**
     * The flag is set before subscribing because subscribeMarketIndexQuote checks it. Setting it
     * after would leave the strip unsubscribed when it becomes visible.
     */
    private fun setMarketIndexVisible(visible: Boolean) {
        this.marketIndexHidden = !visible
        if (visible) {
            //设置大盘指数可见
            (findCachedView(R.id.rl_optional_market) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(R.id.tv_optional_market_name_big) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.iv_optional_market_downUp) as ImageView).imageResource = R.mipmap.optional_market_index_down
            subscribeMarketIndexQuote()
        } else {
            //设置大盘指数不可见
            (findCachedView(R.id.rl_optional_market) as RelativeLayout).visibility = View.INVISIBLE
            (findCachedView(R.id.tv_optional_market_name_big) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.iv_optional_market_downUp) as ImageView).imageResource = R.mipmap.optional_market_index_up
            unsubscribeMarketIndexQuote()
        }
    }

    /**
     * Only drops the old subscription and updates the name. A new subscription opens later, when
     * setMarketIndexVisible(true) or onVisible calls subscribeMarketIndexQuote.
     */
    @Subscribe
    fun onMarketIndexSwitch(marketIndexSwitchEvent: MarketIndexItem) {
        unsubscribeMarketIndexQuote()
        currentMarketIndex = marketIndexSwitchEvent.marketIndex
        (findCachedView(R.id.tv_optional_market_name_big) as TextView).text = currentMarketIndex!!.title
    }

    /**
     * Skipped while the picker is open. Otherwise the previous subscription is dropped first, so
     * at most one is held. The socket call depends on the index's data type: HK uses the code, US
     * uses the lower-cased code, and A-shares use the converted quotation's marketCode. Any other
     * type leaves no subscription.
     */
    private fun subscribeMarketIndexQuote() {
        if (marketIndexHidden) {
            return
        }
        unsubscribeMarketIndexQuote()
        val marketIndexData = currentMarketIndex!!.toQuotationData()
        if (marketIndexData is HKIndex) {
            //港股订阅
            socketSubscription = QuotationSocketFactory.subscribeHkIndex(marketIndexData.code)
        } else if (marketIndexData is USIndex) {
            //美股订阅
            socketSubscription = QuotationSocketFactory.subscribeUsIndex(marketIndexData.code.toLowerCase())
        } else if (marketIndexData is Stock) {
            //a股订阅
            socketSubscription = QuotationSocketFactory.subscribeQuotation(StockUtils.stockToQuotation(marketIndexData).marketCode)
        }
    }

    /**
     * Clearing the field lets subscribeMarketIndexQuote and onInvisible call this repeatedly
     * without unsubscribing twice.
     */
    private fun unsubscribeMarketIndexQuote() {
        if (socketSubscription != null) {
            socketSubscription!!.unsubscribe()
            socketSubscription = null
        }
    }

    /**
     * Passes false to loadHotStocks, where onVisible passes true.
     */
    @Subscribe
    fun optionalHeadRefreshEvent(event: OptionalRefreshEvent) {
        if (visible) {
            HotStockManager.loadHotStocks(false)
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("refresh_selectpage")
                    .withParam("refresh_way", "click_button")
                    .track()
        }
    }

    @Subscribe
    fun optionalStockShowLoadingEvent(event: OptionalPlaceholderA) {
        headerPresenter?.dispatchResume()
    }

    /**
     * Does nothing when detached. Otherwise it opens settings on the tab the user last selected.
     */
    fun openStockSettings() {
        if (activity != null) {
            activity!!.startActivity(OptionalStockSettingActivity.createIntent(activity!!, tabPosition))
            SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_stock_management")
                    .track()
        }
    }

    /**
     * The cached views belong to the destroyed hierarchy, so the cache is cleared and the next
     * view is looked up fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view throws at v!!. Three strip views share the index-picker toggle, and click
        // tracking runs after every branch, including ids that match none.
        when (v!!.id) {
            R.id.rl_optional_fund -> openFundFlow()
            R.id.rl_optional_news -> openOptionalNews()
            R.id.rl_optional_notice -> openOptionalNotice()
            R.id.rl_optional_market, R.id.iv_optional_market_downUp, R.id.tv_optional_market_name_big -> toggleDialogFragment(FragmentTag.FRAGMENT_MARKET_INDEX)
            R.id.iv_optional_setting -> openStockSettings()
            R.id.rl_hot_stock -> toggleDialogFragment(FragmentTag.FRAGMENT_HOT_STOCK)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * optional_market_value、tv_optional_market_percent 同时使用涨跌颜色
     * @param value String 文字值，如 "-1.23"
     * @param percent String 文字值，如 "-0.1%"
     */
    private fun updateMarketIndexView(value: String, percent: String) {
        // Only a percent starting with "+" gets the rising color; any other text, including zero,
        // gets the falling color. The index title is rewritten on each update, so a switch shows
        // the new name with its first tick.
        val themeColor = getThemeColor(QuotationUtils.getPriceColorRes(NBApplication.getInstance(), if (percent.startsWith("+")) 1f else -1f))
        (findCachedView(R.id.optional_market_value) as TextView).textColor = themeColor
        (findCachedView(R.id.tv_optional_market_percent) as TextView).textColor = themeColor

        (findCachedView(R.id.optional_market_value) as TextView).text =value
        (findCachedView(R.id.tv_optional_market_percent) as TextView).text = percent
        (findCachedView(R.id.tv_optional_market_name) as TextView).text = currentMarketIndex!!.title
    }
}
