/*
 * Immutable value holder in which wgt_before, deal_price and wgt_after are required Doubles with
 * no default, while every other field is a String defaulting to empty.
 */
package com.sina.ggt.httpprovider.data.course

data class WareHouseStockInfo(
    val symbol: String = "",
    val reason: String = "",
    val transaction_cost: String = "",
    val wgt_before: Double,
    val stock_name: String = "",
    val deal_price: Double,
    val c_time: String = "",
    val hold_avg_cost: String = "",
    val pln_id: String = "",
    val type: String = "",
    val deal_amount: String = "",
    val id: String = "",
    val profit: String = "",
    val status: String = "",
    val wgt_after: Double
)
