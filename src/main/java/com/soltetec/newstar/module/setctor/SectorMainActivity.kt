/*
 * Shows one sector's detail screen. The sector id comes from saved state or the launching intent,
 * and every onResume asks SectorDetailPresenter to load it. The presenter answers through
 * showSectorDetail, which fills the header, the rise/flat/fall bar, the two expandable texts and
 * the stock pager, and adds the chart fragment once. Because loading repeats on each resume, the
 * pager adapter is built on the first load and only refreshed afterwards. Filter selections arrive
 * through EventBus between onCreate and onDestroy and are handed back to the filter dialog the
 * next time it opens.
 */
package com.soltetec.newstar.module.setctor

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.support.v4.view.ViewPager
import com.nortevio.mvp.framework.presenter.ActivityPresenter
import com.nortevio.stock.chart.model.CategoryInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView
import com.soltetec.newstar.module.setctor.event.FilterChangedEvent
import com.soltetec.newstar.module.setctor.fragment.SectorChartFragment
import com.soltetec.newstar.module.setctor.showalltextview.OnAllSpanClickListener
import com.soltetec.newstar.provider.dialog.SimpleDialog
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.util.StatusBarUtil
import com.sina.ggt.httpprovider.data.SectorDetail
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_sector_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

/**
 * 板块主页
 */
class SectorMainActivity : NBBaseActivity<SectorDetailPresenter>(), SectorDetailView {

    companion object

    /** 板块ID */
    private var sectorId: String? = null

    /** 板块详情 */
    private var sectorDetail: SectorDetail? = null

    /** 页面适配器 */
    private var pagerAdapter: SectorPagerAdapter? = null

    /** 筛选界面选中的条件 */
    private var filterCodes: HashSet<String>? = null

    /**
     * Bundle key under which onSaveInstanceState stores sectorId and initSectorId reads it back.
     */
    private var KEY_SECTOR_ID = "keySectorId"

    /**
     * A saved id wins over the intent extra, so a recreated activity reloads the same sector; the
     * intent is only read when nothing was saved, and sectorId stays null if neither holds one.
     */
    private fun initSectorId(savedInstanceState: Bundle?) {
        sectorId = savedInstanceState?.getString(KEY_SECTOR_ID, null)
        if (sectorId == null) {
            sectorId = intent.getStringExtra("sectorId")
        }
    }

    /**
     * Builds the chart's input from the sector's market and code, flagged as a plate, with the
     * name copied for display.
     */
    private fun toCategoryInfo(sectorDetail: SectorDetail): CategoryInfo {
        return CategoryInfo().apply {
            setMarketCode(sectorDetail.market, sectorDetail.code)
            type = 0
            isPlate = true
            isHkUsHsgt = true
            name = sectorDetail.name
        }
    }

    /**
     * Runs after every completed load, so each step must cope with running again on a screen that
     * is already filled.
     */
    override fun showSectorDetail(sectordetail: SectorDetail) {
        sectorDetail = sectordetail

        tv_sector_name.text = sectordetail.name
        val changeColor = QuoteFormatter.instance.getChangeColor(this, sectordetail.up_down)
        tv_change_percent.text = QuoteFormatter.instance.formatPercent(sectordetail.up_down)
        tv_change_percent.textColor = changeColor
        //占比控件
        val total = (sectordetail.rise + sectordetail.fall + sectordetail.flat).coerceAtLeast(1).toFloat()
        val levelPercent = HorizontalPercentView.LevelPercent(
            sectordetail.rise / total,
            sectordetail.flat / total,
            sectordetail.fall / total
        )
        hpv.setLevelPercent(levelPercent)

        tv_up.text = "涨${sectordetail.rise}"
        tv_die.text = "跌${sectordetail.fall}"
        tv_ping.text = "平${sectordetail.flat}"
        tv_up_count.text = "涨${sectordetail.rise}家"
        tv_down_count.text = "跌${sectordetail.fall}家"

        // 板块介绍
        if (!TextUtils.isEmpty(sectordetail.introduction)) {
            layout_intro.visibility = View.VISIBLE
            // The introduction is prefixed with two wide spaces to indent its first line.
            val intro = "\u2003\u2003 ${sectordetail.introduction}"
            tv_intro.setOriginalText(intro)
        } else {
            layout_intro.visibility = View.GONE
        }

        // 今日优势
        if (!TextUtils.isEmpty(sectordetail.description)) {
            layout_rate.visibility = View.VISIBLE
            tv_today_advantage.setOriginalText(sectordetail.description)
        } else {
            layout_rate.visibility = View.GONE
        }

        // The adapter is created only on the first load. Later loads push the new lists into it,
        // and the tab strip is rebuilt only when the page count changed, for example when industry
        // stocks appear and one tab becomes two.
        if (view_pager.adapter == null) {
            pagerAdapter = SectorPagerAdapter(view_pager, supportFragmentManager)
            pagerAdapter!!.updateStocks(sectordetail.elementStocks, sectordetail.industryStocks)
            view_pager.adapter = pagerAdapter
            tab_layout.setViewPager(view_pager)
        } else {
            pagerAdapter!!.updateStocks(sectordetail.elementStocks, sectordetail.industryStocks)
            if (tab_layout.getTabCount() != pagerAdapter!!.getCount()) {
                tab_layout.notifyDataSetChanged()
            }
        }
        // The filter applies only to the first page, so the button is shown only there and only
        // when that page has stocks; the page listener in initView keeps this in step when the
        // page changes.
        iv_filter.visibility = if (view_pager.currentItem == 0 && !sectordetail.elementStocks.isNullOrEmpty()) View.VISIBLE else View.GONE

        showSectorChart(sectordetail)
    }

