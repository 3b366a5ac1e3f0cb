@file:JvmName("StockPercentFunctions")

package com.soltetec.newstar.support.util

import com.lorneza.data.Stock

/**
 * The colour of a change: up red, down green, flat grey (as [StockPercentKt.getPercentColor]).
 */
fun getPercentColor(value: Double): Int = StockPercentKt.getPercentColor(value)

fun getPercentTextColorPlain(value: Double): Int = StockPercentKt.getPercentTextColorPlain(value)

/**
 * The market label icon of a stock (as [StockPercentKt.getStockLabelIcon]).
 */
fun getStockLabelIcon(stock: Stock?): Int = StockPercentKt.getStockLabelIcon(stock)
