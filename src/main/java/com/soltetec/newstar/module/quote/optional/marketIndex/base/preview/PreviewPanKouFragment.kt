/*
 * Shows a live preview panel for one market index. loadArguments turns the MarketIndex into at
 * most one of an HK index, a US index or a Stock-based quotation, and that choice drives the rest.
 * showContent opens the matching socket subscription, the EventBus handlers accept only pushes
 * whose code matches the stored item, and updateHkIndex, updateUsIndex or updateQuotation redraws
 * price, change, turnover and amplitude. Rise, flat and fall counts come either from IndexZdp
 * pushes for quotations or from RfDataWrapper events for HK and US indices, and both paths end in
 * updateIndexZdp. The setup in onViewCreated is undone in onDestroyView.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.base.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.IndexZdp
import com.nortevio.ngt.quotation.data.LongQuotation
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.QuotationType
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.QuoteDetailUtils
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.IndexZdpHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.USIndexHolder
import com.soltetec.newstar.provider.framework.NBBaseFragment
import com.soltetec.newstar.provider.framework.NBRxPresenter
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.warning.NumberFormatUtil
import com.sina.ggt.httpprovider.data.RFData
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewPanKouFragment : NBBaseFragment<NBRxPresenter<*, *>>() {

    companion object {
        /**
         * Bundle key that newInstance stores the index under; it is a mutable var exposed to Java
         * as a static field.
         */
        @JvmField
        var keyIndex: String = "KEY_INDEX"

        /**
         * The index may be null; it is stored as a Serializable argument.
         */
        fun newInstance(indexType: MarketIndex?): PreviewPanKouFragment {
            return PreviewPanKouFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable(keyIndex, indexType)
                }
            }
        }
    }

    /**
     * Set by loadArguments; onHKUSRFData uses it to pick which index's counts to read.
     */
    private var indexType: MarketIndex? = null
    /**
     * At most one of usIndex, hkIndex and quotation is non-null, because loadArguments sets one
     * and the handlers only replace a field that is already set.
     */
    private var usIndex: USIndex? = null
    private var hkIndex: HKIndex? = null
    /**
     * Created lazily by updateRfData or replaced whole by onIndexZdpEvent.
     */
    private var indexZdp: IndexZdp? = null
    private var quotation: Quotation? = null
    /**
     * Kept so that showContent can cancel the previous subscription and onDestroyView can cancel
     * the current one.
     */
    private var subscription: SocketSubscription? = null

    /**
     * Must run after the view exists, because it writes the index name through view!!. A
     * saved state bundle takes precedence over the fragment arguments.
     */
    private fun loadArguments(savedInstanceState: Bundle?) {
        this.indexType = savedInstanceState?.getSerializable(PreviewIndexFragment.indexKey) as MarketIndex?
            ?: this.arguments!!.getSerializable(PreviewIndexFragment.indexKey) as MarketIndex?
        this.indexType!!.toQuotationData().let {
            when (it) {
                is HKIndex -> {
                    hkIndex = it
                }
                is USIndex -> {
                    usIndex = it
                }
                is Stock -> {
                    // A Stock is converted so that pushed quotations can be matched against it by
                    // marketCode.
                    quotation = StockUtils.stockToQuotation(it)
                }
            }
        }
        view!!.findViewById<TextView>(R.id.tv_index_name)!!.text = indexType!!.title
    }

    private fun showContent() {
        // Cancelling first means a repeated call does not leave two live subscriptions.
        subscription?.unsubscribe()
        subscription = when {
            quotation != null -> {
                QuotationSocketFactory.subscribeQuotation(quotation!!.marketCode)
            }
            hkIndex != null -> {
                QuotationSocketFactory.subscribeHkIndex(arrayOf(hkIndex!!.code))
            }
            usIndex != null -> {
                // US codes are lowercased with the default locale before subscribing, while
                // onUsIndexEvent compares codes ignoring case.
                QuotationSocketFactory.subscribeUsIndex(arrayOf(usIndex!!.code.lowercase(Locale.getDefault())))
            }
            else -> {
                // Returns without assigning, so subscription keeps the reference that was just
                // unsubscribed.
                return
            }
        }
    }


    private fun updateIndexZdp() {
        // Skips the update when no counts have arrived yet or the fragment is detached.
        if (indexZdp == null || activity == null) {
            return
        }
        view?.let { rootView ->
            rootView.findViewById<TextView>(R.id.tv_zjs)?.text = indexZdp!!.zhangCount.toString()
            rootView.findViewById<TextView>(R.id.tv_djs)?.text = indexZdp!!.dieCount.toString()
            rootView.findViewById<TextView>(R.id.tv_pjs)?.text = indexZdp!!.pingCount.toString()
            // The bar gets rise, flat, fall in that order, unlike the text fields above; counts of
            // 300 rising, 50 flat and 150 falling give [300, 50, 150].
            rootView.findViewById<PercentageBar>(R.id.pb_rf)!!
                .setValues(
                    listOf(
                        indexZdp!!.zhangCount.toFloat(),
                        indexZdp!!.pingCount.toFloat(), indexZdp!!.dieCount.toFloat()
                    )
                )
        }
    }

    /**
     * Copies rizeCount to zhangCount, fallCount to dieCount and flatCount to pingCount, reusing
     * any existing IndexZdp, then redraws; a null input changes nothing.
     */
    fun updateRfData(rfData: RFData?) {
        if (rfData == null) {
            return
        }
        if (indexZdp == null) {
            indexZdp = IndexZdp()
        }
        indexZdp!!.zhangCount = rfData.rizeCount
        indexZdp!!.dieCount = rfData.fallCount
        indexZdp!!.pingCount = rfData.flatCount
        updateIndexZdp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pankou_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadArguments runs before registration, so the handlers find the stored index;
        // showContent then starts the socket feed.
        loadArguments(savedInstanceState)
        EventBus.getDefault().register(this)
        showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors onViewCreated: the socket subscription and EventBus registration end with the
        // view, which every draw method reads through view!!.
        unsubscribeQuotation()
        EventBus.getDefault().unregister(this)
    }

    private fun unsubscribeQuotation() {
        subscription?.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the last stored data on each resume; HK is checked before US, and anything
        // else goes to updateQuotation.
        when {
            hkIndex != null -> {
                updateHkIndex(hkIndex!!)
            }
            usIndex != null -> {
                updateUsIndex(usIndex!!)
            }
            else -> {
                updateQuotation(quotation)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuotationEvent(quotationEvent: QuotationHolder) {
        // Only Stock-based previews track quotations.
        quotation ?: return
        val q = quotationEvent.quotation
        if (activity == null || q == null) {
            return
        }
        if (q.marketCode == quotation!!.marketCode) {
            // A push that matches the marketCode but is not a LongQuotation is ignored and does
            // not replace the stored quotation.
            if (q is LongQuotation) {
                quotation = q
                updateQuotation(q)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHkIndexEvent(hkindexEvent: HKIndexHolder) {
        if (hkindexEvent.hkIndex != null && hkIndex != null) {
            // Codes are compared ignoring case; the matching push replaces the stored HKIndex, so
            // onResume redraws the latest data.
            if (hkIndex?.code.equals(hkindexEvent.hkIndex!!.code, true)) {
                hkIndex = hkindexEvent.hkIndex
                updateHkIndex(hkindexEvent.hkIndex!!)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsIndexEvent(usindexEvent: USIndexHolder) {
        if (usindexEvent.usIndex != null && usIndex != null) {
            if (usIndex?.code.equals(usindexEvent.usIndex!!.code, true)) {
                // The whole stored USIndex is replaced, so onResume redraws with the latest push.
                usIndex = usindexEvent.usIndex
                updateUsIndex(usindexEvent.usIndex!!)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndexZdpEvent(warpper: IndexZdpHolder) {
        // Counts from IndexZdp pushes apply only to Stock-based previews; HK and US indices get
        // theirs through onHKUSRFData.
        if (quotation == null) {
            return
        }
        warpper.indexZdp?.let {
            // The push's code is matched against the quotation's marketCode.
            if (it.code == quotation!!.marketCode) {
                indexZdp = warpper.indexZdp
                // The redraw is posted to the view's message queue instead of running directly.
                view!!.post {
                    updateIndexZdp()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHKUSRFData(event: RfDataWrapper) {
        // The counterpart of onIndexZdpEvent: it handles only HK and US previews, where quotation
        // is null.
        if (quotation != null) {
            return
        }
        // A null indexType ends the handler; index types with no field here give null, which
        // updateRfData ignores.
        val rfData = when (indexType ?: return) {
            MarketIndex.DJI -> event.rfDataList.dji
            MarketIndex.IXIC -> event.rfDataList.ixic
            MarketIndex.INX -> event.rfDataList.inx
            MarketIndex.HSI -> event.rfDataList.hsi
            MarketIndex.HSCCI -> event.rfDataList.hscci
            MarketIndex.HSCEI -> event.rfDataList.hscei
            else -> null
        }
        updateRfData(rfData)
    }

    private fun updateHkIndex(hkIndex: HKIndex) {
        // HK previews hide the ll_cjl row and fill tv_cje instead.
        view!!.findViewById<LinearLayout>(R.id.ll_cjl)!!.visibility = View.GONE
        val color = getThemeColor(QuoteDetailUtils.getHkIndexChangeColor(hkIndex))
        val openColor = getThemeColor(QuoteDetailUtils.getHkIndexOpenChangeColor(hkIndex))
        view!!.findViewById<TextView>(R.id.tv_current_price)!!.text =
            NumberFormatUtil.formatFixed(hkIndex.price, 3)
        // Only positive values get a plus sign; zero and negative values are formatted as they
        // are.
        view!!.findViewById<TextView>(R.id.tv_change)!!.text =
            if (hkIndex.upDrop > 0) {
                "+${NumberFormatUtil.formatFixed(hkIndex.upDrop, 3)}"
            } else {
                "${NumberFormatUtil.formatFixed(hkIndex.upDrop, 3)}"
            }
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.text =
            if (hkIndex.upDropPercent > 0) {
                "+${NumberFormatUtil.formatFixed(hkIndex.upDropPercent, 2)}%"
            } else {
                "${NumberFormatUtil.formatFixed(hkIndex.upDropPercent, 2)}%"
            }
        // A negative cje shows a dash placeholder; otherwise it is multiplied by 1000 first, so a
        // cje of 2500 is formatted as 2,500,000.
        view!!.findViewById<TextView>(R.id.tv_cje)!!.text =
            if (hkIndex.cje < 0) "--股" else QuoteDetailUtils.formatAmount(hkIndex.cje * 1000.0)
        // Amplitude is the day's range over the previous close: high 20100, low 19800 and preClose
        // 20000 give 300 / 20000 * 100 = 1.5, shown to two places.
        view!!.findViewById<TextView>(R.id.tv_zf)!!.text =
            "${NumberFormatUtil.formatFixed((hkIndex.high - hkIndex.low) / hkIndex.preClose * 100, 2)}%"
        view!!.findViewById<TextView>(R.id.tv_current_price)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change)!!.setTextColor(color)
    }

    private fun updateUsIndex(usIndex: USIndex) {
        // US previews hide ll_cje and fill the volume field, the opposite of updateHkIndex.
        view!!.findViewById<LinearLayout>(R.id.ll_cje)!!.visibility = View.GONE
        val color = getThemeColor(QuoteDetailUtils.getUsIndexChangeColor(usIndex))
        val openColor = getThemeColor(QuoteDetailUtils.getUsIndexOpenChangeColor(usIndex))
        view!!.findViewById<TextView>(R.id.tv_current_price)!!.text =
            NumberFormatUtil.formatFixed(usIndex.price, 3)
        view!!.findViewById<TextView>(R.id.tv_change)!!.text =
            if (usIndex.upDrop > 0) {
                "+${NumberFormatUtil.formatFixed(usIndex.upDrop, 3)}"
            } else {
                "${NumberFormatUtil.formatFixed(usIndex.upDrop, 3)}"
            }
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.text =
            if (usIndex.upDropPercent > 0) {
                "+${NumberFormatUtil.formatFixed(usIndex.upDropPercent, 2)}%"
            } else {
                "${NumberFormatUtil.formatFixed(usIndex.upDropPercent, 2)}%"
            }
        // A negative volume shows a dash placeholder; otherwise the formatted amount gets the 股
        // suffix.
        view!!.findViewById<TextView>(R.id.tv_cjl)!!.text =
            if (usIndex.volume < 0) "--股" else "${QuoteDetailUtils.formatAmount(usIndex.volume.toDouble())}股"
        view!!.findViewById<TextView>(R.id.tv_zf)!!.text =
            "${NumberFormatUtil.formatFixed((usIndex.high - usIndex.low) / usIndex.preClose * 100, 2)}%"
        view!!.findViewById<TextView>(R.id.tv_current_price)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change)!!.setTextColor(color)
    }

    // Values are read from the stored quotation, not from the parameter
    private fun updateQuotation(quotation: Quotation?) {
        // Missing fields fall back to 0f before they are passed to the formatters.
        val open = this.quotation?.open ?: 0f
        val now = this.quotation?.now ?: 0f
        val close = this.quotation?.close ?: 0f
        val volumn = this.quotation?.volumn ?: 0f
        val money = this.quotation?.money ?: 0f
        val high = this.quotation?.high ?: 0f
        val low = this.quotation?.low ?: 0f
        view!!.findViewById<TextView>(R.id.tv_current_price)!!.text =
            QuotationFormatter.formatOrDash(now.toDouble(), false, 2)
        view!!.findViewById<TextView>(R.id.tv_change)!!.text =
            QuotationFormatter.formatChangeDefault(now, close)
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.text =
            QuotationFormatter.formatChangePercent(now, close, 2)
        // The colour comes from now minus close through diffIfValid, so price, change and percent
        // all share one colour.
        val color =
            getThemeColor(
                QuotationFormatter.getPriceColorRes(
                    NBApplication.getInstance(),
                    QuotationFormatter.diffIfValid(now, close)
                )
            )

        view!!.findViewById<TextView>(R.id.tv_current_price)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change)!!.setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_change_percent)!!.setTextColor(color)
        // Volume is formatted as an index in the stored quotation's market.
        view!!.findViewById<TextView>(R.id.tv_cjl)!!.text =
            QuotationFormatter.formatHands(
                volumn.toDouble(), 2, this.quotation!!.market, QuotationType.INDEX
            )
        view!!.findViewById<TextView>(R.id.tv_cje)!!.text =
            QuotationFormatter.formatVolumeDigits(money.toDouble(), 2)
        // Amplitude uses high, low and close as the reference, like the index variants above.
        view!!.findViewById<TextView>(R.id.tv_zf)!!.text =
            QuotationFormatter.formatRatePercent(high, low, close, 2)
    }
}
