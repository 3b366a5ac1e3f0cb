/*
 * Wraps the list of HotStockBean entries, which stays mutable after construction.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock

data class HotStockData(
        val list: MutableList<HotStockBean>
)
