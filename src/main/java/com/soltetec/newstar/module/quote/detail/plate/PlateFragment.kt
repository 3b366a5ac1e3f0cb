/*
 * Shows a detail screen for one stock, passed in through the arguments. The screen holds a title
 * bar, a pankou child fragment, a chart child fragment and a plate stock child fragment inside a
 * sticky container. onViewCreated builds the child fragments and wires the views once. onResume
 * and onPause start and stop the EventBus registration and the realtime quote subscription, and
 * onResume also refetches StockDetail. onDestroyView releases every subscription and any pending
 * handler post. All setup methods read the shared `stock` field. Its HK-exchange flag, combined
 * with guest mode, chooses the chart detail mode, the subscription kind and whether the
 * open-account bar shows. Configuration changes switch between a portrait layout and a landscape
 * layout where the chart fills the screen.
 */
package com.soltetec.newstar.module.quote.detail.plate

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.Space
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.logutil.LogUtil2
import com.nortevio.stock.chart.ChartFragment
import com.nortevio.stock.chart.gesture.ChartView2
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.stock.chart.theme.ChartTheme
import com.nortevio.support.core.utils.ScreenUtil
import com.lorneza.data.Stock
import com.lorneza.data.StockDetail
import com.lorneza.data.result.FdResult
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.ListenerGroup
import com.lorneza.socketprovider.QuoteRequests
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.ChartColorTheme
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quote.view.QuoteTitleBar
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.module.trade.TradeHelper
import com.soltetec.newstar.provider.event.IndexMarker
import com.soltetec.newstar.provider.event.StockPosition
import com.soltetec.newstar.provider.event.VolumeMarker
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBBaseFragment
import com.soltetec.newstar.provider.framework.NBRxPresenter
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.provider.tracking.CacheManager
import com.soltetec.newstar.support.util.FragmentUtil
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.newstar.support.widget.FixedNestedScrollView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.plutostars.module.me.UserHelper
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.skin.SkinTheme
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Registered on the chart fragment through setHighLightListener in setupChart. Of the ChartView2
 * callbacks, only onDataLoadStarted and onDataLoadFinished act: they toggle pull to refresh.
 */
