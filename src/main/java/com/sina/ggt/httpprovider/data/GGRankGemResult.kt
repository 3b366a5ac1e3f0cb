/*
 * Wraps GGRankGemStock rows in a Result; both sort keys equal that stock's field names.
 */
package com.sina.ggt.httpprovider.data

data class GGRankGemResult(val result: Result<List<GGRankGemStock>>) {
    companion object {
        const val SORT_KEY_PERCENT = "changepercent"
        const val SORT_KEY_PRICE = "lasttrade"
    }
}
