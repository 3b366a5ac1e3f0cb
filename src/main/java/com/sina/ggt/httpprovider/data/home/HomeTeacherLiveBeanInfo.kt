/*
 * Carries one videoActive string that defaults to empty when not supplied.
 */
package com.sina.ggt.httpprovider.data.home

data class HomeTeacherLiveBeanInfo(
        val videoActive: String = ""
)
