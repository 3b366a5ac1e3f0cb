/*
 * Models a sector quote with its member stocks.
 */
package com.sina.ggt.httpprovider.data

import org.joda.time.DateTime

/**
 * The default updateTime is the construction instant in epoch milliseconds, so default instances
 * created at different times are unequal.
 */
data class QuoteSector(
        var name: String = "",
        val id: String = "",
        val code: String = "",
        val market: String = "",
        val type: String = "",
        var introduction: String = "",
        val updateTime: Long = DateTime().millis,
        val upDown: Double = 0.0,
        var elementStocks: List<ElementStock> = emptyList()
)
