/*
 * Holds one ranked quote row and derives display values from it.
 */
package com.sina.ggt.httpprovider.data

data class HSRankQuote(
    val Ei: Int,
    val Rate: Double,
    val LsPri: Double,
    val UpdTm: Long,
    val PreClPri: Double,
    val SecurityCode: String,
    val SecurityName: String
) {
    /**
     * Drops the two-character prefix that getExchange returns, so "AB1234" gives "1234"; a shorter
     * code throws.
     */
    fun getCode(): String {
        return SecurityCode.substring(2)
    }

    fun getExchange(): String {
        return SecurityCode.substring(0, 2)
    }

    fun getFormatRate(): Double {
        return Rate * 100
    }
}
