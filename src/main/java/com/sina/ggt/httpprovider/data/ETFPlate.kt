package com.sina.ggt.httpprovider.data

/**
 * 美股ETF板块 and its best rising ETFs.
 */
data class ETFPlate(
    val name: String = "",
    val code: String = "",
    val exchange: String = "",
    val maxUp: ETFMaxUpList = ETFMaxUpList()
)

data class ETFMaxUpList(val list: List<ETFMaxUp>? = null)

/**
 * profit is a rate, e.g. 0.05 for 5%.
 */
data class ETFMaxUp(
    val name: String = "",
    val exchange: String = "",
    val diff: Double = 0.0,
    val profit: Double = 0.0
) {
    fun getFormatProfit(): Double {
        return profit * 100
    }
}
