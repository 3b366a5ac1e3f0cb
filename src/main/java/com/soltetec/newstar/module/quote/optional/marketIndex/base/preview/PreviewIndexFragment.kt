/*
 * Previews one MarketIndex. It reads the index from saved state or arguments and converts it to
 * HK, US or mainland quotation data. It then embeds a pan kou child fragment and an intraday
 * average chart, which is configured through CategoryInfo. Tapping the root opens the detail
 * screen for whichever data was loaded. Theme changes reapply the chart palette, and orientation
 * changes resize the chart and hide or show the pan kou panel.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.base.preview

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.stock.chart.AvgChartFragment
import com.nortevio.stock.chart.gesture.ChartListener
import com.nortevio.stock.chart.gesture.ChartView2
import com.nortevio.stock.chart.model.CategoryInfo
import com.nortevio.stock.chart.model.LineType
import com.nortevio.stock.chart.theme.ChartTheme
import com.nortevio.support.core.utils.ScreenUtil
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.ChartColorTheme
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexSymbol
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex
import com.soltetec.newstar.provider.framework.NBBaseFragment
import com.soltetec.newstar.provider.framework.NBRxPresenter
import com.soltetec.newstar.support.util.FragmentUtil
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.plutostars.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.ggt.skin.SkinTheme

/**
 * 预览界面
 */
class PreviewIndexFragment : NBBaseFragment<NBRxPresenter<*, *>>(), View.OnClickListener, ChartListener, ChartView2 {
    /**
     * The preview does nothing for these chart callbacks.
     */
    override fun onDataLoadStarted() = Unit
    override fun onDataLoadFinished() = Unit
    override fun onDataLoadFailed() = Unit
    override fun onPeriodChanged(period: Int) = Unit
    override fun onLineTypeChanged(type: LineType?, fqType: String?) = Unit
    override fun onHighlightStarted() = Unit

    /**
     * loadMarketIndex sets exactly one of hkIndex, usIndex or quotation, depending on the
     * converted type. The branches elsewhere test them in the order HK, US, quotation.
     */
    private var usIndex: USIndex? = null
    private var hkIndex: HKIndex? = null
    private var usIndexName: String? = null
    private var hkIndexName: String? = null
    private var stock: Stock? = null
    private var quotation: Quotation? = null
    private var chartFragment: AvgChartFragment? = null

    /**
     * Kept so the pan kou fragment can be created with the same index.
     */
    private var marketIndex: MarketIndex? = null

    override fun getLayoutId() = R.layout.fragment_preview_index

    /**
     * Builds the detail intent from whichever data was loaded, checking HK first, then US, then
     * the mainland quotation.
     */
    fun showContent() {
        val intent = when {
            hkIndex != null -> QuotationDetailActivity.createIntent(activity, hkIndex!!)
            usIndex != null -> QuotationDetailActivity.createIntent(activity, usIndex!!)
            quotation != null -> QuotationDetailActivity.createIntent(activity, quotation!!)
            else -> null
        }
        startActivity(intent)
    }

