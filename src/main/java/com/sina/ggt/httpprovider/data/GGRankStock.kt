package com.sina.ggt.httpprovider.data

/**
 * 港股排行的一只股票; price and change come as text.
 */
data class GGRankStock(
    val name: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val price: String = "0",
    val changePercent: String = "0"
) {
    fun getFormatChange(): Double {
        return changePercent.toDoubleOrNull() ?: 0.0
    }
}

/**
 * 港股排行: position 0 gives the main board, 1 the GEM board.
 */
data class GGRankResult(val main: List<GGRankStock> = emptyList(), val gem: List<GGRankStock> = emptyList()) {
    fun getStockList(position: Int): List<GGRankStock> {
        return if (position == 0) main else gem
    }
}
