/*
 * Shows one security's candlestick chart with a marked similar section, plus a list of securities
 * whose K-line looks alike. The security code comes from an intent extra or saved state, and
 * onCreate, onNewIntent and the error retry each ask the presenter to load it. The presenter
 * answers through the SimilarKlineView callbacks, which switch the progress container, fill the
 * chart and fill the adapter. Clicking the chart or a list item splits a market-prefixed code into
 * a Quotation and opens the quotation detail screen; list clicks also send an analytics event.
 */
package com.soltetec.newstar.module.similarKline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.nortevio.ngt.quotation.data.Quotation
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.module.search.SearchType2
import com.soltetec.newstar.module.search.data.SaveHistorySearchType
import com.soltetec.newstar.module.similarKline.data.SimViewData
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.simk.SimQuote
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_similar_kline.*
import java.util.HashMap

class SimilarKlineActivity : NBBaseActivity<SimilarKlinePresenter>(), SimilarKlineAdapter.OnSimItemClickListener, SimilarKlineView {

    /**
     * Null when neither the extras nor the saved state carry the key; it is then passed to the
     * presenter as it is.
     */
    private var securityCode: String? = null

    /**
     * Set only by showQuote, so chart clicks do nothing until the first quote has loaded.
     */
    private var quote: SimQuote? = null

    private lateinit var adapter: SimilarKlineAdapter

    override fun createPresenter(): SimilarKlinePresenter {
        return SimilarKlinePresenter(this)
    }

    override fun isSkinEnabled(): Boolean = false

    override fun initStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_similar_kline)
        // Must run before the load so that securityCode is set. setContentView must come before
        // initViews because the synthetic view properties look views up in the inflated layout.
        parseIntent(savedInstanceState)
        initViews()
        presenter.loadSimilarKline(securityCode)
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets parseIntent read the new extras, and passing null means
        // only those extras are used.
        setIntent(intent)
        parseIntent(null)
        presenter.loadSimilarKline(securityCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated activity without intent extras restore the code in parseIntent.
        outState?.putString(KEY_SECURITY_CODE, securityCode)
    }

    private fun parseIntent(savedInstanceState: Bundle?) {
        // Intent extras take precedence over the saved state
        val bundle = if (intent.extras != null) intent.extras else savedInstanceState
        // If extras exist but lack the key, the result is null even when the saved state holds a
        // code.
        securityCode = bundle?.getString(KEY_SECURITY_CODE)
    }

    private fun initData() {
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        CandleChartHelper.setupChart(kline_chart)
        kline_chart.setOnClickListener {

            quote?.let { originQuote ->
                jumpToQuotationDetail(Quotation().also { quotation ->
                    quotation.market = originQuote.securityCode.substring(0, 2)
                    quotation.code = originQuote.securityCode.substring(2)
                    quotation.name = originQuote.securityName
                })
            }
        }
        search_edit_text.setOnClickListener {
            startSearchActivity()
        }

        adapter = SimilarKlineAdapter(this)
        // Load-more is off and showSimilarList(List) calls loadMoreEnd, so the list always shows a
        // single page.
        adapter.setEnableLoadMore(false)
        adapter.onSimItemClickListener = this
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                // Retries with the same code that failed.
                presenter.loadSimilarKline(securityCode)
            }

            override fun onEmptyClick() = Unit
        })
    }

    private fun startSearchActivity() {
        startActivity(SearchActivity.createIntent(this, SearchType2.SIM_KLINE, SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY))
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showSimilarList(simQuotes: List<MultiItemEntity>) {
        // Unhides the list and hides the no-data view before the adapter gets its data.
        showSimilarList()
        adapter.setNewData(simQuotes)
        adapter.loadMoreEnd()
    }

    override fun showQuote(oriQuote: SimQuote) {
        this.quote = oriQuote
        quote_name.text = oriQuote.securityName
        // Draws the candles converted from klines and marks the first entry of simSections as the
        // similar section.
        kline_chart.setSimSectionData(CandleChartHelper.toCandleData(oriQuote.klines),
                oriQuote.simSections[0])
    }

    override fun showNoSimilarData() {
        no_similar_kline_view.visibility = View.VISIBLE
        recycler_view.visibility = View.GONE
    }

    private fun showSimilarList() {
        no_similar_kline_view.visibility = View.GONE
        recycler_view.visibility = View.VISIBLE
    }

    override fun onItemClick(data: SimViewData) {
        val quotation = Quotation()
        quotation.market = data.securityCode.substring(0, 2)
        quotation.code = data.securityCode.substring(2)
        quotation.name = data.securityName
        // The item title picks the analytics dimension through toSimilarType before navigation
        // starts.
        trackViewEvent(data.title.toSimilarType())
        jumpToQuotationDetail(quotation)
    }

    private fun trackViewEvent(similarType: String) {
        SensorsDataHelper.SensorsDataBuilder()
                .withEventName("view_xskx")
                .withParam("xskx_wd", similarType)
                .track()
    }

    private fun jumpToQuotationDetail(quotation: Quotation) {
        startActivity(QuotationDetailActivity.createIntent(this, quotation))
        val paramsMap = HashMap<String, String>()
        paramsMap.put("symbol", quotation.marketCode)
    }

    private fun String.toSimilarType(): String {
        // Three fixed title strings map to area, concept and industry, and any other title,
        // including an empty one, is reported as other.
        return when (this) {
            "\u540c\u5730\u533a\u76f8\u4f3c" -> "area"
            "\u540c\u6982\u5ff5\u76f8\u4f3c" -> "concept"
            "\u540c\u884c\u4e1a\u76f8\u4f3c" -> "industry"
            else -> "other"
        }
    }
    companion object {

        private val KEY_SECURITY_CODE = "key_security_code"

        @JvmStatic
        fun start(activity: Activity, securityCode: String) {
            val intent = Intent(activity, SimilarKlineActivity::class.java)
            // Codes passed through start are stored lowercased, so the market prefix split off
            // later is lowercase too.
            intent.putExtra(KEY_SECURITY_CODE, securityCode.toLowerCase())
            activity.startActivity(intent)
        }
    }
}
