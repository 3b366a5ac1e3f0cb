/*
 * Wraps the list of HSRankQuote rows under the key Datas.
 */
package com.sina.ggt.httpprovider.data

data class HSRankQuoteResult(
    val Datas: List<HSRankQuote>
)
