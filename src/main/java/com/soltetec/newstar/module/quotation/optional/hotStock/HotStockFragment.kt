/*
 * Shows up to three hot-stock suggestions in a three-column grid and lets the user open, add or
 * swap them. When the view is created, it builds the grid, wires the clicks, registers on EventBus
 * and asks HotStockManager to load. The manager answers by posting HotStockList, which this
 * fragment trims to three and hands to the adapter. Add and change clicks go back to
 * HotStockManager, which posts a new list. HotStockMarker asks the host, through
 * HotStockFragmentListener, to hide the panel.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.LazyPresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.model.HotStockList
import com.soltetec.newstar.module.quote.optional.model.HotStockMarker
import com.soltetec.newstar.module.quotation.optional.hotStock.adapter.HotStockAdapter
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.util.ToastUtil
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_hot_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HotStockFragment : BaseSubscribeFragment<LazyPresenter<*, *>>() {

    /**
     * The stocks on screen, at most three; the list is replaced rather than changed in place on
     * each HotStockList event.
     */
    private var hotStocks = arrayListOf<Stock>()
    private var adapter: HotStockAdapter? = null
    /**
     * Host callback set through onPlayInfo; while it is null, the hide clicks and HotStockMarker
     * do nothing.
     */
    private var listener: HotStockFragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hot_stock, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseSubscriptions()
        // Paired with the register call in onViewCreated, so a recreated view can register again
        // without EventBus rejecting a duplicate registration, and events stop reaching a fragment
        // without views.
        EventBus.getDefault().unregister(this)
    }

    override fun loadData() {
        // Only redraws the adapter with the data it already holds; fresh stocks arrive through
        // hotStockListEvent.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEmpty()
        setListener()
        // Registered before loading because loadHotStocks can post the cached list during this
        // same call, and that event would otherwise be missed.
        EventBus.getDefault().register(this)
        HotStockManager.loadHotStocks(false)
    }

    /**
     * Stores the host callback used to hide the panel; until it is set, the hide actions have no
     * effect.
     */
    fun onPlayInfo(hotStockFragmentListener: HotStockFragmentListener) {
        this.listener = hotStockFragmentListener
    }


    private fun setListener() {
        hot_stock_view_hide.setOnClickListener {
            listener?.onHide()
        }
        // The up-down label hides the panel just as the hide view does.
        tv_stock_hot_up_down.setOnClickListener {
            listener?.onHide()
        }

        tv_stock_hot_up_change.setOnClickListener {
            // Drops the first three cached stocks so the manager posts the next ones or fetches
            // more; the manager ignores this while it is updating.
            HotStockManager.removeTopThree()
            SensorsDataHelper.SensorsDataBuilder().withEventName("change_topstock_selectpage")
                .track()
        }
    }

    private fun showEmpty() {
        //热门股票
        val layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        recycler_view_hot_stock.layoutManager = layoutManager
        // activity!! throws if the fragment is not attached to an activity.
        adapter = HotStockAdapter(activity!!, R.layout.item_hot_stock)
        recycler_view_hot_stock.adapter = adapter
        // One child-click listener serves both the whole item and its add icon, told apart by view
        // id; other child ids are ignored.
        adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as Stock
            when (view.id) {
                R.id.ll_hot_stock_item -> {
                    openQuotationDetail(item)
                }
                R.id.iv_add_hot_stock -> {
                    addTopStock(item)
                }
            }
        }
    }

    private fun addTopStock(item: Stock) {
        // The manager adds the stock to the optional list, drops it from the hot cache and
        // reloads, so a new list arrives through hotStockListEvent.
        HotStockManager.addStock(item)
        SensorsDataHelper.SensorsDataBuilder().withEventName("add_topstock_selectpage")
            .withParam("stock_name", item.name).track()
    }

    private fun openQuotationDetail(item: Stock) {
        //打开行情详情页
        val intent: Intent = when {
            // Index codes are converted with StockUtils before the intent is built; any other code
            // passes the stock unchanged.
            StockUtils.isUsIndexCode(item.marketCode) -> {
                //美股指数
                QuotationDetailActivity.createIntent(activity, StockUtils.stockToUsIndex(item))
            }
            StockUtils.isHkIndexCode(item.marketCode) -> {
                //港股指数
                QuotationDetailActivity.createIntent(activity, StockUtils.stockToHkIndex(item))
            }
            else -> {
                QuotationDetailActivity.createIntent(activity, item)
            }
        }
        startActivity(intent)
    }

    @Subscribe
    fun hotStockListEvent(hotStockListEvent: HotStockList) {
        // A null list leaves the current three stocks in place.
        val stocks = hotStockListEvent.getHotStockList()
        stocks?.let { stockArray ->
            val dataList = arrayListOf<Stock>()
            // Keeps at most the first three in order; for example, a posted list of 20 yields its
            // first three, and a list of 2 yields both.
            for (stock in stockArray) {
                dataList.add(stock)
                if (dataList.size == 3) {
                    break
                }
            }
            classifyStocks(dataList)
            // Replaced before refreshing so that getSubscribedStocks and the adapter see the same three
            // stocks.
            hotStocks = dataList
            mergeStockCache(hotStocks)
            adapter?.setNewData(hotStocks)
        }
    }

    @Subscribe
    fun hideHotStockEvent(hideHotStockEvent: HotStockMarker) {
        // Posted by the manager when its cache is empty and the last fetch returned no stocks; the
        // host hides the panel and a toast confirms that all hot picks were added.
        listener?.run {
            onHide()
            ToastUtil.show("已添加全部热门自选")
        }
    }

    override fun getSubscribedStocks(): List<Stock> {
        // Returns the same list last given to the adapter.
        return hotStocks
    }

    /**
     * Implemented by the host to hide the hot-stock panel.
     */
    interface HotStockFragmentListener {
        fun onHide()
    }
}
