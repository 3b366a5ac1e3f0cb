/*
 * Shows the quote detail screen for one stock that arrives as a Parcelable argument: a chart, an
 * order-book panel chosen by exchange, a buy/sell panel, a tabbed pager and a bottom action bar.
 * onViewCreated reads the stock, adds each child fragment once by tag and wires the listeners.
 * onResume registers on EventBus, opens the socket quote subscription and requests the stock
 * detail and fundamentals; onPause undoes the bus and socket steps. Network results write fields
 * back into the shared stock object and post a StockEvent, and permission or kick-out events
 * re-run the visibility and chart-permission updates through the handler. onDestroyView cancels
 * the held subscriptions, clears pending handler work and resets the pager flag so that a new view
 * starts fresh.
 */
package com.soltetec.newstar.module.quote.detail

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.logutil.LogUtil
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.listener.OnShowScheduleListener
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.stock.chart.setting.CommonSettings
import com.nortevio.support.core.utils.ScreenUtils
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.StockFundamental
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.QuoteSubscription
import com.lorneza.socketprovider.SocketApi
import com.lorneza.trade.account.AccountVerify
import com.lorneza.trade.d.NumberUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.ChartThemeManager
import com.soltetec.newstar.module.quote.detail.adapter.QuoteTabPagerAdapter
import com.soltetec.newstar.module.quote.detail.buyandsell.BuySellFragment
import com.soltetec.newstar.module.quote.detail.pankou.HKPankouFragment
import com.soltetec.newstar.module.quote.detail.pankou.HSGTPankouFragment
import com.soltetec.newstar.module.quote.detail.pankou.QZPankouFragment
import com.soltetec.newstar.module.quote.detail.pankou.USPankouFragment
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.view.QuoteTitleBar
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.module.trade.TradeHelper
import com.soltetec.newstar.provider.cache.CacheManager
import com.soltetec.newstar.provider.dialog.CfdDialog
import com.soltetec.newstar.provider.dialog.FinanceTipDialog
import com.soltetec.newstar.provider.dialog.MortgageDialog
import com.soltetec.newstar.provider.dialog.NoticeDialog
import com.soltetec.newstar.provider.event.KickOutEvent
import com.soltetec.newstar.provider.event.StockEvent
import com.soltetec.newstar.provider.event.UserStockPermissionEvent
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBBaseFragment
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.soltetec.newstar.support.utils.DiagnoseUtils
import com.soltetec.newstar.support.utils.FragmentUtils
import com.soltetec.newstar.support.utils.MarketUtils
import com.soltetec.newstar.support.utils.PushStatusHelper
import com.soltetec.newstar.support.utils.ToastUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.skin.SkinTheme
import kotlinx.android.synthetic.main.fragment_ggt_quotation.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 港股通详情行情fragment
 * 支持港股 美股 港股通
 * */
class GGTQuotationFragment : NBBaseFragment<QuotationPresenter>(), View.OnClickListener, OnShowScheduleListener, QuotationView {