    /**
     * Adds the chart fragment only if none with its tag exists, so reloads and a restored fragment
     * manager do not stack a second chart; later data does not reach an existing chart through
     * this method.
     */
    fun showSectorChart(sectordetail: SectorDetail) {
        val fragment =
            supportFragmentManager.findFragmentByTag(SectorChartFragment::class.java.simpleName)
        if (fragment == null) {
            val sectorFragment = SectorChartFragment.Companion.newInstance(toCategoryInfo(sectordetail))
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state was saved, where a plain commit would throw.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_chart, sectorFragment, SectorChartFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    fun initView() {
        iv_title_left.onClick {
            finish()
        }
        // Opening the filter reads sectorDetail, so it depends on showSectorDetail having run; the
        // button is only made visible by code that checks the loaded stocks. The click is tracked
        // whatever page is shown.
        iv_filter.onClick {
            if (view_pager.currentItem == 0) {
                FilterFragment.showFilter(
                    supportFragmentManager,
                    sectorDetail!!.findAllTags(),
                    filterCodes
                )
            }
            SensorsDataHelper.SensorsDataBuilder().withEventName("click_fliter").track()
        }
        tv_intro.setMaxShowLines(2)
        tv_intro.setExpandEnable(true)
        tv_intro.setTextExpand("展开")
        tv_today_advantage.setMaxShowLines(3)
        tv_today_advantage.setExpandEnable(false)
        // The advantage text does not expand in place; tapping its link opens a dialog with the
        // full description instead.
        tv_today_advantage.setOnAllSpanClickListener(object : OnAllSpanClickListener {
            override fun onAllSpanClick(v: View, expanded: Boolean) {
                val dialog = SimpleDialog(v.context)
                dialog.setLeftText("")
                dialog.setRightText(v.context.getString(R.string.text_got_it))
                dialog.setTitleText(getString(R.string.sector_today_advantage))
                dialog.setContentText(sectorDetail!!.description)
                dialog.show()

            }
        })
        //动态设置股票池的高度
        scroll_view.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Waits until the scroll view has a real height, then sizes the stock container to
                // exactly that height and removes itself so it runs once; a layout pass that
                // reports 0 is skipped and the listener stays attached.
                override fun onGlobalLayout() {
                    val sHeight = scroll_view.height
                    if (sHeight == 0) return
                    ll_stock_container.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sHeight)
                    // removeOnGlobalLayoutListener exists only from API 16, so older versions need
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            })

        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Re-evaluates the filter button for the new page and records which tab was chosen.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                iv_filter.visibility = if (position == 0 && !sectorDetail?.elementStocks.isNullOrEmpty()) View.VISIBLE else View.GONE
                SensorsDataHelper.SensorsDataBuilder().withEventName(if (position == 0) "click_consist_stock" else "click_industry_stock")
                    .track()
            }
        })

    }

    override fun createPresenter(): SectorDetailPresenter {
        return createSectorDetailPresenter()
    }

    protected fun createSectorDetailPresenter(): SectorDetailPresenter =
        SectorDetailPresenter(this@SectorMainActivity)

    /**
     * Order matters: the id is read before any load, the layout is set before initView touches its
     * views, and registering with EventBus here is paired with unregistering in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSectorId(savedInstanceState)
        setContentView(R.layout.activity_sector_main)
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this)
        initView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keeps the tags chosen in the filter dialog so the next opening of it receives them.
     */
    @Subscribe
    fun onFilterRefreshEvent(event: FilterChangedEvent) {
        filterCodes = event.tags
    }

    /**
     * Reloads on every resume, so returning to the screen refreshes the data.
     */
    override fun onResume() {
        super.onResume()
        (presenter as SectorDetailPresenter).loadSectorDetail(sectorId)
    }

    /**
     * Keeps the sector id across recreation; initSectorId reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putString(KEY_SECTOR_ID, sectorId)
        }
    }
}
