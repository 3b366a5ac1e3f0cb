@file:JvmName("StockExtFunctions")

package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import com.lorneza.data.Stock

/**
 * The top-level forms that Kotlin callers import; StockExtKt holds the logic.
 */
fun getDisPalycode(stock: Stock): String = StockExtKt.getDisPalycode(stock)

fun getExchangeSymbol(stock: Stock): String = StockExtKt.getExchangeSymbol(stock)