    /**
     * newInstance stores the stock under KEY_STOCK, and onViewCreated reads it back with a
     * non-null assertion, so the fragment must be created through this factory or given an
     * equivalent argument bundle.
     */
    companion object {
        @JvmField
        var KEY_STOCK = "stock"

        @JvmField
        var TAG = "GGTQuotationFragment"

        @JvmStatic
        fun newInstance(stock: Stock): GGTQuotationFragment {
            return GGTQuotationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_STOCK, stock)
                }
            }
        }
    }

    /**
     * Makes sure initViewPager installs the adapter and page listener only once per view.
     * requestStockDetail runs on every onResume and calls initViewPager on both success and
     * failure.
     */
    private var viewPagerInitialized = false
    /**
     * Each request keeps its Subscription so that a repeat call can unsubscribe the previous one
     * before starting a new one, and so that onDestroyView can cancel whatever is still running.
     */
    private var stockDetailSubscription: Subscription? = null
    private var tradeSubscription: Subscription? = null
    private var sessionSubscription: Subscription? = null
    private var fundamentalSubscription: Subscription? = null
    private var kpSubscription: Subscription? = null
    /**
     * Assigned in onViewCreated from the arguments, and possibly swapped for the application's
     * replacement stock. Every other method reads it, so none of them may run before the view is
     * created.
     */
    private lateinit var stock: Stock
    private var pushEnabled = false
    private var pushContainer: LinearLayout? = null
    private var pushSwitch: SwitchCompat? = null
    /**
     * Holds at most one live socket quote subscription. subscribeSocket always cancels the old one
     * before it replaces it.
     */
    private var socketSubscription: QuoteSubscription? = null
    private var chartFragment: ChartFragment? = null
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. The EventBus
     * handlers and the refresh timeout use it, and onDestroyView clears it.
     */
    private val handler = Handler()
    /**
     * The name captured from the arguments before any replacement. updateTitleBar writes it back
     * onto stock, so the title keeps this name even after a StockEvent.
     */
    private lateinit var originalStockName: String

    /**
     * Not cancelable, with an empty cancel text. The content is the finance_tip format string
     * filled with stock.stockDetail.loanRate, so stockDetail must already be loaded when the title
     * bar's financing item is tapped.
     */
    private fun showLoanRateDialog() {
        val dialog = FinanceTipDialog(context!!)
        dialog.setTitleText(context!!.resources.getString(R.string.can_do_can_finance))
        dialog.setCancelable(false)
        val finaceTip = String.format(context!!.resources.getString(R.string.finance_tip), stock.stockDetail.loanRate)
        dialog.setContent(finaceTip)
        dialog.setConfirmText(context!!.resources.getString(R.string.close))
        dialog.setConfirmTextColor(getThemeColor(R.color.ggt_stock_red_color))
        dialog.setCancelText("")
        dialog.show()
    }

    /**
     * When the account status is 3 and the stock is on the HS exchange, the activity's confirm
     * dialog appears and the trade screen is not opened. Every other case goes straight to the buy
     * flow.
     */
    private fun tradeBuy() {
        val account = AccountVerify.getInstance()
        if (account.getStatus() == 3) {
            if (stock.isHsExchange) {
                (activity as NBBaseActivity<*>).showConfirmDialog()
                return
            }
        }
        TradeHelper.gotoBuy(activity as NBBaseActivity<*>?, stock)
    }

    /**
     * Same gate as tradeBuy: account status 3 together with an HS-exchange stock shows the confirm
     * dialog, and any other case opens the sell flow.
     */
    private fun tradeSell() {
        val account = AccountVerify.getInstance()
        if (account.getStatus() == 3) {
            if (stock.isHsExchange) {
                (activity as NBBaseActivity<*>).showConfirmDialog()
                return
            }
        }
        TradeHelper.gotoSell(activity as NBBaseActivity<*>?, stock)
    }

    /**
     * Each click records its action in presenter.lastAction before acting. showAccountOpenGuide
     * later reads that value, and onKickOut clears it.
     */
    private fun initBottomView() {
        updateDiagnoseAndOptionalView()
        tv_buy.setOnClickListener {
            presenter.lastAction = QuotationPresenter.ACTION_BUY
            tradeBuy()
        }
        tv_sell.setOnClickListener {
            presenter.lastAction = QuotationPresenter.ACTION_SELL
            tradeSell()
        }
        fl_add_optional.setOnClickListener(this)
        ll_diagnose.setOnClickListener {
            presenter.lastAction = QuotationPresenter.ACTION_DIAGNOSE
            showStockNotice()
            val properties = SensorsDataHelper.SensorsDataBuilder().apply {
                withEventName("click_zhengu_stockdetail_page")
            }
            properties.track()
        }
        tv_share.onClick {
            // 点击分享按钮
            ShareFragment.showStockShare(this@GGTQuotationFragment.childFragmentManager, stock, this@GGTQuotationFragment.view)
            val properties = SensorsDataHelper.SensorsDataBuilder().apply {
                withEventName("click_share_stockdetail_page")
            }
            properties.track()
        }
    }

    /**
     * Diagnosis needs both the exchange and the symbol; if either is null or empty, the tap does
     * nothing.
     */
    private fun showStockNotice() {
        if (stock.exchange.isNullOrEmpty() || stock.symbol.isNullOrEmpty()) {
            return
        }
        DiagnoseUtils.openDiagnose(activity, stock)
    }


    /**
     * 更新个股诊断和自选view
     */
    private fun updateDiagnoseAndOptionalView() {
        // 是否显示个股诊断
        if (stock != null) {
            // Diagnosis stays hidden for the Fu exchange. Elsewhere it stays visible until the
            // detail loads, and afterwards it is hidden only when isEtf is 1. requestStockDetail
            // calls this method again after success so that the ETF case takes effect.
            if (stock.isFuExchange) {
                ll_diagnose.visibility = View.GONE
            } else {
                if (stock.stockDetail == null) {
                    ll_diagnose.visibility = View.VISIBLE
                } else if (stock.stockDetail.isEtf != 1) {
                    ll_diagnose.visibility = View.VISIBLE
                } else {
                    ll_diagnose.visibility = View.GONE
                }
            }
        } else {
            ll_diagnose.visibility = View.VISIBLE
        }
        //是否显示加自选
        if (OptionalStockManager.isOptional(stock)) {
            tv_add_optional.visibility = View.GONE
            tv_remove_optional.visibility = View.VISIBLE
            fl_add_optional.backgroundColor = Color.WHITE
        } else {
            tv_add_optional.visibility = View.VISIBLE
            tv_remove_optional.visibility = View.GONE
            fl_add_optional.backgroundColor = this.resources.getColor(R.color.stock_detail_option_bg)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Toggles the stock's membership in the optional list and then redraws the bottom bar
            // from OptionalStockManager. A toast appears only on removal.
            fl_add_optional -> {
                if (OptionalStockManager.isOptional(stock)) {
                    OptionalStockManager.removeOptional(stock)
                    ToastUtils.showToast(NBApplication.getInstance().resources.getString(R.string.text_removed))
                } else {
                    OptionalStockManager.addOptional(stock)
                }
                updateDiagnoseAndOptionalView()
                val properties = SensorsDataHelper.SensorsDataBuilder().apply {
                    withEventName("click_jiazixuan_stockdetail_page")
                }
                properties.track()
            }
            else -> {
            }
        }
    }

    private fun initScrollListener() {
        // Waits for the first layout pass that gives the scroll view a non-zero height, gives the
        // pager container exactly that height, and then removes itself. The pager therefore fills
        // one scroll-view height below the chart, and later layouts do not resize it.
        nested_scroll_view!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val nestScrollViewHeight = nested_scroll_view!!.height
                if (nestScrollViewHeight != 0) {
                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, nestScrollViewHeight)
                    ll_view_page_container!!.layoutParams = layoutParams
                    // removeOnGlobalLayoutListener exists only from API 16 on, so older devices
                    // use the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nested_scroll_view!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        nested_scroll_view!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
        // On every scroll the pager container's top edge in window coordinates is checked. Once it
        // reaches the title bar area, the top shadow appears and the tab strip switches from its
        // drawable to a solid colour; scrolling back reverses both.
        nested_scroll_view!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (ll_view_page_container == null) {
                return@OnScrollChangeListener
            }
            val location = IntArray(2)
            ll_view_page_container!!.getLocationInWindow(location)
            if (isScrolledPastTitleBar(location[1])) {
                showTopShadow()
                applyTabBackgroundColor()
            } else {
                hideTopShadow()
                applyTabBackgroundDrawable()
            }

        })
    }

    /**
     * Both background helpers return early when the synthetic view lookup yields null, for example
     * after the view is gone.
     */
    private fun applyTabBackgroundDrawable() {
        if (tab_layout == null) {
            return
        }
        tab_layout!!.background = getThemeDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab)
    }

    private fun applyTabBackgroundColor() {
        if (tab_layout == null) {
            return
        }
        tab_layout!!.setBackgroundColor(getThemeColor(R.color.ggt_bg_login_white))
    }

    private fun hideTopShadow() {
        top_shadow?.let {
            if (it.visibility != View.INVISIBLE) {
                top_shadow.visibility = View.INVISIBLE
            }
        }
    }

    private fun showTopShadow() {
        top_shadow?.let {
            if (it.visibility != View.VISIBLE) {
                top_shadow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns -1 when it is not
     * found. isScrolledPastTitleBar treats -1 as never past.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context!!.resources.getDimensionPixelSize(resourceId) else -1
    }

    /**
     * Restores originalStockName onto the shared stock before binding it to the title bar, which
     * overrides any name written by a replacement stock or a later update.
     */
    private fun updateTitleBar() {
        if (stock == null) {
            return
        }
        stock.name = originalStockName
        title_bar.setData(stock)
    }

    /**
     * Decides the layout from the activity's requested orientation. In portrait the bottom bar,
     * pager, order book and buy/sell panel return, and the chart gets quote_chart_height. In any
     * other orientation those parts are hidden and the chart takes the screen height minus 54dp;
     * for example, with a 1080 px screen at density 3, 54dp is 162 px and the chart becomes 918 px
     * tall.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val activity = activity!!
        val orientation = activity.requestedOrientation

        val frameLayoutParams = fl_chart_container?.layoutParams

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            include_bottom_layout?.visibility = View.VISIBLE
            ll_view_page_container?.visibility = View.VISIBLE
            space?.visibility = View.VISIBLE
            updateBuySellVisibility()
            refreshOpenAccountLayout()
            updateBuySellVisibility()
            pankou_container?.visibility = View.VISIBLE
            if (frameLayoutParams == null) {
                return
            }
            frameLayoutParams.height = this.resources.getDimensionPixelSize(R.dimen.quote_chart_height)
        } else {
            include_bottom_layout?.visibility = View.GONE
            ll_view_page_container?.visibility = View.GONE
            space?.visibility = View.GONE
            fl_buy_sell_container?.visibility = View.GONE
            pankou_container?.visibility = View.GONE
            hideOpenAccountLayout()
            val screenHeight = ScreenUtils.getScreenHeight(context)
            if (frameLayoutParams == null) {
                return
            }
            frameLayoutParams.height = (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt()
        }
    }

    /**
     * Called from onResume, the permission and kick-out events and the pull-to-refresh, so the
     * subscription is re-created each time rather than added a second time.
     */
    private fun subscribeSocket() {
        socketSubscription?.unSubscribe()
        socketSubscription = SocketApi.subscribeQuote(stock)
    }

    private fun unsubscribeSocket() {
        socketSubscription?.unSubscribe()
    }

    /**
     * Picks the adapter from the market: no market code or a non-HSGT market gives
     * StockPagerAdapter, and the market type "is_hsgt" gives QuoteTabPagerAdapter. The flag makes
     * any later call return immediately until onDestroyView resets it.
     */
    private fun initViewPager() {
        if (viewPagerInitialized) return
        viewPagerInitialized = true
        val fragmentAdapter: FragmentPagerAdapter = when {
            stock.marketCode == null -> StockPagerAdapter(childFragmentManager, stock)
            "is_hsgt" == MarketUtils.getMarketType(stock.marketCode) -> QuoteTabPagerAdapter(childFragmentManager).apply {
                setStock(this@GGTQuotationFragment.stock)
            }
            else -> StockPagerAdapter(childFragmentManager, stock)
        }
        view_page.adapter = fragmentAdapter
        view_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Positions 0 to 3 each map to a fixed tab label that becomes the tracked event name;
            // any other position returns without tracking.
            override fun onPageSelected(position: Int) {
                val part = when (position) {
                    0 -> {
                        "新闻"
                    }
                    1 -> {
                        "公告"
                    }
                    2 -> {
                        "财务"
                    }
                    3 -> {
                        "资料"
                    }
                    else -> return
                }
                trackEventFromChart(part)
            }
        })

        //如果是商交所，则不需要显示tab标签
        if (stock.isFuExchange) {
            tab_layout.visibility = View.GONE
        } else {
            tab_layout.setViewPager(view_page)
        }
    }

    /**
     * Each order-book helper looks up its fragment by class-name tag first and adds a new one only
     * when none exists, so repeat calls or a recreated view do not stack duplicates in
     * pankou_container.
     */
    private fun showQzPankou() {
        val fragment = childFragmentManager.findFragmentByTag(QZPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val qzPankouFragment = QZPankouFragment.companion.newInstance(stock)
            FragmentUtils.addFragment(childFragmentManager, com.soltetec.plutostars.R.id.pankou_container, qzPankouFragment, QZPankouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * 港股盘口
     * */
    private fun showHkPankou() {
        val fragment = childFragmentManager.findFragmentByTag(HKPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val hkPanKou = HKPankouFragment.FACTORY.newInstance(stock)
            FragmentUtils.addFragment(childFragmentManager, com.soltetec.plutostars.R.id.pankou_container, hkPanKou, HKPankouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * 美股盘口
     * */
    private fun showUsPankou() {
        val fragment = childFragmentManager.findFragmentByTag(USPankouFragment::class.java.simpleName)
        if (fragment == null) {
            val usPankou = USPankouFragment.companion.newInstance(stock)
            FragmentUtils.addFragment(childFragmentManager, com.soltetec.plutostars.R.id.pankou_container, usPankou, USPankouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * 港股通盘口（深股通，沪股通）
     * */
    private fun showHsgtPankou() {
        var fragment = childFragmentManager.findFragmentByTag(HSGTPankouFragment::class.java.simpleName)
        if (fragment == null) {
            fragment = HSGTPankouFragment.companion.newInstance(stock)
            FragmentUtils.addFragment(childFragmentManager, com.soltetec.plutostars.R.id.pankou_container, fragment, HSGTPankouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * Reuses a chart fragment that the child fragment manager already holds, otherwise creates one
     * from buildCategoryInfo. Either way it becomes chartFragment, gets this fragment as its
     * schedule listener and then loads the KP state. The cast assumes the tag is only ever used
     * for a ChartFragment.
     */
    private fun initChartFragment() {
        var fragment: Fragment? = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
        val info = buildCategoryInfo()
        if (fragment == null) {
            fragment = ChartFragment.newInstance(info)
            FragmentUtils.addFragment(
                    childFragmentManager,
                    com.soltetec.plutostars.R.id.fl_chart_container, fragment,
                    ChartFragment::class.java.simpleName,
                    false,
                    true)
        }
        chartFragment = fragment as ChartFragment
        chartFragment?.apply {
            // The chart is limited only for category type 1, which buildCategoryInfo assigns to
            // HK-exchange stocks, when the user lacks HK permission.
            setPermissionLimited(info.type == 1 && !UserHelper.getInstance().hasHkPermission())
        }
        fragment.setOnShowScheduleListener(this)
        loadKpState()
    }

    /**
     * Asks the KP cache whether KP applies to this stock and delivers the answer on the main
     * thread. The chart is looked up by tag again when the answer arrives, and a null answer
     * counts as false.
     */
    private fun loadKpState() {
        val fk = CacheManager.getInstance().getKpCache()
        kpSubscription?.unsubscribe()
        kpSubscription = fk.isShowKp(stock)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Boolean>() {
                    override fun onNext(t: Boolean?) {
                        val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
                        (fragment as? ChartFragment)?.setKpVisible(t ?: false)
                        LogUtil.d("setupShowKP", "-------$t--------$fragment")
                    }
                })
    }

    /**
     * Recomputes the chart's permission limit for HK stocks after a permission or login change.
     * Other exchanges are left as they are.
     */
    private fun updateChartTradeState() {
        if (stock.isHkExchange) {
            val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment
            fragment?.setPermissionLimited(!UserHelper.getInstance().hasHkPermission())
        }
    }

    /**
     * Only HS-exchange stocks reach this method, through updateHsDiagnose. It shows the diagnose
     * label and sets both trade buttons to 72dp, which is 144 px at density 2.
     */
    private fun adjustTradeButtonWidth() {
        tv_diagnose_stock.visibility = View.VISIBLE
        val buyLayoutParams = tv_buy.layoutParams
        buyLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, context!!.resources.displayMetrics).toInt()
        val sellLayoutParams = tv_sell.layoutParams
        sellLayoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, context!!.resources.displayMetrics).toInt()
    }

    /**
     * Binds the title bar data first and then routes each title-bar tap to its dialog, the search
     * screen or the back handling.
     */
    private fun initTitleBarListener() {
        updateTitleBar()
        title_bar.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
            override fun onRzClick() {
                showLoanRateDialog()
            }

            override fun onShortClick() {
                showNoticeDialog()
            }

            override fun onCfdClick() {
                showCfdDialog()
            }

            override fun onMortgageClick() {
                showMortgageDialog()
            }

            override fun onSearchClick() {
                startActivity(SearchActivity.buildIntent(activity))
            }

            override fun onLeftIconClick() {
                onInterceptBack()
            }
        })
    }

    /**
     * Does nothing until the detail and its mortgage block exist; the rate is shown with a percent
     * sign appended.
     */
    private fun showMortgageDialog() {
        if (stock.stockDetail == null) {
            return
        }
        if (stock.stockDetail.mortgage == null) {
            return
        }
        val dialog = MortgageDialog(context!!)
        dialog.setRateText("${stock.stockDetail.mortgage.rate}%")
        dialog.show()
    }

    /**
     * The short-selling rate is shown only when enable_empty equals "1"; any other value,
     * including null, shows "0%". For example, an empty_rate of 5 with enable_empty "1" displays
     * "5%".
     */
    private fun showCfdDialog() {
        if (stock.stockDetail == null) {
            return
        }
        if (stock.stockDetail.cfdInfo == null) {
            return
        }
        val dialog = CfdDialog(context!!)
        dialog.setLeverageRatio(stock.stockDetail.cfdInfo.leverage_ratio)
        val enabled = TextUtils.equals(stock.stockDetail.cfdInfo.enable_empty, "1")
        dialog.setEnableEmpty(enabled)
        dialog.setEmptyRate(if (enabled) "${stock.stockDetail.cfdInfo.empty_rate}%" else "0%")

        dialog.show()
    }

    private fun showNoticeDialog() {
        NoticeDialog(context!!).show()
    }

    /**
     * Type is 2 for Fu or US stocks, 1 for HK stocks and 0 for the rest. The ei value comes from
     * stock.ei, falls back to stockDetail.ei, and otherwise stays unset because the method returns
     * early. Whichever ei string is used must parse as an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    private fun buildCategoryInfo(): CategoryInfo {
        val info = CategoryInfo()
        info.setMarketCode(stock.market, stock.code)
        info.type = if (stock.isFuExchange) {
            2
        } else if (stock.isUsExchange) {
            2
        } else if (stock.isHkExchange) {
            1
        } else {
            0
        }
        // preClose is set only when statistics exist; otherwise CategoryInfo keeps its own
        // default.
        stock.statistics?.let {
            info.preClose = it.preClosePrice.toFloat()
        }
        info.isHkUsHsgt = true
        info.exchange = stock.exchange
        info.name = stock.name
        info.ei = when {
            !stock.ei.isNullOrEmpty() -> Integer.valueOf(stock.ei)
            stock.stockDetail != null -> {
                when {
                    !stock.stockDetail.ei.isNullOrEmpty() -> Integer.valueOf(stock.stockDetail.ei)
                    else -> return info
                }
            }
            else -> return info
        }
        return info
    }

    /**
     * Runs on every onResume. On success the detail is stored on the stock, the pager is built,
     * the chart gets the new ei, a StockEvent is posted and the diagnose view is refreshed. A
     * result that is not a success returns before initViewPager, while a request error still
     * builds the pager. The fundamentals request starts at once, in parallel.
     */
    private fun requestStockDetail() {
        stockDetailSubscription?.unsubscribe()
        stockDetailSubscription = ApiFactory.getStockDetailApi().getStockDetail(getTradeAccountId(), stock.symbol, stock.exchange)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<FdResult<StockDetail>>() {
                    override fun onNext(t: FdResult<StockDetail>?) {
                        t?.let {
                            if (!it.isSuccess) {
                                return
                            }
                            stock.setStockDetail(it.data)
                            initViewPager()
                            val charFragment = chartFragment
                            // The chart's ei is updated only when the loaded detail carries one,
                            // so an earlier value from buildCategoryInfo stays in place otherwise.
                            if (!stock.stockDetail.ei.isNullOrEmpty()) {
                                charFragment?.setEi(Integer.valueOf(stock.stockDetail.ei))
                            }
                            EventBus.getDefault().post(StockEvent(stock, 6))
                            updateDiagnoseAndOptionalView()
                        }
                    }

                    override fun onRequestError(t: NBApiException?) {
                        super.onRequestError(t)
                        initViewPager()
                    }
                })
        requestFundamental()
    }

    /**
     * Unlike the detail request, no observeOn is applied, so onNext runs on whatever thread the
     * API observable emits on. That is where the stock fields are written and the StockEvent is
     * posted.
     */
    private fun requestFundamental() {
        fundamentalSubscription?.unsubscribe()
        fundamentalSubscription = ApiFactory.getStockApi().getStockFundamental(stock.symbol, stock.market)
                .subscribe(object : NBSubscriber<FdResult<StockFundamental>>() {
                    override fun onNext(t: FdResult<StockFundamental>?) {
                        t?.apply {
                            data?.let {
                                it.data?.let { fundamental ->
                                    stock.nav = NumberUtils.toDoubleSafe(fundamental.getNAV())
                                    stock.netProfTTM = NumberUtils.toDoubleSafe(fundamental.getNetProfTTM())
                                    stock.netProfNew = NumberUtils.toDoubleSafe(fundamental.getNetProfNew())
                                    // For stocks that are not on the HS exchange, both sharesOut
                                    // and sharesOutTotalFloat take the total share count; HS
                                    // stocks keep their existing share figures.
                                    if (!stock.isHsExchange) {
                                        stock.sharesOut = NumberUtils.toDoubleSafe(fundamental.getTotalShare())
                                        stock.sharesOutTotalFloat = NumberUtils.toDoubleSafe(fundamental.getTotalShare())
                                    }
                                    stock.ttmepsxclx = NumberUtils.toDoubleSafe(fundamental.getEPS())
                                    stock.ttmdivshr = NumberUtils.toDoubleSafe(fundamental.getDivPerShare())
                                    EventBus.getDefault().post(StockEvent(stock, 6))
                                }
                            }
                        }
                    }
                })
    }

    override fun createPresenter(): QuotationPresenter {
        return QuotationPresenter(ManipulatePushModel(), this)
    }

    /**
     * The trade login token is sent as the account identifier of the stock-detail request.
     */
    private fun getTradeAccountId(): String {
        val accountBusiness = TradeHelper.getInstance()
        return accountBusiness.getLoginToken()
    }

    /**
     * Back from a non-portrait orientation only rotates the activity to portrait and consumes the
     * event; in portrait the base class decides.
     */
    override fun onInterceptBack(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return super.onInterceptBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ggt_quotation, container, false)
    }

    /**
     * The order matters here. The stock and its original name must be set before any init helper
     * runs, the order-book fragment is chosen Fu, then HK, then US, with HSGT as the fallback, and
     * the chart must exist before the bottom view and the detail request that feed it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments!!.getParcelable<Stock>(KEY_STOCK)!!
        originalStockName = stock.name
        val application = NBApplication.getInstance()
        // The application may hand back a different Stock object for this one. From here on every
        // method works on that replacement, but originalStockName still comes from the argument.
        application.getReplacedStock(stock)?.let {
            stock = it
        }
        initTitleBarListener()
        if (stock.isFuExchange) {
            //商品期权盘口
            showQzPankou()
        } else {
            if (stock.isHkExchange) {
                showHkPankou()
            } else {
                if(stock.isUsExchange){
                    showUsPankou()
                }
                else{
                    showHsgtPankou()
                }
            }
        }
        initRefreshLayout()
        initScrollListener()
        initChartFragment()
        refreshOpenAccountLayout()
        updateBuySellVisibility()
        initBottomView()
        updateHsDiagnose()
    }

    /**
     * Mirrors onResume: while paused, no bus events arrive and the socket quote stream is closed.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        unsubscribeSocket()
    }

    /**
     * The stock detail is re-requested on each resume. initViewPager's flag keeps these repeated
     * calls from reinstalling the adapter.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        subscribeSocket()
        requestStockDetail()
        refreshOpenAccountLayout()
        updateBuySellVisibility()
    }

    /**
     * Only events whose market code matches this stock, compared case-insensitively so that "abc"
     * equals "ABC", refresh the title; the original name is written back before binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        Log.d(TAG, "onStockEvent")
        event.stock?.let {
            if (it.marketCode.toLowerCase() !=
                    stock.marketCode.toLowerCase()) {
                return
            }
            //更新行情名字
            updateTitleBar()
        }
    }

    /**
     * Pull-to-refresh is turned off while the chart's long-press cursor is active so that vertical
     * drags move the cursor, and it is restored when the press ends.
     */
    override fun onLongPressEnd() {
        refreshLayout.setEnableRefresh(true)
    }

    override fun onLongPressStart() {
        refreshLayout.setEnableRefresh(false)
        val lineType = chartFragment!!.getLineType()
        // An average line type is tracked as the time-sharing picture; every other line type is
        // tracked as the K-line picture.
        val lineTypeValue = if (lineType == LineType.avg) {
            "fenshi_picture"
        } else {
            "Kxian_picture"
        }
        SensorsDataHelper.SensorsDataBuilder().apply {
            withEventName("longpress_obtain_cursor_verticalpage")
            withParam("longpress_picture_type", lineTypeValue)
        }.track()
    }

    override fun onShowSchedule() {
    }

    override fun onIndexChanged(index: Int) {
    }

    /**
     * The push switch view is built lazily on the first line-type change and then reused.
     */
    override fun onLineTypeChanged(lineType: LineType?, indexName: String?) {
        if (pushContainer == null) {
            initPushSwitch()
        }
        if (indexName.equals("KP")) {
            pushContainer?.visibility = View.GONE
        } else {
            pushContainer?.visibility = View.GONE
        }
        val builder = SensorsDataHelper.SensorsDataBuilder().withEventName("click_Kxian_tab")
        builder.withParam("tab_type", lineType!!.showText).track()
    }

    override fun showLoading() {
    }

    /**
     * Cancels every held subscription and all pending handler posts, including a scheduled refresh
     * finish. It also clears the pager flag so that the next view gets a fresh adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        socketSubscription?.unSubscribe()
        stockDetailSubscription?.unsubscribe()
        tradeSubscription?.unsubscribe()
        sessionSubscription?.unsubscribe()
        fundamentalSubscription?.unsubscribe()
        kpSubscription?.unsubscribe()
        handler.removeCallbacksAndMessages(null)
        viewPagerInitialized = false
    }

    /**
     * 初始化推送开关
     */
    private fun initPushSwitch() {
        // Builds the push toggle in code and places it at the right, vertically centred with a
        // 15dp top margin, inside the chart container. Its initial state is on only when the
        // cached map holds true for this stock's code, so a missing entry means off.
        pushContainer = LinearLayout(activity)
        pushSwitch = SwitchCompat(activity)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        layoutParams.topMargin = UIUtil.dip2px(activity, 15.0)
        pushContainer?.layoutParams = layoutParams
        pushContainer?.orientation = LinearLayout.HORIZONTAL
        val pushTextView = TextView(activity)
        pushTextView.setText(R.string.text_push)
        pushTextView.setTextColor(ContextCompat.getColor(activity!!, R.color.text_commom_gray))
        pushContainer?.addView(pushTextView)
        pushContainer?.addView(pushSwitch)
        fl_chart_container.addView(pushContainer)
        pushEnabled = PushStatusHelper.pushStatusMap[stock.code] == true
        pushSwitch?.isChecked = pushEnabled
        // Every user toggle goes to the presenter. The presenter's reply comes back through
        // onPushSwitchResult and onPushStatusResult.
        pushSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            updatePushStatus(isChecked)
        }
    }

    /**
     * Shows the open-account guide only when the last recorded action was opening an account, the
     * user is logged in and HK permission is still missing.
     */
    private fun showAccountOpenGuide() {
        if (presenter.lastAction != QuotationPresenter.ACTION_OPEN_ACCOUNT) {
            return
        }
        val user = UserHelper.getInstance()
        if (!user.isLogin()) {
            return
        }
        val userA = UserHelper.getInstance()
        if (userA.hasHkPermission()) return
        TradeHelper.showOpenAccountGuide(activity as NBBaseActivity<*>?)
    }

    /**
     * Registered with the default thread mode, so the handler post moves the refresh of KP state,
     * panels, chart permission and socket onto the handler's looper.
     */
    @Subscribe
    fun onUserStockPermissionEvent(stockPermission: UserStockPermissionEvent) {
        handler.post {
            loadKpState()
            refreshOpenAccountLayout()
            updateBuySellVisibility()
            updateChartTradeState()
            subscribeSocket()
            showAccountOpenGuide()
        }
    }

    @Subscribe
    fun onKickOut(kickoutEvent: KickOutEvent) {
        // After a kick-out, the panels and socket are refreshed and lastAction is cleared, so a
        // later permission event cannot trigger the open-account guide.
        handler.post {
            refreshOpenAccountLayout()
            updateBuySellVisibility()
            updateChartTradeState()
            subscribeSocket()
            presenter.lastAction = ""
        }
    }

    /**
     * Receives the pager container's window Y. It returns true once that edge is at or above the
     * status bar plus title bar plus 2 px; for example, with a 72 px status bar and a 144 px title
     * bar the threshold is 218, so a top edge at 200 counts as past.
     */
    private fun isScrolledPastTitleBar(scrollY: Int): Boolean {
        val statusBarHeight: Int = getStatusBarHeight()
        return if (statusBarHeight == -1) {
            false
        } else scrollY <= statusBarHeight + title_bar.measuredHeight + 2
    }

    /**
     * The cached map keeps only enabled codes: true stores the entry and false removes it, and
     * initPushSwitch treats an absent entry as off.
     */
    override fun onPushStatusResult(z: Boolean, bean: ManipulatePushStatusBean) {
        if (z) {
            PushStatusHelper.pushStatusMap[stock.code] = z
        } else {
            PushStatusHelper.pushStatusMap.remove(stock.code)
        }
    }

    /**
     * An error leaves the switch off; otherwise it is checked. The user's toggle direction is not
     * consulted.
     */
    override fun onPushSwitchResult(isError: Boolean) {
        pushSwitch?.isChecked = !isError
    }

    private fun updatePushStatus(switchStatus: Boolean) {
        presenter
                .switchPush(stock.market, stock.symbol, switchStatus)
    }

    /**
     * A null theme or any name other than "dark", compared case-insensitively, selects the white
     * chart theme, and the chart re-applies its theme in both cases.
     */
    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        if (theme == null) {
            ChartThemeManager.setTheme(CommonSettings.ChartTheme.WHITE)
            chartFragment?.applyTheme()
            return
        }
        when {
            theme.name.equals("dark", true) -> ChartThemeManager.setTheme(CommonSettings.ChartTheme.DARK)
            else -> ChartThemeManager.setTheme(CommonSettings.ChartTheme.WHITE)
        }
        chartFragment?.applyTheme()
    }

    /**
     * The buy/sell panel is hidden only for HK stocks without HK permission. Whenever it is
     * visible, its fragment is added once by tag, so repeated calls from onResume and the events
     * add nothing more.
     */
    private fun updateBuySellVisibility() {
        fl_buy_sell_container?.apply {
            visibility = if(stock.isHkExchange && !UserHelper.getInstance().hasHkPermission()){
                View.GONE
            }
            else {
                View.VISIBLE
            }
        }

        if (fl_buy_sell_container != null) {
            if (fl_buy_sell_container!!.visibility == View.VISIBLE) {
                //买卖盘界面
                showBuySellFragment()
            }
        }
    }

    private fun updateHsDiagnose(){
        if(stock.isHsExchange) {
            adjustTradeButtonWidth()
        }
    }

    private fun showBuySellFragment() {
        val buySellFragment = childFragmentManager
                .findFragmentByTag(BuySellFragment::class.java.simpleName)
        if (buySellFragment == null) {
            FragmentUtils.addFragment(childFragmentManager,
                    com.soltetec.plutostars.R.id.fl_buy_sell_container,
                    BuySellFragment.companion.newInstance(stock),
                    BuySellFragment::class.java.simpleName,
                    false,
                    true)
        }
    }

    /**
     * Every call path ends in hiding the open-account layout, which also happens in landscape.
     */
    private fun refreshOpenAccountLayout() {
        hideOpenAccountLayout()
    }

    /**
     * Returns early when the layout is absent or already gone, so repeated calls do not touch the
     * view.
     */
    private fun hideOpenAccountLayout() {
        if (layout_open_account == null || layout_open_account.visibility == View.GONE) {
            return
        }
        layout_open_account?.visibility = View.GONE
    }

    /**
     * A pull refreshes the socket and the chart only for HK stocks without HK permission. The
     * spinner is always dismissed 1000 ms later through the handler, whatever the outcome.
     */
    private fun initRefreshLayout() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(activity))
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener {
            if(stock.isHkExchange && !UserHelper.getInstance().hasHkPermission()
            ) {
                subscribeSocket()
                val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment
                fragment?.refreshIfVisible()
            }
            handler.postDelayed({
                refreshLayout?.finishRefresh()
            }, 1000)
        }
    }

    /**
     * The tab label picked in onPageSelected becomes the event name under a fixed page title.
     */
    private fun trackEventFromChart(part: String) {
        SensorsDataHelper.SensorsDataBuilder()
                .withTitle("个股详情页(港股)")
                .withEventName(part)
                .track()
    }

}
