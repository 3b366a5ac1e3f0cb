/*
 * Holds one index as mutable fields. toStock copies only its identity fields into a Stock, while
 * toHkIndex and toUsIndex copy every field, quote values included, into the quotation library's
 * index types. marketCode treats a null market or code as empty.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data

import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import org.joda.time.DateTime

/**
 * 沪深、港股、美股行情首页的一个指数：代码与名称来自行情首页接口，价格由指数推送更新。
 */
class FhsIndexData {
    var code: String? = null
    var name: String? = null
    var market: String? = null
    var exchange: String? = null
    /**
     * Quote fields stay 0 and the date stays null until they are set, and the converters copy them
     * as they are, so an index with no quote converts with zeros.
     */
    var price: Double = 0.0
    var upDrop: Double = 0.0
    var upDropPercent: Double = 0.0
    var open: Double = 0.0
    var high: Double = 0.0
    var low: Double = 0.0
    var volume: Long = 0
    var date: DateTime? = null

    /**
     * 沪深指数推送按市场加代码匹配，例如 "sh000001"
     */
    val marketCode: String
        get() = (market ?: "") + (code ?: "")

    /**
     * Makes a new Stock on each call with name, symbol (taken from code), market and exchange; no
     * price field is carried over.
     */
    fun toStock(): Stock {
        val stock = Stock()
        stock.name = name
        stock.symbol = code
        stock.market = market
        stock.exchange = exchange
        return stock
    }

    fun toHkIndex(): HKIndex {
        val index = HKIndex()
        index.name = name
        index.code = code
        index.market = market
        index.exchange = exchange
        index.price = price
        index.upDrop = upDrop
        index.upDropPercent = upDropPercent
        index.open = open
        index.high = high
        index.low = low
        index.volume = volume
        index.date = date
        return index
    }

    /**
     * Copies the same fields as toHkIndex, so a field added to this class has to be copied in both
     * places.
     */
    fun toUsIndex(): USIndex {
        val index = USIndex()
        index.name = name
        index.code = code
        index.market = market
        index.exchange = exchange
        index.price = price
        index.upDrop = upDrop
        index.upDropPercent = upDropPercent
        index.open = open
        index.high = high
        index.low = low
        index.volume = volume
        index.date = date
        return index
    }
}
