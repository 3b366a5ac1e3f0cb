/*
 * Pairs a total with its stock list, which is empty when omitted.
 */
package com.sina.ggt.httpprovider.data.course

data class AssetData(val total: Double,
                     val stocks: List<AssetDataStock> = emptyList())
