/*
 * Wraps a list of ETFPlate entries and exposes a fixed category key string.
 */
package com.sina.ggt.httpprovider.data

/**
 * 美股列表ETF
 */
data class MGETFResult(val list: List<ETFPlate>) {

    companion object {
        const val CATEGORY = "etf_module"
    }
}
