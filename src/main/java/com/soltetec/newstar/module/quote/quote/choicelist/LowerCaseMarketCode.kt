/*
 * Guava Function that maps a stock to its lower-cased marketCode, giving null when the stock or
 * its code is null.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import com.lorneza.data.Stock
import com.google.common.base.Function

internal object LowerCaseMarketCode : Function<Stock?, String?> {
    override fun apply(input: Stock?): String? {
        return input?.marketCode?.toLowerCase()
    }
}