    /**
     * In any orientation other than portrait, back requests portrait and consumes the event
     * instead of leaving.
     */
    override fun onInterceptBack(): Boolean {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity!!.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT)
            return true
        }
        return super.onInterceptBack()
    }

    /**
     * Any tap on the root layout opens the detail screen, then reports the click to the analytics
     * helper.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        showContent()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Saved state is checked before arguments, and the cast fails if neither holds a MarketIndex.
     * For example, SH converts to a Stock, so only quotation is set, while HSI sets hkIndex
     * together with its Stock form.
     */
    private fun loadMarketIndex(savedInstanceState: Bundle?) {
        marketIndex = (savedInstanceState?.getSerializable(indexKey) ?: arguments!!.getSerializable(indexKey)) as MarketIndex
        val data = marketIndex!!.toQuotationData()
        when (data) {
            is HKIndex -> {
                hkIndex = data
                stock = StockUtils.hkIndexToStock(data)
                hkIndexName = hkIndex?.name
            }

            is USIndex -> {
                usIndex = data
                stock = StockUtils.usIndexToStock(data)
                usIndexName = usIndex?.name
            }

            is Stock -> {
                quotation = StockUtils.stockToQuotation(data)
            }
        }
    }

    /**
     * HK indices get their market and code from IndexSymbol by name, with type 1. US indices use
     * USINDEX and the index code, with type 2. Everything else uses the quotation's market and
     * code, with type 0.
     */
    private fun fillCategoryInfo(info: CategoryInfo) {
        when {
            hkIndex != null -> {
                (IndexSymbol.Companion).fromName(hkIndex!!.name).run {
                    info.setMarketCode(market, code)
                    info.type = 1
                }
            }
            usIndex != null -> {
                info.setMarketCode("USINDEX", usIndex?.code)
                info.type = 2
            }
            else -> {
                quotation!!.run {
                    info.setMarketCode(market, code)
                    info.type = 0
                }
                // Only HK and US indices are flagged as HK/US/HSGT
                return
            }
        }
        info.isHkUsHsgt = true
    }

    /**
     * Reuses a chart already attached under its class-name tag and builds a new one only when none
     * exists. Listeners are set in both cases, so a restored chart also reports to this fragment.
     */
    private fun initChartFragment() {
        chartFragment = (childFragmentManager.findFragmentByTag(AvgChartFragment::class.java.simpleName) ?: run {
            val categoryInfo = CategoryInfo()
            fillCategoryInfo(categoryInfo)
            val fragment = AvgChartFragment.newInstance(categoryInfo)
            FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.fl_chart_container, fragment, AvgChartFragment::class.java.simpleName, false, true)
            fragment
        }) as AvgChartFragment
        chartFragment?.setHighLightListener(this)
        chartFragment?.setGestureCallback(this)
    }

    /**
     * Adds the pan kou fragment only when none is attached under its tag, so recreation does not
     * add a second one.
     */
    private fun initPanKouFragment() {
        if (childFragmentManager.findFragmentByTag(PreviewPanKouFragment::class.java.simpleName) == null) {
            val panKouFragment = PreviewPanKouFragment.newInstance(marketIndex)
            FragmentUtil.replaceFragmentWithOptions(childFragmentManager, R.id.pankou_container, panKouFragment, PreviewPanKouFragment::class.java.simpleName, false, true)
        }
    }

    /**
     * A theme named dark, in any letter case, selects the dark chart palette; null or any other
     * name selects white. The chart is refreshed after the palette is applied.
     */
    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        if (theme != null && theme.name.equals("dark", true)) {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.DARK)
        } else {
            ChartColorTheme.applyChartTheme(ChartTheme.ThemeMode.WHITE)
        }
        chartFragment?.refresh()
    }

    /**
     * Portrait shows the pan kou panel and restores the fixed chart height. Otherwise the panel is
     * hidden and the chart height becomes screen width minus 54dp. For example, at 1080 px width
     * and density 3, the height is 1080 - 162 = 918 px.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val requestedOrientation = activity!!.requestedOrientation
        if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams?.run {
                height = resources.getDimensionPixelSize(R.dimen.quote_chart_height)
            }
        } else {
            view?.findViewById<FrameLayout>(R.id.pankou_container)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.fl_chart_container)?.layoutParams?.run {
                val screenWidth = ScreenUtil.getScreenWidth(context)
                height = (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, resources.displayMetrics)).toInt()
            }
        }

    }

    /**
     * loadMarketIndex must run first because both child fragment setups read the fields it fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMarketIndex(savedInstanceState)
        initPanKouFragment()
        initChartFragment()
        view.findViewById<LinearLayout>(R.id.ll_root_view)!!.setOnClickListener(this)
    }

    /**
     * newInstance stores the index under indexKey, the same key loadMarketIndex reads.
     */
    companion object PreviewIndexCompanion {
        @JvmField
        var indexKey = "KEY_INDEX"
        fun newInstance(marketIndex: MarketIndex): PreviewIndexFragment {
            val fragment = PreviewIndexFragment()
            val bundle = Bundle()
            bundle.putSerializable(indexKey, marketIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

}
