/*
 * Stock rows identified by code, plus a list wrapper; the defaults make every property non-null.
 */
package com.sina.ggt.httpprovider.data

/**
 * 美股相关个股; profit is a rate, e.g. 0.05 for 5%.
 */
data class GZStock(
    val name: String = "",
    val code: String = "",
    val market: String = "",
    val exchange: String = "",
    val lastPrice: Double = 0.0,
    val profit: Double = 0.0
) {
    /**
     * 0.5 becomes 50.0, with no rounding.
     */
    fun getFormatProfit(): Double {
        return profit * 100
    }
}

data class GZStockResult(val list: List<GZStock> = emptyList())