class PlateFragment : NBBaseFragment<NBRxPresenter<*, *>>(), ChartView2 {
	private var plateStockFragment: PlateStockFragment? = null
	/**
	 * Assigned in onViewCreated, so any method that reads it before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var stock: Stock
	private var chartFragment: ChartFragment? = null
	/**
	 * Used for the delayed finishRefresh and to defer EventBus handling. onDestroyView clears all
	 * of its messages.
	 */
	private val handler = Handler()
	/**
	 * Each subscribeRealtime stops the previous group before replacing it, so at most one quote
	 * subscription is live.
	 */
	private var realtimeSubscription: ListenerGroup? = null
	private var stockDetailSubscription: Subscription? = null
	private var kpSubscription: Subscription? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val arguments = arguments
		// Both !! throw if the fragment was not built by newInstance or the bundle lacks a Stock
		// under stockKey.
		stock = arguments!!.getParcelable<Stock>(stockKey)!!
		val mergeStock = NBApplication.getInstance().mergeStockInfo(stock)
		if (mergeStock != null)
			stock = mergeStock
		// Every setup step below reads stock, so the merge with the application's copy must happen
		// first.
		setupTitleBarListener()
		setupStickyLayout()
		setupPankouFragment()
		setupRefreshLayout()
		setupChart()
		setupPlateStockFragment()
		updateOpenAccountBar()
		setupOptionalButton()
	}

	private fun setupStickyLayout() {
		val scrollView = this.view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!
		// The listener fires on every layout pass until it is removed.
		scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				val scrollView = this@PlateFragment.view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!
				val scrollHeight = scrollView.height

				// The height is zero before the first measure. Returning keeps the listener
				// registered, so it retries on the next pass.
				if (scrollHeight == 0)
					return

				// The sticky container gets exactly the scroll view's visible height. For example,
				// a 1600 px scroll view gives a 1600 px container, so the container fills one
				// screen of the scroll content.
				val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight)
				this@PlateFragment.view!!.findViewById<LinearLayout>(R.id.ll_sticky_container)!!.layoutParams = params

				// Removing the listener after the first nonzero height makes the resize a one-time
				// step. removeOnGlobalLayoutListener only exists from API 16, so older devices use
				// the deprecated name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					this@PlateFragment.view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
				} else {
					this@PlateFragment.view!!.findViewById<FixedNestedScrollView>(R.id.nested_scroll_view)!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
				}
			}
		})
	}

	private fun setupTitleBarListener() {
		// Hides the market status, then pushes the current stock into the bar through
		// bindTitleBar.
		view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.setMarketStatusVisible(false)
		bindTitleBar()
		view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!.setQuoteTitleBarListener(object : QuoteTitleBar.QuoteTitleBarListener {
			override fun onSearchClick() {
				val intent = SearchActivity.createIntent(activity)
				startActivity(intent)
			}

			override fun onLeftIconClick() {
				onInterceptBack()
			}

		})

	}

	private fun bindTitleBar() {
		val titleBar = this.view!!.findViewById<QuoteTitleBar>(R.id.title_bar)!!
		titleBar.setData(stock)
	}

	private fun setupRefreshLayout() {
		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setRefreshHeader(HeaderRefreshView(activity))
		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadmore(false)
		this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				//港股非游客模式下重新订阅行情并刷新图表
				if (stock.isHkExchange && !UserHelper.getInstance().isGuestMode) {
					// Restarts the subscription, which takes the snapshot branch because of the
					// condition above.
					subscribeRealtime()
					val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName) as? ChartFragment
					fragment?.refreshIfVisible()
				}
				// The spinner is always closed after one second, whichever branch ran and whether
				// or not data arrived. view?. skips the call if the view is gone, and
				// onDestroyView also removes this callback.
				handler.postDelayed({ view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh() }, 1000)
			}
		})
	}

	private fun setupPankouFragment() {
		// The tag lookup stops a second instance from being added when the fragment manager
		// already holds one, for example after recreation.
		if (childFragmentManager.findFragmentByTag(PlatePankouFragment::class.java.simpleName) == null) {
			val pankouFragment = PlatePankouFragment.companion.newInstance(stock)
			FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, pankouFragment,
				PlatePankouFragment::class.java.simpleName, false, true)
		}

	}

	private fun setupPlateStockFragment() {
		// The plateStockFragment field is set only when a new instance is created here. It stays
		// null when the fragment is found by tag.
		if (childFragmentManager.findFragmentByTag(PlateStockFragment::class.java.simpleName) == null) {
			plateStockFragment = PlateStockFragment.companion.newInstance(stock)
			FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.fl_plate_stock_container, plateStockFragment,
				PlateStockFragment::class.java.simpleName, false, true)
		}
	}

	private fun setupChart() {
		// A restored chart fragment is reused, but categoryInfo is still rebuilt so the detail
		// mode below reflects the current stock.
		var fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
		val categoryInfo = buildCategoryInfo()
		if (fragment == null) {
			fragment = ChartFragment.newInstance(categoryInfo)
			FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.fl_chart_container, fragment,
				ChartFragment::class.java.simpleName, false, true)
		}
		// This cast throws if a fragment of another class carries the ChartFragment tag.
		chartFragment = fragment as ChartFragment
		// Type 1 comes from buildCategoryInfo's HK branch. Detail mode is on only for HK stocks
		// when the user is not a guest, which is the same rule updateChartTradeState applies
		// later.
		chartFragment?.setDetailMode(categoryInfo.type == 1 && !UserHelper.getInstance().isGuestMode)
		fragment.setHighLightListener(this)
		// Called after the chart fragment is attached, so onNext can find it by tag.
		subscribeKpState()
	}

	/**
	 * 订阅快盘状态
	 */
	private fun subscribeKpState() {
		val repository = CacheManager.getInstance().stockConfigRepository
		// Repeated calls, such as from onUserStockPermissionEvent, replace the subscription
		// instead of stacking them.
		kpSubscription?.unsubscribe()
		// The result is observed on the main thread because onNext touches the fragment manager.
		kpSubscription = repository.isStockConfigured(stock).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<Boolean>() {
			override fun onNext(isStockConfigured: Boolean?) {
				// A null result is treated as false, which hides kp.
				var isKbShow = false
				if (isStockConfigured != null) {
					isKbShow = isStockConfigured
				}
				val fragment = childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)
				(fragment as? ChartFragment)?.setKpVisible(isKbShow)
				LogUtil2.log("setupShowKP", "-------$isStockConfigured--------$fragment")
			}
		})
	}

	/**
	 * 构建CategoryInfo
	 * @return CategoryInfo
	 */
	private fun buildCategoryInfo(): CategoryInfo {
		// US is tested first, so a stock that reports both US and HK gets type 2. Non-US, non-HK
		// stocks get type 0.
		val info = CategoryInfo()
		info.setMarketCode(stock.market, stock.code)
		if (stock.isUsExchange) {
			info.type = 2
		} else if (stock.isHkExchange) {
			info.type = 1
		} else {
			info.type = 0
		}
		// When statistics is null, preClose keeps the CategoryInfo default.
		val stockStatistics = stock.statistics
		if (stockStatistics != null) {
			info.preClose = stockStatistics.preClosePrice.toFloat()
		}
		info.isHkUsHsgt = true
		info.exchange = stock.exchange
		// The stock's own ei wins, and stockDetail's ei is the fallback. Integer.valueOf throws
		// NumberFormatException when ei is not an integer string. The early return yields the same
		// info as reaching the end.
		if (!stock.ei.isNullOrEmpty()) {
			info.ei = Integer.valueOf(stock.ei)
		} else if (stock.stockDetail == null) {
			return info
		} else if (!stock.stockDetail.ei.isNullOrEmpty()) {
			info.ei = Integer.valueOf(stock.stockDetail.ei)
		}
		return info
	}

	/**
	 * 更新是否交易状态
	 */
	private fun updateChartTradeState() {
		// Non-HK charts are left in whatever mode setupChart chose.
		if (stock.isHkExchange) {
			val fragment = (childFragmentManager.findFragmentByTag(ChartFragment::class.java.simpleName)) as? ChartFragment
			fragment?.setDetailMode(!UserHelper.getInstance().isGuestMode)
		}
	}

	/**
	 * 请求StockDetail
	 */
	private fun requestStockDetail() {
		stockDetailSubscription?.unsubscribe()
		// Any request still in flight is unsubscribed first, so each resume leaves only the latest
		// response handler.
		stockDetailSubscription = ApiFactory.getStockDetailApi().getStockDetail(tradeAccount, stock.symbol, stock.exchange).subscribe(object : NBSubscriber<FdResult<StockDetail>>() {
			override fun onNext(stockDetailFdResult: FdResult<StockDetail>?) {
				if (stockDetailFdResult != null && stockDetailFdResult.isSuccess) {
					// The detail is stored on the shared stock, so the ei fallback on the next
					// line can read it.
					stock.stockDetail = stockDetailFdResult.data
					// Same precedence as buildCategoryInfo: the stock's ei first, then the
					// detail's ei. Nothing is sent to the chart when both are empty.
					val ei = if (!stock.ei.isNullOrEmpty()) stock.ei else stock.stockDetail?.ei
					if (!ei.isNullOrEmpty())
						chartFragment?.setEi(Integer.valueOf(ei))
					// While registered, this fragment's own onStockEvent receives the post,
					// matches the stock and rebinds the title bar with the updated detail.
					EventBus.getDefault().post(StockPosition(stock, 6))
				}
			}
		})
	}

	/**
	 * Read fresh on each access, so a token change after login is picked up by the next request.
	 */
	private val tradeAccount: String
		get() = TradeHelper.getInstance().loginToken

	/**
	 * 注册实时行情
	 */
	private fun subscribeRealtime() {
		realtimeSubscription?.stop()
		// HK stocks for non-guests get buildSnapshotAll. Every other case gets buildSubscribeOnce.
		realtimeSubscription = if (stock.isHkExchange && !UserHelper.getInstance().isGuestMode) {
			QuoteRequests.buildSnapshotAll(stock)
		} else {
			QuoteRequests.buildSubscribeOnce(stock)
		}
	}

	/**
	 * 取消订阅实时行情
	 */
	private fun unsubscribeRealtime() {
		// The field is not cleared, so a later stop from subscribeRealtime or onDestroyView acts
		// on the same group again.
		realtimeSubscription?.stop()
	}

	override fun onResume() {
		super.onResume()
		// Registering here and unregistering in onPause keeps the calls paired, so events are
		// handled only while the fragment is resumed.
		EventBus.getDefault().register(this)
		subscribeRealtime()
		requestStockDetail()
		updateOpenAccountBar()
	}

	override fun onPause() {
		super.onPause()
		EventBus.getDefault().unregister(this)
		unsubscribeRealtime()
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onStockEvent(event: StockPosition) {
		//判断Event发送的是否是同一个股票,是:更新页面
		if (event.stock != null) {
			// Both market codes are lowercased, so the match ignores case. For example, "HK00700"
			// matches "hk00700".
			if (TextUtils.equals(event.stock.marketCode.toLowerCase(), stock.marketCode.toLowerCase())) {
				bindTitleBar()
			}
		}
	}


	/**
	 * 开户相关
	 */
	private fun updateOpenAccountBar() {
		// The bar shows only for HK stocks when the user is not a guest.
		if (UserHelper.getInstance().isGuestMode) {
			hideOpenAccountLayout()
		} else if (stock.isHkExchange) {
			showOpenAccountLayout()
		} else {
			hideOpenAccountLayout()
		}
	}

	private fun showOpenAccountLayout() {
		// Returning early when the bar is already visible avoids setting the click listener again.
		if (view?.findViewById<View>(R.id.layout_open_account)?.visibility == View.VISIBLE) {
			return
		}
		view?.findViewById<View>(R.id.layout_open_account)?.visibility = View.VISIBLE
		// Users who are not logged in are sent to one-key login. Logged-in users go to gotoLevel2,
		// with the activity cast to NBBaseActivity.
		view!!.findViewById<TextView>(R.id.tv_open_account)!!.setOnClickListener(View.OnClickListener {
			if (activity != null) {
				if (!UserHelper.getInstance().isLogin) {
					OneKeyLoginHelper.getInstance().loginBySource(activity, "other")
				} else {
					TradeHelper.gotoLevel2(activity as NBBaseActivity<*>?)
				}
			}
		})
	}

	private fun hideOpenAccountLayout() {
		if (view?.findViewById<View>(R.id.layout_open_account)?.visibility == View.GONE)
			return
		view?.findViewById<View>(R.id.layout_open_account)?.visibility = View.GONE
	}

	/**
	 * 自选按钮
	 */
	private fun setupOptionalButton() {
		updateOptionalStatus()
		view!!.findViewById<FrameLayout>(R.id.fl_add_optional)!!.setOnClickListener(View.OnClickListener {
			// Toggles membership in the optional list. When canAddStock refuses, only a toast
			// shows and the buttons keep their state.
			if (OptionalStockStore.hasStock(stock)) {
				OptionalStockStore.removeStock(stock)
				ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.text_removed))
				updateOptionalStatus()
			} else if (!OptionalStockStore.canAddStock()) {
				ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.add_stock_failed))
			} else {
				OptionalStockStore.addStock(stock)
				ToastUtil.show(NBApplication.getInstance().resources.getString(R.string.text_added))
				updateOptionalStatus()
			}
		})
	}

	private fun updateOptionalStatus() {
		//判断自选状态
		if (OptionalStockStore.hasStock(stock)) {
			view!!.findViewById<TextView>(R.id.tv_add_optional)!!.visibility = View.GONE
			view!!.findViewById<TextView>(R.id.tv_remove_optional)!!.visibility = View.VISIBLE
		} else {
			view!!.findViewById<TextView>(R.id.tv_add_optional)!!.visibility = View.VISIBLE
			view!!.findViewById<TextView>(R.id.tv_remove_optional)!!.visibility = View.GONE
		}
	}

	override fun onDataLoadStarted() {
		// Pull to refresh stays disabled while the chart loads, and onDataLoadFinished turns it
		// back on.
		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
	}

	override fun onDataLoadFinished() {
		view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(true)
	}

	override fun onDataLoadFailed() {

	}

	override fun onPeriodChanged(period: Int) {

	}

	override fun onLineTypeChanged(type: LineType?, label: String?) {

	}

	override fun onHighlightStarted() {

	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// The branch checks the activity's requestedOrientation, not newConfig.orientation.
		// Portrait restores the bottom views, the pankou area and the sticky container.
		if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.VISIBLE
			view?.findViewById<Space>(R.id.space)?.visibility = View.VISIBLE
			updateOpenAccountBar()
			view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
			view!!.findViewById<LinearLayout>(R.id.ll_sticky_container)!!.visibility = View.VISIBLE
			val layoutParams = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
			// The chart returns to its fixed portrait height from dimens.
			layoutParams?.height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
			showBottomShadow()
		} else {
			view?.findViewById<LinearLayout>(R.id.ll_bottom_container)?.visibility = View.GONE
			view?.findViewById<Space>(R.id.space)?.visibility = View.GONE
			view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
			view!!.findViewById<LinearLayout>(R.id.ll_sticky_container)!!.visibility = View.GONE
			hideOpenAccountLayout()
			val layoutParams = view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams
			val screenHeight = ScreenUtil.getScreenHeight(context)
			// The landscape chart height is the screen height minus 54dp. For example, a 1080 px
			// screen at density 3 gives 1080 − 162 = 918 px.
			layoutParams?.height = (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt()
			hideBottomShadow()
		}
	}

	private fun showBottomShadow() {
		view!!.findViewById<ImageView>(R.id.bottom_shadow)!!.visibility = View.VISIBLE
	}

	private fun hideBottomShadow() {
		view!!.findViewById<ImageView>(R.id.bottom_shadow)!!.visibility = View.INVISIBLE
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.plate_fragment, container, false)
	}

	override fun onThemeUpdate(theme: SkinTheme?) {
		super.onThemeUpdate(theme)
		// A theme named "dark", in any case, selects DARK. A null theme or any other name selects
		// WHITE. The global chart theme is applied before the chart fragment re-reads it.
		if (theme != null && theme.name.equals("dark", ignoreCase = true)) {
			ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.DARK)
		} else {
			ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.WHITE)
		}
		// chartFragment stays null until setupChart runs.
		if (chartFragment == null)
			return
		chartFragment?.applyTheme()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases all three subscriptions and pending handler posts, so no callback reaches a
		// view that no longer exists.
		realtimeSubscription?.stop()
		stockDetailSubscription?.unsubscribe()
		kpSubscription?.unsubscribe()
		handler.removeCallbacksAndMessages(null)
	}

	@Subscribe
	fun onUserStockPermissionEvent(stockPermission: IndexMarker) {
		//更新kp权限、行情详情权限,交易权限
		handler.post {
			subscribeKpState()
			updateOpenAccountBar()
			updateChartTradeState()
			subscribeRealtime()
		}
	}

	@Subscribe
	fun onKickOut(kickoutEvent: VolumeMarker) {
		//被挤掉后，更新行情状态和交易状态
		handler.post {
			updateOpenAccountBar()
			updateChartTradeState()
			subscribeRealtime()
		}
	}

	companion object {
		@JvmField
		var stockKey = "stock"
		const val TAG = "PlateFragment"

		@JvmStatic
		fun newInstance(stock: Stock): PlateFragment {
			val fragment = PlateFragment()
			val bundle = Bundle()
			bundle.putParcelable(stockKey, stock)
			fragment.arguments = bundle
			return fragment
		}
	}

}
