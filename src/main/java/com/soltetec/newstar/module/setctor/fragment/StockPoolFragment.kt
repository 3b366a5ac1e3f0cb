/*
 * Shows a list of stocks that can be filtered by tag and sorted by clicking one of five header
 * columns. Stocks arrive through arguments under "STOCK_LIST" or through setStockList, and every
 * redraw runs refreshStockList, which filters stockList by tagFilter, sorts the result by
 * currentConfig and passes it to showStocks. onCreate must build configs and currentConfig before
 * initViews wires the headers to them. Header clicks and pull-to-refresh don't re-sort directly;
 * they post DefaultToggleState(true), which reaches onRefreshEvent only while the fragment is
 * registered on EventBus.
 */
package com.soltetec.newstar.module.setctor.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.nortevio.appframework.LazyPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType
import com.soltetec.newstar.module.setctor.event.FilterChangedEvent
import com.soltetec.newstar.provider.event.DefaultToggleState
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.ElementStock
import kotlinx.android.synthetic.main.fragment_sector_stock_pool.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Observable

class StockPoolFragment : NBLazyFragment<LazyPresenter<*, *>>() {

    companion object {
        fun newInstance(data: List<ElementStock>): StockPoolFragment {
            val args = Bundle().apply {
                // The list is read back under this same key in initViews once the view exists.
                putParcelableArrayList("STOCK_LIST", data as ArrayList<ElementStock>)
            }
            return StockPoolFragment().apply {
                arguments = args
            }
        }
    }

    private val stockList = mutableListOf<ElementStock>()
    /**
     * Scratch copy that filterByTags clears and refills on each filtered pass.
     */
    private val filteredList = mutableListOf<ElementStock>()
    private lateinit var headerViews: List<TextView>
    lateinit var adapter: StockPoolAdapter
    /**
     * Tag prefixes from the last FilterChangedEvent; null or an empty set means no filtering.
     */
    private var tagFilter: HashSet<String>? = null
    /**
     * One config per header column, index-aligned with headerViews.
     */
    private lateinit var configs: Array<RankSortConfig>
    /**
     * Column that drives sorting; buildSortObservable reads its sortType and sortKey at each
     * refresh.
     */
    private lateinit var currentConfig: RankSortConfig

    override fun getLayoutId(): Int {
        return R.layout.fragment_sector_stock_pool
    }

    fun setStockList(list: List<ElementStock>?) {
        // Empty input only shows the empty state, and stockList keeps its previous contents for
        // later refreshes.
        if (list.isNullOrEmpty()) {
            progress_content.showEmpty()
        } else {
            progress_content.showContent()
            stockList.clear()
            stockList.addAll(list)
            refreshStockList()
        }
    }

    private fun filterByTags(list: List<ElementStock>): Observable<List<ElementStock>> {
        return Observable.just(list).flatMap {
            // An empty set is treated like null, so the full list passes through unchanged.
            val filterTags = tagFilter?.takeIf { tags -> tags.isNotEmpty() }
            if (filterTags != null) {
                // 先强制拷贝一次
                filteredList.clear()
                filteredList.addAll(list)
                Observable.from(filteredList)
                        .filter { stock ->
                            stock.tags?.any { tag ->
                                val stockTag = tag.name.take(4)
                                // Only the first four characters of each tag name are compared, so
                                // a tag named "ABCDEF" matches a filter entry "ABCD"; stocks with
                                // null tags are dropped while a filter is active.
                                filterTags.contains(stockTag)
                            } ?: false
                        }
                        .toList()
            } else {
                Observable.just(list)
            }
        }
    }

    private class SortFunction(private val sortType: SortType?,
                               private val sortKey: String?) {
        fun sortStockList(list: List<ElementStock>): List<ElementStock> {
            // Only ASC sorts ascending; DES, DEFAULT and null all sort descending, so prices 10,
            // 12, 8 become 12, 10, 8. sortedWith returns a new list and leaves the input
            // untouched.
            return if (sortType == SortType.ASC) {
                list.sortedWith(Comparator { o1, o2 ->
                    return@Comparator compareValues(sortValue(o1), sortValue(o2))
                })
            } else {
                list.sortedWith(Comparator { o1, o2 ->
                    return@Comparator compareValues(sortValue(o2), sortValue(o1))
                })
            }
        }

        private fun sortValue(stock: ElementStock) : Double {
            // Any key other than the three listed, including "up_down_val", "" and null, sorts by
            // upDown.
            return when (sortKey) {
                "last_price" -> {
                    stock.last_price
                }
                "cir_val" -> {
                    stock.cir_val
                }
                "flow_val" -> {
                    stock.flow_val
                }
                else -> {
                    stock.upDown
                }
            }
        }
    }

    private fun buildSortObservable(list: List<ElementStock>) : Observable<List<ElementStock>> {
        // The sort settings are captured now, so a later header click affects only the next
        // refresh.
        val sortFunction = SortFunction(currentConfig.sortType, currentConfig.sortKey)
        return Observable.just(list).map {
            sortFunction.sortStockList(list)
        }
    }

