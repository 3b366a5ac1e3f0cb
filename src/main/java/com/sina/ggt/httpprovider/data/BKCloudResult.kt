/*
 * Wraps a list of BKCloud entries in the datas field.
 */
package com.sina.ggt.httpprovider.data

data class BKCloudResult(
        val datas: List<BKCloud>
)
