/*
 * Hot-stock rows plus a list wrapper that defaults to an empty list rather than null.
 */
package com.sina.ggt.httpprovider.data

/**
 * 港美股热门股票; profit is a rate, e.g. 0.05 for 5%.
 */
data class GMHotStock(
    val name: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val price: Double = 0.0,
    val diff: Double = 0.0,
    val profit: Double = 0.0
) {
    /**
     * Returns the percent as a plain double: -0.5 gives -50.0.
     */
    fun getFormatProfit(): Double {
        return profit * 100
    }
}

data class GMHotStockResult(val list: List<GMHotStock> = emptyList())
