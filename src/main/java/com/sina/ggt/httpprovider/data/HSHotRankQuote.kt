package com.sina.ggt.httpprovider.data

/**
 * 恒生热门排名的一行; prices and amounts come as text.
 */
data class HSHotRankQuote(
    val name: String = "",
    val code: String = "",
    val exchange: String = "",
    val price: String = "0",
    val prevClose: String = "0",
    val open: String = "0",
    val highest: String = "0",
    val lowest: String = "0",
    val priceLimit: String = "0",
    val changeAmount: String = "0",
    val amount: String = "0",
    val volume: Double = 0.0
) {
    /**
     * Volume in hands of 100 shares.
     */
    fun getFormatVolume(): Double {
        return volume / 100
    }
}
