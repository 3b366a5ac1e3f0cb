/*
 * Describes hot sectors with a default on every property, so both types can be built with no
 * arguments.
 */
package com.sina.ggt.httpprovider.data

/**
 * 港美股热门板块; profit is a rate, e.g. 0.05 for 5%.
 */
data class GMHotPlate(
    val name: String = "",
    val code: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val profit: Double = 0.0,
    val maxUp: HotPlateMaxUp = HotPlateMaxUp()
) {
    /**
     * No rounding is applied: 0.25 gives 25.0.
     */
    fun getFormatProfit(): Double {
        return profit * 100
    }
}

data class GMHotPlateResult(val list: List<GMHotPlate> = emptyList())
