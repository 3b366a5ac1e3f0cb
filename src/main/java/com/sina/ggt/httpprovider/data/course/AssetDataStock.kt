/*
 * One stock entry: text fields default to empty, while num and hold_avg_cost are required.
 */
package com.sina.ggt.httpprovider.data.course

data class AssetDataStock(val code: String = "",
                          val stock_name: String = "",
                          val avg_cost: String = "",
                          val num: Int,
                          val hold_avg_cost: Double)
