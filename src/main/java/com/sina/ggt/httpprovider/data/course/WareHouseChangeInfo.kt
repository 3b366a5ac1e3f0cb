/*
 * Wraps a WareHouseStockInfo list, empty by default, with total, pages, num and page kept as
 * strings.
 */
package com.sina.ggt.httpprovider.data.course

data class WareHouseChangeInfo(
    val data: List<WareHouseStockInfo> = emptyList(),
    val total: String = "",
    val pages: String = "",
    val num: String = "",
    val page: String = "",

    )
