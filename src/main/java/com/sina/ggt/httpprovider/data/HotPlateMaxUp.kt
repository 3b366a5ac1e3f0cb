/*
 * Holds one instrument's rise data with empty or zero defaults; getFormatProfit scales maxUpValue
 * by 100, so 0.05 gives 5.0.
 */
package com.sina.ggt.httpprovider.data

data class HotPlateMaxUp(
    val maxUpInstru: String = "",
    val maxUpExchang: String = "",
    val maxUpValue: Double = 0.0,
    val maxUp: Double = 0.0,
    val maxUpInstruName: String = "",
    val maxUpLastPrice: Double = 0.0
) {

    fun getFormatProfit(): Double {
        return maxUpValue * 100
    }
}
