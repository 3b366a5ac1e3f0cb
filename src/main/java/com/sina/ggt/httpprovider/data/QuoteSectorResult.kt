/*
 * Wraps a list of sectors as one result object.
 */
package com.sina.ggt.httpprovider.data

data class QuoteSectorResult(
        val list: List<QuoteSector>
)
