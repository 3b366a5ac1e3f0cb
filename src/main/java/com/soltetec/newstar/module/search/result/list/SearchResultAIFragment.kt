/*
 * Lists stock search results. Each row shows the stock's name and symbol with the search keyword
 * highlighted in red, plus a label icon. Tapping a row saves the stock to search history and then
 * opens the stock diagnosis screen. When this fragment sits inside SearchHomeFragment, showData
 * trims the results to ten before the base class shows them.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.data.SaveHistorySearchType
import com.soltetec.newstar.module.search.home.SearchHomeFragment
import com.soltetec.newstar.support.util.SearchHistoryCache
import com.soltetec.newstar.support.util.TrackNavigationUtil
import com.soltetec.newstar.support.util.getStockLabelIcon
import com.sina.ggt.skin.SkinManager

class SearchResultAIFragment : BaseSearchResultListFragment<Stock>() {

    /**
     * 在搜索首页中最多展示 10 条
     */
    override fun showData(list: List<*>?) {
        // Because && short-circuits, list!! is evaluated only under SearchHomeFragment. For
        // example, 25 results there become subList(0, 10), so the first 10 are shown. Under any
        // other parent, all 25 pass through unchanged.
        super.showData(if (this.parentFragment is SearchHomeFragment && list!!.size > 10) list.subList(0, 10) else list)
    }

    override fun createAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        return object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_ai_item) {
            override fun convert(helper: BaseViewHolder?, item: Stock?) {
                val keyword = searchKeyword
                // The name comes from mergeStockInfo(item), not from item directly. String.replace
                // is case-sensitive and wraps every match. For example, with keyword "60", symbol
                // "600060" becomes a highlighted "60", then "00", then a highlighted "60". A "."
                // and the normalized exchange are appended after that.
                val stockName = NBApplication.getInstance()
                    .mergeStockInfo(item).name!!.replace(keyword, "<font color=#F44849>${keyword}</font>")
                val finalSymbol = "${item!!.symbol!!.replace(keyword, "<font color=#F44849>${keyword}</font>")}.${
                    QuoteFormatter.instance.normalizeExchange(
                        item.market,
                        item.exchange
                    )
                }"
                helper!!.getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(stockName)
                helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(finalSymbol)
                helper.getView<ImageView>(R.id.iv).setImageDrawable(SkinManager.getInstance().getMipmap(getStockLabelIcon(item)))
                // The last row, where adapterPosition equals itemCount - 1, hides its divider.
                // INVISIBLE still keeps the divider's space.
                helper.getView<View>(R.id.divider).visibility =
                    if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun getSearchType(): SearchType = SearchType.STOCK

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val stock = adapter!!.getItem(position) as Stock

        // The history entry uses SIMILAR_KLINE_SEARCH_SAVE_KEY and is written before navigation
        // starts.
        SearchHistoryCache.addSearchHistory(activity, stock, SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY)
        TrackNavigationUtil.startStockDiagnosis(activity, stock)
    }
}
