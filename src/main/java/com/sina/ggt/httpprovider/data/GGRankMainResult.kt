/*
 * Wraps GGRankMainStock rows in two nested Result layers, with sort keys for rise and drop.
 */
package com.sina.ggt.httpprovider.data

data class GGRankMainResult(val result: Result<Result<List<GGRankMainStock>>>) {
    companion object {
        const val SORT_KEY_PERCENT = "hk_rise"
        const val SORT_KEY_PERCENT_DROP = "hk_drop"
    }
}
