/*
 * Shows a ranked list of single stocks, and tapping a row opens that stock's quote detail screen.
 * The base class supplies the list machinery, and this class plugs in three things: the presenter
 * from createRankPresenter, the adapter from createAdapter and a row click listener. The listener
 * turns each clicked SimpleQuote into a Stock.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote

/**
 * 个股排行列表，点击条目进入行情详情
 */
class QuoteRankFragment : BaseQuoteRankFragment<PlateComponentType, SimpleQuote>() {

    /**
     * super.initViews() runs first, and then the listener is attached. The cast succeeds only
     * while createAdapter returns a QuoteRankAdapter.
     */
    override fun initViews() {
        super.initViews()
        val rankAdapter = adapter as QuoteRankAdapter
        rankAdapter.setClickListener {
            // The row's code becomes the Stock's symbol, while name, market and exchange are
            // copied as they are. The tag "more_list_stock" is passed to createIntent along with
            // the stock.
            val stock = Stock()
            stock.name = it.name
            stock.symbol = it.code
            stock.market = it.market
            stock.exchange = it.exchange
            context!!.startActivity(QuotationDetailActivity.createIntent(context, stock, "more_list_stock"))
        }
    }

    override fun createRankPresenter(): BaseRankPresenter<PlateComponentType, SimpleQuote> =
            RankDataSource() as BaseRankPresenter<PlateComponentType, SimpleQuote>

    override fun createAdapter(): BaseQuickAdapter<SimpleQuote, BaseViewHolder> =
            QuoteRankAdapter() as BaseQuickAdapter<SimpleQuote, BaseViewHolder>
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
