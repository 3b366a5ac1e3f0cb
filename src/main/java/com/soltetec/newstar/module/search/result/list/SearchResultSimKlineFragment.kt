/*
 * Shows stock search results for the similar K-line feature. It reuses the base list fragment and
 * supplies only the row layout, the category string, the row cap and the click target. Each row
 * highlights the typed keyword inside the stock name and code and shows a label icon. Tapping a
 * row saves it to search history and then opens the similar K-line screen for that stock.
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
import com.soltetec.newstar.module.similarKline.SimilarKlineActivity
import com.soltetec.newstar.support.util.SearchHistoryCache
import com.soltetec.newstar.support.util.getStockLabelIcon
import com.sina.ggt.skin.SkinManager

/**
 * 相似K线 搜索结果列表
 * */
class SearchResultSimKlineFragment : BaseSearchResultListFragment<Stock>() {

    override fun showData(list: List<*>?) {
        //综合结果显示的数据源
        var showData = list
        // Inside SearchHomeFragment only the first 10 results are kept, e.g. 25 results show
        // indices 0 to 9. The list must be non-null there because of the !! check; under any other
        // parent the list is passed through unchanged.
        if (parentFragment is SearchHomeFragment && showData!!.size > 10) {
            showData= list!!.subList(0, 10)
        }
        super.showData(showData)
    }


    override fun getCategory(): String {
        return "sh,sz"
    }

    override fun createAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> = object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_sim_kline_item) {
        override fun convert(helper: BaseViewHolder, item: Stock) {
            bind(helper, item)
        }
        private fun bind(helper: BaseViewHolder, it: Stock) {
            val keyWord = searchKeyword
            // The keyword match is case-sensitive (ignoreCase false), and every occurrence is
            // wrapped in a font tag. That is why the name is rendered through Html.fromHtml below
            // rather than set as plain text.
            val name = NBApplication.getInstance().mergeStockInfo(it).name.replace(keyWord, "<font color=#F44849>$keyWord</font>", false)
            // The code text joins the highlighted symbol, a dot and the exchange suffix derived
            // from market and exchange.
            val code = it.symbol.replace(keyWord, "<font color=#F44849>$keyWord</font>", false) + "." + QuoteFormatter.ExchangeSuffixUtils.exchangeSuffix(it.market, it.exchange)
            helper.getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(name)
            helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(code)
            helper.getView<ImageView>(R.id.iv).setImageDrawable(SkinManager.getInstance().getMipmap(getStockLabelIcon(it)))
            // INVISIBLE rather than GONE hides the divider under the last row but keeps its space,
            // e.g. with 10 items only position 9 loses its divider.
            helper.getView<View>(R.id.divider).visibility = if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE

        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.getItem(position) as Stock
        // The history entry is saved under the similar K-line key, so these picks are recorded
        // apart from the common search history.
        SearchHistoryCache.addSearchHistory(requireActivity(), item, SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY)
        SimilarKlineActivity.start(requireActivity(), item.marketCode)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getSearchType(): SearchType {
        return SearchType.STOCK
    }

}
