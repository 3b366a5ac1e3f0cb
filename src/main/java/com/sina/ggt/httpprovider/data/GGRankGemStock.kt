/*
 * Holds one ranked stock row as raw strings and parses its percent change.
 */
package com.sina.ggt.httpprovider.data

data class GGRankGemStock(
    val name: String,
    val symbol: String,
    val market: String,
    val exchange: String,
    val lasttrade: String,
    val changepercent: String,
    val pricechange: String
) {
    /**
     * Parses changepercent as is, so any non-numeric text throws NumberFormatException.
     */
    fun getFormatProfit(): Double {
        return changepercent.toDouble()
    }
}
