/*
 * Maps a nullable stock to its lowercased market code, or null, for Guava collection transforms.
 */
package com.soltetec.newstar.module.subject.stock

import com.lorneza.data.Stock
import com.google.common.base.Function

internal object MarketCodeFunction : Function<Stock?, String?> {

    override fun apply(input: Stock?): String? {
        input?.run {
            return input.getMarketCode()?.toLowerCase()
        }
        return null
    }
}
