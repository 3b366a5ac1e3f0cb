/*
 * Holds one ranked stock row as raw strings and turns chg into a number.
 */
package com.sina.ggt.httpprovider.data

data class GGRankMainStock(
    val symbol: String,
    val market: String,
    val exchange: String,
    val price: String,
    val chg: String,
    val cn_name: String,
    val diff: String,
    val amount: String,
    val open: String
) {
    /**
     * Empty chg yields 0.0; otherwise "%" is stripped before parsing, so "-1.25%" gives -1.25.
     */
    fun getFormatProfit(): Double {
        return if (chg.isEmpty()) 0.0 else chg.replace("%", "").toDouble()
    }
}
