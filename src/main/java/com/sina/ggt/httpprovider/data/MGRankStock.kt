package com.sina.ggt.httpprovider.data

/**
 * 美股排行的一只股票; profit is a rate, e.g. 0.05 for 5%.
 */
data class MGRankStock(
    val name: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val lastPrice: Double = 0.0,
    val profit: Double = 0.0,
    val volume: Double = 0.0,
    val totalShare: Double = 0.0
) {
    fun getFormatProfit(): Double {
        return profit * 100
    }

    fun getFormatVolume(): Double {
        return volume
    }

    fun getFormatTotalShare(): Double {
        return totalShare
    }
}

/**
 * 美股排行: position 0 gives the China concept stocks, 1 the tech stocks, each as one list per rank
 * tab: most risen, most fallen, by volume, by market value.
 */
data class MGRankResult(val china: List<List<MGRankStock>> = emptyList(), val tech: List<List<MGRankStock>> = emptyList()) {
    fun getStockList(position: Int): List<List<MGRankStock>> {
        return if (position == 0) china else tech
    }
}
