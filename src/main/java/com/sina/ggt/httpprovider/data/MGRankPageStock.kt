/*
 * Rank-page rows whose numbers stay text, plus a wrapper whose list is named symbol.
 */
package com.sina.ggt.httpprovider.data

/**
 * 美股列表一级页面的一只股票; price and change come as text.
 */
data class MGRankPageStock(
    val cn_name: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val price: String = "0",
    val chg: String = "0"
) {
    /**
     * Parses chg with no scaling: "1.5" gives 1.5, and non-numeric text such as "N/A" gives 0.0.
     */
    fun getFormatProfit(): Double {
        return chg.toDoubleOrNull() ?: 0.0
    }
}

data class MGRankPageStockResult(val symbol: List<MGRankPageStock> = emptyList())
