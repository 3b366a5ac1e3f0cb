/*
 * Lists stock search results with a follow marker on each row, and routes taps either to the quote
 * detail screen or back to a trading flow. Rows show the highlighted name and code, a label icon
 * and a divider, and also reflect whether OptionalStockStore already holds the stock. The
 * child-click listener set in createAdapter adds unfollowed stocks to that store and redraws the
 * list. A tap on an already-followed marker falls through to onItemClick, which records history
 * and then reads the host intent to choose the target.
 */
package com.soltetec.newstar.module.search.result.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.text.Html
import com.nortevio.support.core.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.lorneza.trade.b.StockHolder2
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.data.SaveHistorySearchType
import com.soltetec.newstar.module.search.home.SearchHomeFragment
import com.soltetec.newstar.support.util.OnlineConfigUtil
import com.soltetec.newstar.support.util.SearchHistoryCache
import com.soltetec.newstar.support.util.ToastUtil
import com.soltetec.newstar.support.util.getStockLabelIcon
import com.sina.ggt.skin.SkinManager
import org.greenrobot.eventbus.EventBus

/**
 * 搜索结果 股票列表
 * search type: stock
 */
open class SearchResultStockFragment : BaseSearchResultListFragment<Stock>() {
    override fun showData(list: List<*>?) {
        //综合结果显示的数据源
        var showData = list
        // Under SearchHomeFragment at most 10 rows are shown, e.g. 14 results become indices 0 to
        // 9. A null list in that case fails the !! check.
        if (parentFragment is SearchHomeFragment && showData!!.size > 10) {
            showData = list!!.subList(0, 10)
        }
        super.showData(showData)
    }


    override fun createAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        val baseQuickAdapter = object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_stock_item) {
            override fun convert(helper: BaseViewHolder?, item: Stock) {
                bind(helper, item)
            }
            private fun bind(helper: BaseViewHolder?, it: Stock) {
                val keyWord = searchKeyword
                val name = NBApplication.getInstance().mergeStockInfo(it).name.replace(keyWord, "<font color=#F44849>$keyWord</font>", false)
                val code = it.symbol.replace(keyWord, "<font color=#F44849>$keyWord</font>", false) + "." + QuoteFormatter.ExchangeSuffixUtils.exchangeSuffix(it.market, it.exchange)
                // The convert signature declares helper as nullable, but it is asserted non-null
                // here, so the later calls use it directly.
                helper!!.getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(name)
                helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(code)
                helper.getView<ImageView>(R.id.iv).setImageDrawable(SkinManager.getInstance().getMipmap(getStockLabelIcon(it)))
                helper.getView<View>(R.id.divider).visibility = if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
                //判断自选股是否有该stock
                val state = OptionalStockStore.hasStock(it)
                helper.getView<TextView>(R.id.tv_state).isSelected = state
                // Followed rows hide the add icon and show the text label. Unfollowed rows show
                // the icon and clear the text, so a recycled view never keeps a stale label.
                if (state) {
                    helper.getView<ImageView>(R.id.iv_state).visibility = View.GONE
                    helper.getView<TextView>(R.id.tv_state).text = "已关注"
                } else {
                    helper.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_state).text = ""
                }
                // Both follow views are registered as child-click targets, so taps on them reach
                // onItemChildClick below instead of the row click.
                helper.addOnClickListener(R.id.tv_state)
                helper.addOnClickListener(R.id.iv_state)
            }
        }
        baseQuickAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //将一些非关注动作事件过滤
                when (view.id) {
                    R.id.tv_state,
                    R.id.iv_state -> {
                        val item = adapter.getItem(position) as Stock
                        if (!OptionalStockStore.hasStock(item)) {
                            // If the store refuses another stock, only a failure toast is shown
                            // and nothing is added.
                            if (!OptionalStockStore.canAddStock()) {
                                ToastUtils.show(context, resources.getString(R.string.add_stock_failed))
                            } else {
                                OptionalStockStore.addStock(item)
                                ToastUtils.show(context, R.string.text_added)
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            // Tapping the marker of a stock that is already followed acts like
                            // tapping the row, so it opens the stock rather than unfollowing it.
                            onItemClick(adapter, view, position)
                        }
                    }
                }
            }
        }

        return baseQuickAdapter
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.getItem(position) as Stock
        // This check guards the requireActivity calls below, which throw when the fragment has no
        // activity.
        if (activity != null) {
            SearchHistoryCache.addSearchHistory(requireActivity(), item, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY)
            // The flag comes from the host activity's intent and defaults to false, so when the
            // extra is absent every tap opens the quotation detail screen.
            val isBuyOrSell = requireActivity().intent.getBooleanExtra("isBuyOrSell", false)
            if (isBuyOrSell) {
                // A futures-exchange stock is handed back only if online config allows futures
                // trading. Otherwise a toast is shown and the activity stays open.
                if (item.isFuExchange() && !OnlineConfigUtil.isFuturesTradeable(NBApplication.getInstance())) {
                    ToastUtil.show("期货交易研发中，敬请期待")
                } else {
                    // The chosen stock is posted on EventBus wrapped in StockHolder2, and then the
                    // activity finishes.
                    EventBus.getDefault().post(StockHolder2(item))
                    requireActivity().finish()
                }
            } else {
                requireActivity().startActivity(QuotationDetailActivity.createIntent(requireActivity(), item, "search"))
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getSearchType(): SearchType {
        return SearchType.STOCK
    }

}
