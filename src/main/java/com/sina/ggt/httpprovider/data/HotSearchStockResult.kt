/*
 * Wraps the list of HotSearchStock entries under the key list.
 */
package com.sina.ggt.httpprovider.data

data class HotSearchStockResult(
    val list: List<HotSearchStock>
)
