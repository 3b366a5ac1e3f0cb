/*
 * Shows a fixed array of index quotes as a horizontal pager with three quotes per page and a row
 * of indicator dots, and opens a detail screen for a tapped quote. onViewCreated calls initViews,
 * which builds the pages, the click routing, the snapping and the indicators. dispatchResume
 * registers this object on EventBus and opens a socket subscription chosen by the first quote's
 * market. The three @Subscribe handlers turn pushed index holders into SimpleQuote updates for the
 * adapter. dispatchPause undoes both steps, so resume and pause calls must alternate.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory
import com.nortevio.ngt.quotation.socket.SocketSubscription
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.event.HKIndexHolder
import com.soltetec.newstar.provider.event.QuotationHolder
import com.soltetec.newstar.provider.event.USIndexHolder
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * 行情页面大盘指数
 */
class QuoteListIndexDelegate(private val quotes: Array<SimpleQuote>) : ViewDelegate<StatefulPresenter<*, *>>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var indicatorView: LinearLayout
    private lateinit var adapter: QuoteListIndexAdapter
    /**
     * The live socket subscription, null until the first subscribeQuotes call, and cancelled
     * before each new one.
     */
    private var quoteSocket: SocketSubscription? = null
    /**
     * Pages of up to three quotes, in input order; set once in initViews and used for both the
     * adapter data and the indicator count.
     */
    private lateinit var groupQuotes: List<List<SimpleQuote>>
    private val TAG = "QuoteListIndexDelegate"

    private fun initViews() {
        recyclerView = view.findViewById(com.soltetec.plutostars.R.id.recycler_view)!!
        indicatorView = view.findViewById(R.id.ll_indicator_container)!!
        // 每三个指数为一页
        groupQuotes = quotes.withIndex().groupBy { it.index / 3 }.values.map { it.map { it.value}}

        // With the six A-share indexes, positions 0 to 2 fall on page 0 and 3 to 5 on page 1; the
        // three HK or US indexes make one page.
        adapter = QuoteListIndexAdapter()
        // The tapped SimpleQuote picks the detail model by market: a US market gives USIndex and
        // an HK market gives HKIndex. Any other market gives a Stock, whose symbol takes the quote
        // code.
        adapter.setClickListener {
            val intent = when {
                QuoteFormatter.ExchangeSuffixUtils.isUsExchange(it.market) -> {
                    val usIndex = USIndex()
                    usIndex.name = it.name
                    usIndex.code = it.code
                    usIndex.market = it.market
                    QuotationDetailActivity.createIntent(context, usIndex)
                }
                QuoteFormatter.ExchangeSuffixUtils.isHkExchange(it.market) -> {
                    val hkIndex = HKIndex()
                    hkIndex.name = it.name
                    hkIndex.code = it.code
                    hkIndex.market = it.market
                    QuotationDetailActivity.createIntent(context, hkIndex)
                }
                else -> {
                    val stock = Stock()
                    stock.name = it.name
                    stock.symbol = it.code
                    stock.market = it.market
                    QuotationDetailActivity.createIntent(context, stock)
                }
            }
            context.startActivity(intent)
        }
        adapter.setNewData(groupQuotes)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only once scrolling settles means the dots change once per swipe, not on
                // every frame. Each item is a whole page, so the first visible position is the
                // page index; only the dot at that index stays enabled. The tracking event is sent
                // on every settle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val currentPos = layoutManager.findFirstVisibleItemPosition()
                    val count = indicatorView.childCount
                    for (i in 0 until count) {
                        indicatorView.getChildAt(i).isEnabled = i == currentPos
                    }
                    SensorsDataHelper.SensorsDataBuilder().withEventName("sliding_exponential_hushentab").track()
                }
            }
        })
        // Snapping makes each fling stop on exactly one page, so the first visible position above
        // matches what the user sees.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        // 初始化指示器
        groupQuotes.indices.forEach {
            // One dot per page. Only the first dot keeps its default enabled state and has no
            // margin, so page 0 shows as current before any scroll. Later dots are disabled and
            // get a 6dp left gap.
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.main_index_indicator)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (it != 0) {
                layoutParams.leftMargin = context.dip(6)
                imageView.isEnabled = false
            }
            imageView.layoutParams = layoutParams
            indicatorView.addView(imageView)
        }

        // 根据分页来判断是否要显示
        indicatorView.visibility = if (groupQuotes.size <= 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The subscription type comes from the first quote alone, so every quote must share that
     * market, as the companion presets do. US codes are lowercased, HK codes are sent as they are,
     * and other codes are prefixed with their market. An empty quotes array makes first() throw
     * NoSuchElementException.
     */
    private fun subscribeQuotes() {
        unsubscribeQuotes()

        quoteSocket = when {
            QuoteFormatter.ExchangeSuffixUtils.isUsExchange(quotes.first().market) -> QuotationSocketFactory.subscribeUsQuotes(
                    *quotes.map { it.code.toLowerCase() }.toTypedArray())
            QuoteFormatter.ExchangeSuffixUtils.isHkExchange(quotes.first().market) -> QuotationSocketFactory.subscribeHkQuotes(
                    *quotes.map { it.code }.toTypedArray())
            else -> QuotationSocketFactory.subscribeHsQuotes(*quotes.map { it.market + it.code }.toTypedArray())
        }
    }

    private fun unsubscribeQuotes() {
        quoteSocket?.unsubscribe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_quote_list_index, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews()
    }

    /**
     * EventBus throws if the same subscriber registers twice, so each call must be followed by
     * dispatchPause before the next one.
     */
    fun dispatchResume() {
        EventBus.getDefault().register(this)
        subscribeQuotes()
    }

    /**
     * Pushed updates are delivered on the main thread, so the adapter can be changed directly. The
     * fourth SimpleQuote field is left empty and the last two are zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHSIndexEvent(quotationHolder: QuotationHolder){
        quotationHolder.quotation.run {
            // The HS quotation's now value is converted to Double, while the HK and US handlers
            // pass price, upDropPercent and upDrop as they are.
            adapter.updateQuote(SimpleQuote(name, code, market, "", now.toDouble(), upDownPercent, upDown, 0.0, 0.0))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHkIndexEvent(hkIndexHolder: HKIndexHolder){
        hkIndexHolder.hkIndex.run {
            adapter.updateQuote(SimpleQuote(name, code, market, "", price, upDropPercent, upDrop, 0.0, 0.0))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsIndexEvent(usIndexHolder: USIndexHolder){
        usIndexHolder.usIndex.run {
            adapter.updateQuote(SimpleQuote(name, code, market, "", price, upDropPercent, upDrop, 0.0, 0.0))
        }
    }

    fun dispatchPause() {
        EventBus.getDefault().unregister(this)
        unsubscribeQuotes()
    }

    /**
     * Preset arrays for the constructor. The six A-share indexes make two pages with visible dots.
     * The three HK or three US indexes fill one page, so the dot row is set invisible.
     */
    companion object {
        fun getAShareIndexes() = arrayOf(
                SimpleQuote(MarketIndex.SH),
                SimpleQuote(MarketIndex.SZ),
                SimpleQuote(MarketIndex.CYB),
                SimpleQuote(MarketIndex.ZXZB),
                SimpleQuote(MarketIndex.HS300),
                SimpleQuote(MarketIndex.SZ50)
        )

        fun getHkIndexes() = arrayOf(
                SimpleQuote(MarketIndex.HSI),
                SimpleQuote(MarketIndex.HSCEI),
                SimpleQuote(MarketIndex.HSCCI)
        )

        fun getUsIndexes() = arrayOf(
                SimpleQuote(MarketIndex.DJI),
                SimpleQuote(MarketIndex.IXIC),
                SimpleQuote(MarketIndex.INX)
        )
    }
}
