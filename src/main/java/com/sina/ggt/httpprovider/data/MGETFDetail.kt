/*
 * Immutable ETF quote row with a derived, scaled profit.
 */
package com.sina.ggt.httpprovider.data

/**
 * ETF行情详情
 */
data class MGETFDetail(
    val code: String,
    val name: String,
    val market: String,
    val exchange: String,
    val lastPrice: Double,
    val profit: Double,
    val diff: Double
) {
    /**
     * profit乘以100
     */
    fun getFormatProfit(): Double {
        // For example, a profit of 0.0123 returns 1.23; the stored field is left unchanged.
        return profit * 100
    }
}
