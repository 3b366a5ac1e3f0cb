/*
 * Response envelope: data and sys_time may be null, while the other fields default to empty.
 */
package com.sina.ggt.httpprovider.data.home

data class FormulaResult(
        val msg: String = "",
        val code: String = "",
        val identify: String = "",
        val data: FormulaDataBean? = null,
        val sys_time: String? = null
)
