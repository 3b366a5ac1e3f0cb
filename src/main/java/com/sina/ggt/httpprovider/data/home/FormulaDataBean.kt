/*
 * Holds a single is_auth string, which is empty unless supplied.
 */
package com.sina.ggt.httpprovider.data.home

data class FormulaDataBean(
        val is_auth: String = ""
)
