/*
 * Shows a three-page market index pager with a headline for the latest quote alarm, and runs a
 * per-market polling loop for RF counts. Two refresh cycles run independently. The alarm cycle
 * starts in onVisible, reschedules itself through refreshHandler eight seconds after each response
 * or error, and is cancelled in onInvisible. The RF cycle starts when the pager lands on page 1 or
 * 2, reposts refreshRunnable five seconds after each result, and ends in stopPolling. The selected
 * page is kept in the companion so that later instances reopen on it, and onDestroyView tears down
 * both cycles.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.LazyPresenter
import com.lorneza.data.Stock
import com.lorneza.data.result.FdResult
import com.lorneza.trade.utils.TimeUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.detail.hkus.alarm.QuoteAlarmType
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexItem
import com.soltetec.newstar.module.quote.optional.marketIndex.base.preview.RfDataWrapper
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.pager.MarketPagerAdapter
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.util.DateUtil
import com.soltetec.newstar.support.util.StringUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.QuoteAlarm
import com.sina.ggt.httpprovider.data.RFDataList
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_market_index.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.onPageChangeListener
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MarketIndexFragment : NBLazyFragment<LazyPresenter<*, *>>() {

    companion object {
        /**
         * Shared by all instances through the companion. setupViewPager reads it as the initial
         * page and every page change writes it back, so it stays a pager position that also
         * indexes MarketIndexType.values().
         */
        private var selectedMarketIndex = 0

        fun select(selMarketIndex: Int) {
            selectedMarketIndex = selMarketIndex
        }
    }

    private var listener: OnHideListener? = null
    private var quoteAlarmSubscription: Subscription? = null

    /**
     * Only messages tagged refreshMessageWhat trigger another alarm load, so restart and cancel
     * act on this loop alone.
     */
    private val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == refreshMessageWhat) {
                loadQuoteAlarms()
            }
        }
    }

    private val refreshMessageWhat: Int = 1

    private val refreshIntervalMillis: Long = 8 * 1000

    interface OnHideListener {
        fun onHideClicked()
    }

    /**
     * Removing first keeps at most one pending refresh message, so a response and an error
     * arriving close together cannot stack two timers.
     */
    private fun restartRefreshTimer() {
        cancelRefreshTimer()
        refreshHandler.sendEmptyMessageDelayed(refreshMessageWhat, refreshIntervalMillis)
    }

    private fun cancelRefreshTimer() {
        refreshHandler.removeMessages(refreshMessageWhat)
    }

    /**
     * Accepts null and already-ended subscriptions, so callers can pass a field whether or not a
     * request was ever started.
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun bindAIndexClick() {
        rl_change_a_index.setOnClickListener {
            // Looks up the HS market type by its own name and opens the detail screen for its
            // first index, converted to a Stock.
            val marketIndexType = (MarketIndexType.Companion).findByName(MarketIndexType.HS_MARKET_TYPE.getName())

            //找不到会报错
            val marketIndex = marketIndexType!!.indexes[0]
            val data = marketIndex.toQuotationData() as Stock
            startActivity(QuotationDetailActivity.createIntent(activity, data, "other"))
        }
    }

    private fun bindHideClick() {
        market_index_view_hide.setOnClickListener {
            listener?.onHideClicked()
        }
    }

    private fun setupViewPager() {
        view_pager_market_index.adapter = MarketPagerAdapter(childFragmentManager)

        // The three titles are given in page order, matching the pages' positions 0, 1 and 2.
        tab_layout_market_index?.setViewPager(view_pager_market_index, arrayOf("沪深", "港股", "美股"))
        // With three pages, a limit of 2 keeps every page alive while any one of them is shown.
        view_pager_market_index.offscreenPageLimit = 2
        view_pager_market_index.onPageChangeListener {
            onPageSelected {
                select(it)
                // Any running RF loop is stopped before a new one is chosen. Page 0 leaves polling
                // off, page 1 polls the hk market and page 2 polls the us market.
                this@MarketIndexFragment.stopPolling()
                if (it == 1) {
                    this@MarketIndexFragment.loadRfCountByMarket("hk")
                } else if (it == 2) {
                    this@MarketIndexFragment.loadRfCountByMarket("us")
                }
                val marketIndexType = MarketIndexType.values()[it]
                // Posts the current index of the type at the selected position. For example,
                // selecting page 2 posts values()[2].currentIndex.
                EventBus.getDefault().post(MarketIndexItem(marketIndexType.currentIndex))
            }
        }
        // Set after the adapter and listener are in place, restoring the page stored in the
        // companion.
        view_pager_market_index.currentItem = selectedMarketIndex
    }

    private fun setMoveTimeAndDescribe(time: String, describe: String) {
        market_move_time.text = time
        market_move_describe.text = describe
    }

    private fun loadQuoteAlarms() {
        unsubscribeQuietly(quoteAlarmSubscription)
        // The query passes the current time and the start of today, both converted from
        // milliseconds to seconds, followed by the fixed arguments 1 and 2. Any previous request
        // is cancelled first, so only one is in flight.
        quoteAlarmSubscription = HttpApiFactory.getQuoteListApi().getQuoteAlarms(null, null, System.currentTimeMillis()
                / 1000, DateUtil.startOfDay(System.currentTimeMillis()) / 1000, 1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<MutableList<QuoteAlarm>>>() {
                    override fun onRequestError(e: NBApiException?) {
                        super.onRequestError(e)
                        setMoveTimeAndDescribe("--", "--")
                        // The error path shows placeholders but still reschedules, so polling
                        // continues after a failed request.
                        restartRefreshTimer()
                    }

                    override fun onNext(result: Result<MutableList<QuoteAlarm>>?) {
                        // A null result or a null list counts as size 0 and falls through to the
                        // no-data text.
                        val size: Int = result?.data?.size ?: 0
                        if (size > 0) {
                            val quoteAlarm = result!!.data[0]
                            // AlarmTime is treated as seconds and multiplied by 1000 before being
                            // formatted as hours and minutes.
                            val time: String = TimeUtils.longToDate(quoteAlarm.AlarmTime * 1000, "HH:mm")
                            val instrumentName = quoteAlarm?.InstrumentName ?: "--"
                            // The description is the instrument name followed by the text that
                            // QuoteAlarmType finds for RuleSubType, passed through
                            // StringUtils.checkStr.
                            val describe: String = StringUtils.checkStr(instrumentName + QuoteAlarmType
                                    .findDescription(quoteAlarm.RuleSubType))
                            setMoveTimeAndDescribe(time, describe)
                        } else {
                            setMoveTimeAndDescribe("暂无数据", "")
                        }
                        // Only the first alarm in the list is shown, and each response schedules
                        // the next load eight seconds later.
                        restartRefreshTimer()
                    }
                })
    }

    fun setMarketIndexFragmentListener(marketIndexFragmentListener: OnHideListener) {
        this.listener = marketIndexFragmentListener
    }

    private var rfSubscription: Subscription? = null
    /**
     * Lets a caller hand over a subscription that stopPolling will later unsubscribe.
     */
    fun setRfSubscription(rfSubscription: Subscription?) {
        this.rfSubscription = rfSubscription
    }

    private var refreshRunnable: Runnable? = null
    private val uiHandler = Handler()
    /**
     * Replaces any current loop with a Runnable for the given market, posted to run at once on
     * uiHandler. Each result is posted on EventBus as an RfDataWrapper.
     */
    fun loadRfCountByMarket(market: String) {

        stopPolling()
        refreshRunnable = Runnable {
            rfSubscription = HttpApiFactory.getNewStockApi().queryRFCountByMarket(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<FdResult<RFDataList>?>() {
                    override fun onNext(result: FdResult<RFDataList>?) {
                        EventBus.getDefault()
                            .post(RfDataWrapper(result!!.data))


                        //每次获取完后 5s 之后再次获取
                        if (refreshRunnable != null) {
                            // The loop ends here rather than rescheduling once stopPolling has set
                            // refreshRunnable to null.
                            uiHandler.postDelayed(refreshRunnable!!, 5000)
                        }
                    }
                })
        }
        uiHandler.post(refreshRunnable!!)
    }

    /**
     * Exposes the handler and the current runnable so other code can reach the same polling loop.
     */
    fun uiHandler() = uiHandler

    fun refreshRunnable() = refreshRunnable

    /**
     * Removes the pending run, clears the field so that a response still in flight will not
     * reschedule, and cancels the current request.
     */
    fun stopPolling() {
        refreshRunnable?.let {
            uiHandler.removeCallbacks(it)
        }
        refreshRunnable = null

        unsubscribeQuietly(rfSubscription)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_index, container, false)
    }

    /**
     * Stops the RF loop, the alarm timer and any alarm request, so neither cycle updates views
     * after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this@MarketIndexFragment.stopPolling()
        cancelRefreshTimer()
        unsubscribeQuietly(quoteAlarmSubscription)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAIndexClick()
        setupViewPager()
        bindHideClick()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onVisible() {
        super.onVisible()
        // Each time the fragment becomes visible, the alarm cycle restarts with an immediate load.
        loadQuoteAlarms()
    }

    override fun onInvisible() {
        super.onInvisible()
        // The pending timer message and any in-flight alarm request are both dropped here.
        cancelRefreshTimer()
        unsubscribeQuietly(quoteAlarmSubscription)
    }


}
