/*
 * Describes one teacher live entry; omitted fields default to empty strings, and the attribute
 * defaults to null.
 */
package com.sina.ggt.httpprovider.data.home

data class TeacherLiveBean(
    val id: String = "",
    val introduction: String = "",
    val logo: String = "",
    val name: String = "",
    val attribute: TeacherLiveBeanAttribute? = null,
    val status: String = "")
