/*
 * Converts each HotStockBean from the fetch into a new Stock by copying five of its fields; a null
 * bean throws at the !!.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBean
import rx.functions.Func1

object HotStockToStockMapper : Func1<HotStockBean, Stock> {
    override fun call(t: HotStockBean?): Stock {
        val stock = Stock()
        stock.ei = t!!.eicode
        stock.name = t.securityName
        stock.market = t.securityMarket
        stock.symbol = t.securityNo
        stock.exchange = t.exchange
        return stock
    }
}
