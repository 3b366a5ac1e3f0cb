/*
 * Models an index component, plus the list and result wrappers around it; every property of the
 * three data classes has a default.
 */
package com.sina.ggt.httpprovider.data

/**
 * 美股指数成分股; profit is a rate, e.g. 0.05 for 5%.
 */
data class UsIndexComponent(
    val name: String = "",
    val symbol: String = "",
    val market: String = "",
    val exchange: String = "",
    val lastPrice: Double = 0.0,
    val profit: Double = 0.0
) {
    fun getFormatProfit(): Double {
        // Turns the rate into a percentage number, e.g. 0.0123 becomes 1.23.
        return profit * 100
    }
}

data class UsIndexComponentData(val data: List<UsIndexComponent> = emptyList())

data class UsIndexComponentResult(val result: Result<UsIndexComponentData>? = null)
