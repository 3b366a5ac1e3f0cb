/*
 * Lists plate search results, highlighting the keyword in red in both the plate's name and its ID.
 * Tapping a result opens QuoteRankActivity for that plate's component ranking. Unlike
 * QuoteRankPlateFragment, it never checks the exchange, so every result opens BK_PLATE_COMPONENT.
 * Unlike the stock results list, it saves nothing to search history.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.soltetec.newstar.module.search.SearchType
import com.sina.ggt.httpprovider.data.search.PlateBean
import org.jetbrains.anko.startActivity

/**
 * 板块组件展示
 */
class SearchResultBKFragment : BaseSearchResultListFragment<PlateBean>() {


    override fun createAdapter(): BaseQuickAdapter<PlateBean, BaseViewHolder> {
        return object : BaseQuickAdapter<PlateBean, BaseViewHolder>(R.layout.search_result_bk_item) {
            override fun convert(helper: BaseViewHolder?, item: PlateBean?) {
                val keyword = searchKeyword
                // instrumentID is shown as it is, with highlighting only, and no exchange suffix
                // or label icon is added. Both fields are force-unwrapped.
                val stockName = item!!.instrumentName!!.replace(keyword, "<font color=#F44849>${keyword}</font>")
                val finalSymbol = item.instrumentID!!.replace(keyword, "<font color=#F44849>${keyword}</font>")
                helper!!.getView<TextView>(R.id.tv_stock_name).text = Html.fromHtml(stockName)
                helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(finalSymbol)
                // The last row hides its divider but keeps the divider's space.
                helper.getView<View>(R.id.divider).visibility =
                    if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun getSearchType(): SearchType = SearchType.BK

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adapter!!.getItem(position) as PlateBean

        // Uses the same extra keys as QuoteRankPlateFragment: "title" is the plate name and
        // "extra" is instrumentID.
        context!!.startActivity<QuoteRankActivity>(
            "title" to bean.instrumentName,
            "rankPage" to PlateComponentType.BK_PLATE_COMPONENT,
            "extra" to bean.instrumentID
        )
    }
}
