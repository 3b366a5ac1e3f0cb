/*
 * Receiver-style forms of the StockPercentKt functions; a null Stock is passed through unchanged.
 */
@file:JvmName("StockPercentExtensions")

package com.soltetec.newstar.support.util

import com.lorneza.data.Stock

fun Double.getPercentColor(): Int = StockPercentKt.getPercentColor(this)

fun Double.getPercentTextColorPlain(): Int = StockPercentKt.getPercentTextColorPlain(this)

fun Stock?.getStockLabelIcon(): Int = StockPercentKt.getStockLabelIcon(this)
