/*
 * One searched stock entry; every field is required, and inTime is a Long.
 */
package com.sina.ggt.httpprovider.data

data class HotSearchStock(
    val name: String,
    val code: String,
    val market: String,
    val exchange: String,
    val inTime: Long
)
