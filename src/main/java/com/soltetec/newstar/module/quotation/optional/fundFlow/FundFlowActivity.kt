/*
 * Opens a pager of fund flow pages, and its tab titles come from the pager adapter. Two intent
 * extras choose whether the optional-stock page is present and which page shows first. The title
 * bar's right icon posts a refresh event on the default EventBus, and any page that is registered
 * for it can reload.
 */
package com.soltetec.newstar.module.quotation.optional.fundFlow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.flyco.tablayout.SlidingTabLayout
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quotation.optional.fundFlow.pager.FundFlowPagerAdapter
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowRefreshEvent
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.NBMvpPresenter
import org.greenrobot.eventbus.EventBus

/**
 * Fund flow pages: the optional stocks (when asked for) and the industry, concept and area
 * plates, opened on the page of the given type. The title bar's right icon reloads the page.
 */
class FundFlowActivity : NBBaseActivity<NBMvpPresenter<*, *>>() {

    companion object {
        /**
         * Intent keys, shared only by start and onCreate.
         */
        private const val KEY_TYPE = "key_fund_flow_type"
        private const val KEY_WITH_OPTIONAL = "key_fund_flow_with_optional"

        /**
         * Passes the type as a Serializable extra; onCreate reads it back the same way.
         */
        fun start(context: Context, type: FundFlowType, withOptional: Boolean) {
            val intent = Intent(context, FundFlowActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_WITH_OPTIONAL, withOptional)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_flow)
        // A missing extra, or one of another type, opens the industry page.
        val type = intent.getSerializableExtra(KEY_TYPE) as? FundFlowType ?: FundFlowType.INDUSTRY_FUND_FLOW
        val withOptional = intent.getBooleanExtra(KEY_WITH_OPTIONAL, false)
        val adapter = FundFlowPagerAdapter(supportFragmentManager, withOptional)
        val viewPager = findViewById<ViewPager>(R.id.view_pager_fund_flow)!!
        viewPager.adapter = adapter
        // Keeps every page alive, so switching tabs does not rebuild one.
        viewPager.offscreenPageLimit = adapter.count
        findViewById<SlidingTabLayout>(R.id.tab_layout_fund_flow)!!
                .setViewPager(viewPager, Array(adapter.count) { adapter.getPageTitle(it).toString() })
        // With no optional page the plates move up by one; CONCEPT_FUND_FLOW gives 2 - 1 = 1, and
        // OPTIONAL_FUND_FLOW gives max(-1, 0) = 0, the industry page.
        viewPager.currentItem = type.pageIndex(withOptional)
        findViewById<TitleBar>(R.id.title_bar)!!.setRightIconAction(View.OnClickListener {
            // A new event on every click; which pages react depends on who is registered.
            EventBus.getDefault().post(FundFlowRefreshEvent())
        })
    }
}
