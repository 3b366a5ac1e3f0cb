/*
 * Shows a horizontally paged list of net-inflow rankings, one page per entry in headerTitles, and
 * keeps the header text and a row of indicator dots in step with the page in view. initViews runs
 * once the layout is inflated: it wires the views, fills the adapter with placeholder rows and
 * builds the dots. loadFinanceRank fetches the real pages and replaces the placeholders, and
 * onUnbind cancels any request still pending. A header tap and an adapter click both reach
 * headerClickListener with the first two characters of that page's title and the page index.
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
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.StatefulPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BKFinance
import com.sina.ggt.httpprovider.data.BKFinanceRequest
import com.sina.ggt.httpprovider.data.BKFinanceResult
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.dip
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 资金流入
 */
class BkFinanceListDelegate : ViewDelegate<StatefulPresenter<*, *>>() {
    private lateinit var headerView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BkFinanceAdapter
    private var subscription: Subscription? = null
    private lateinit var indicatorView: LinearLayout
    /**
     * Index i here is page i of the adapter and dot i of indicatorView, for i in 0..2.
     */
    private val headerTitles = arrayOf("行业主力净流入（亿）", "概念主力净流入（亿）", "地区主力净流入（亿）")

    /**
     * Does nothing for a null or already finished subscription, so it can be called before the
     * first request or twice in a row.
     */
    private fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }


    /**
     * Must be assigned before the user taps the header or an item, or the lateinit access throws;
     * it receives the title's first two characters and the page index.
     */
    lateinit var headerClickListener: (name: String, type: Int) -> Unit

    private fun initViews() {
        headerView = view.findViewById(com.soltetec.plutostars.R.id.tv_rank_header)!!
        recyclerView = view.findViewById(com.soltetec.plutostars.R.id.recycler_view)!!
        indicatorView = view.findViewById(R.id.ll_indicator_container)!!
        headerView.text = headerTitles.first()
        headerView.setOnClickListener {
            // With the snap helper, the first visible position is the page on screen. For example,
            // on the second page itemIndex is 1, so the listener gets the first two characters of
            // headerTitles[1] and 1.
            val itemIndex =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // NO_POSITION (-1) means nothing is laid out yet, and returning here keeps -1 from
            // being used as an index into headerTitles.
            if (itemIndex == RecyclerView.NO_POSITION) return@setOnClickListener
            headerClickListener(headerTitles[itemIndex].substring(0, 2), itemIndex)
        }
        adapter = BkFinanceAdapter()
        // One page of six empty BKFinance rows keeps the list filled until loadFinanceRank
        // delivers data.
        adapter.setNewData(createPlaceholderData())
        adapter.clickListener = { targetIndex ->
            headerClickListener(headerTitles[targetIndex].substring(0, 2), targetIndex)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacting only when scrolling settles updates the dots, the title and the
                // tracking event once per swipe rather than on every drag frame; only the dot
                // whose index equals the visible page is left enabled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val itemIndex =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    for (index in 0 until indicatorView.childCount) {
                        indicatorView.getChildAt(index).isEnabled = index == itemIndex
                    }
                    headerView.text = headerTitles[itemIndex]
                    SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("sliding_jingliuru_plate")
                        .track()
                }
            }
        })

        // Makes every fling stop on a whole page, which the scroll listener and the header tap
        // rely on when they read the first visible position.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        // Builds three dots to match the three titles; dot 0 starts enabled, and the others start
        // disabled with a 6dp left margin, matching the initial page 0.
        for (i in 0..2) {
            val img = ImageView(context)
            img.setImageResource(R.drawable.main_index_indicator)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (i != 0) {
                layoutParams.leftMargin = context.dip(6)
                img.isEnabled = false
            }
            img.layoutParams = layoutParams
            indicatorView.addView(img)
        }
    }

    private fun createPlaceholderData(): List<List<BKFinance>> {
        val datas = listOf(
            BKFinance(),
            BKFinance(),
            BKFinance(),
            BKFinance(),
            BKFinance(),
            BKFinance()
        )
        // Wrapped in an outer list because the adapter takes a list of pages, each a list of rows.
        return listOf(datas)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_quote_list_bk_finance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews looks up children of view, so it has to run after the layout has been inflated
        // and handed over here.
        initViews()
    }

    override fun onUnbind() {
        // Cancelling here stops a late response from calling setNewData on the adapter after the
        // delegate is unbound.
        unsubscribe(subscription)
        super.onUnbind()
    }

    fun loadFinanceRank() {
        // Cancels the previous request so that only the latest response replaces the adapter data.
        unsubscribe(subscription)
        subscription = HttpApiFactory.getQuoteListApi()
            .getFinanceRank(
                BKFinanceRequest(
                    0, 0, 2
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<Result<BKFinanceResult>>() {
                override fun onNext(t: Result<BKFinanceResult>) {
                    // Each inner list of the result becomes one page, replacing the placeholder
                    // page.
                    adapter.setNewData(t.data.getList())
                }
            })
    }
}
