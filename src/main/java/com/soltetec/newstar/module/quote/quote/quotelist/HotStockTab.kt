/*
 * Builds a quote-list tab of hot stocks for the given market type. The type goes to getGMHotStock,
 * StockTopSixMapper keeps the six most profitable stocks, and six blank rows fill the adapter
 * first. A click turns the row into a Stock and opens QuotationDetailActivity with it. The adapter
 * cast in initViews relies on createAdapter returning a GMHotStockAdapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.GMHotStock
import com.sina.ggt.httpprovider.data.GMHotStockResult
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.functions.Func1

class HotStockTab(title: String, private val type: Int) : QuoteListDelegate<GMHotStock>(title, false) {
    // Six empty rows shown until the real data arrives
    private fun createPlaceholders(): List<GMHotStock> {
        return listOf(GMHotStock(), GMHotStock(), GMHotStock(), GMHotStock(), GMHotStock(), GMHotStock())
    }

    override fun initViews() {
        super.initViews()
        (adapter as GMHotStockAdapter).setClickListener {
            // Unlike the plate tabs, this gate tests symbol rather than code, so rows with an
            // empty symbol open nothing.
            if (it.symbol.isNotEmpty()) {
                // Only name, symbol, market and exchange are copied from the row into the Stock.
                val stock = Stock()
                stock.name = it.name
                stock.symbol = it.symbol
                stock.market = it.market
                stock.exchange = it.exchange
                context.startActivity(QuotationDetailActivity.createIntent(context, stock, "market_homepage_list_stock"))
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<GMHotStock, BaseViewHolder> {
        val hotStockAdapter = GMHotStockAdapter()
        hotStockAdapter.setListData(createPlaceholders(), true)
        return hotStockAdapter
    }

    override fun createDataSource(): Observable<List<GMHotStock>> {
        return HttpApiFactory.getQuoteListApi().getGMHotStock(type).map(StockTopSixMapper)
    }

    // Keeps the six stocks with the highest profit
    object StockTopSixMapper : Func1<Result<GMHotStockResult>, List<GMHotStock>> {
        override fun call(t: Result<GMHotStockResult>): List<GMHotStock> {
            // Same rule as the hot plate tab: highest profit first, at most six entries.
            return t.data.list.sortedByDescending { it.profit }.take(6)
        }
    }
}