    private class SortHeaderClickListener(private val config: RankSortConfig,
                                          private val fragment: StockPoolFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks on disabled columns are ignored.
            if (config.isEnabled) {
                config.nextSortType()
                // Every other column is reset so that only the clicked one carries a sort
                // direction, which refreshSortIcons then draws.
                fragment.configs.filter {
                    it.name != config.name
                }.forEach {
                    it.reset()
                }
                fragment.refreshSortIcons()
                fragment.currentConfig = config
                // The re-sort happens through onRefreshEvent, so the list stays as it is while the
                // fragment is unregistered.
                EventBus.getDefault().post(DefaultToggleState(true))
            }
        }
    }

    // 根据各列的排序状态刷新表头图标
    private fun refreshSortIcons() {
        // headerViews[i] pairs with configs[i]; headers of disabled columns keep whatever drawable
        // they already had.
        headerViews.forEachIndexed { index: Int, textView: TextView ->
            if (configs[index].isEnabled) {
                val id = when (configs[index].sortType) {
                    SortType.DEFAULT -> {
                        R.mipmap.ic_sort_default
                    }
                    SortType.ASC -> {
                        R.mipmap.ic_sort_ascending
                    }
                    SortType.DES -> {
                        R.mipmap.ic_sort_descending
                    }
                }
                // The icon is drawn on the right-hand side of the header text.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)
            }
        }
    }

    private object RefreshListener : OnRefreshListener {

        /**
         * Pull-to-refresh broadcasts the event and then finishes the refresh. Each registered subscriber re-sorts its own
         * list, and this object holds no fragment reference.
         */
        override fun onRefresh(refreshlayout: RefreshLayout) {
            EventBus.getDefault().post(DefaultToggleState(true))
            refreshlayout.finishRefresh()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Events arrive only between onVisible and onInvisible, so these two calls must stay
        // paired.
        EventBus.getDefault().register(this)
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        refresh_layout.setRefreshHeader(HeaderRefreshView(context))
        refresh_layout.setEnableLoadmore(false)
        refresh_layout.setOnRefreshListener(RefreshListener)
        // Must be assigned before refreshSortIcons runs, since it reads this lateinit list.
        headerViews = listOf(
                tv_name,
                tv_price,
                tv_percent,
                tv_flow_money,
                tv_flow_market_value
        )
        // Indexing assumes no more configs than the five header views; each header shows its
        // column name and gets a listener bound to that config.
        configs.forEachIndexed { index, rankSortConfig ->
            headerViews[index].text = rankSortConfig.name
            headerViews[index].visibility = View.VISIBLE
            headerViews[index].setOnClickListener(SortHeaderClickListener(rankSortConfig, this))
        }
        refreshSortIcons()

        // The adapter is created before the arguments are read, because setStockList goes through
        // showStocks, which uses the adapter.
        adapter = StockPoolAdapter()
        adapter.setEnableLoadMore(false)
        recycler_view.layoutManager = LinearLayoutManager(activity!!)
        recycler_view.adapter = adapter

        // Tapping a row opens the quotation detail for that row's stock.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position) as ElementStock
            val intent = QuotationDetailActivity.createIntent(activity, item.stock)
            startActivity(intent)
        }

        arguments?.let {
            if (it.containsKey("STOCK_LIST")) {
                val list: List<ElementStock>? = it.getParcelableArrayList("STOCK_LIST")

                list?.let { stockList ->
                    setStockList(stockList)
                }

            }
        }
    }

    private fun refreshStockList() {
        // With no scheduler set, the chain runs synchronously, so showStocks has already run by
        // the time subscribe returns.
        filterByTags(stockList).flatMap { buildSortObservable(it) }.subscribe {
            showStocks(it)
        }
    }

    @Subscribe
    fun onFilterRefreshEvent(event: FilterChangedEvent) {
        // A null or empty tag set turns filtering off.
        tagFilter = event.tags
        refreshStockList()
    }

    fun showStocks(list: List<ElementStock>?) {
        // An empty result after filtering shows the empty state, and the adapter keeps its
        // previous data.
        if (list.isNullOrEmpty()) {
            progress_content.showEmpty()
        } else {
            progress_content.showContent()
            adapter.setNewData(list)
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe()
    fun onRefreshEvent(event: DefaultToggleState) {
        // Events with enabled false are ignored.
        if (event.enabled) {
            refreshStockList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sort keys here must match those that SortFunction.sortValue handles, since any unmatched
        // key falls back to upDown.
        configs = arrayOf(
                RankSortConfig("成分股", true, "", SortType.DEFAULT, 0, 15, 0, ""),
                RankSortConfig("最新价", true, "last_price", SortType.DEFAULT, 1, 15, 1, ""),
                RankSortConfig("涨跌幅", true, "up_down_val", SortType.DES, 1, 15, 1, ""),
                RankSortConfig("资金流向", true, "flow_val", SortType.DEFAULT, 1, 15, 1, ""),
                RankSortConfig("流通市值", true, "cir_val", SortType.DEFAULT, 1, 15, 1, "")
        )
        // Without a "sortConfig" argument the result is 涨跌幅, the only column that starts
        // non-DEFAULT (DES). With one, enabled columns whose sortKey matches it take its sortType
        // and the rest become DEFAULT, so the first non-DEFAULT column is chosen. The assignment
        // inside the let is overwritten by the value of this whole expression.
        currentConfig = if (configs.any { it.isEnabled }) {
            arguments?.let {
                if (it.containsKey("sortConfig")) {
                    it.getParcelable<RankSortConfig>("sortConfig")?.let { config ->
                        currentConfig = config
                        configs.filter { filtered -> filtered.isEnabled }.forEach { conf ->
                            conf.sortType = if (conf.sortKey == currentConfig.sortKey) {
                                currentConfig.sortType
                            } else {
                                SortType.DEFAULT
                            }
                        }
                    }
                }
            }
            configs.first { it.isEnabled&& it.sortType != SortType.DEFAULT }
        } else {
            configs.first { it.sortType != SortType.DEFAULT }
        }
    }

    override fun onDestroyView() {
        // EventBus unregistration happens in onInvisible, not here.
        super.onDestroyView()
    }
}
