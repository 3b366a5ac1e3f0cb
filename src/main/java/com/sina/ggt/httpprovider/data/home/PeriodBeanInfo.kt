/*
 * Carries one period's record as an immutable value, with every field a string that defaults to
 * empty.
 */
package com.sina.ggt.httpprovider.data.home

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor, and copy
 * can change any subset of fields.
 */
data class PeriodBeanInfo(
        val roomNo: String = "",
        val periodName: String = "",
        val updateUser: String = "",
        val remark: String = "",
        val updateTime: String = "",
        val createTime: String = "",
        val coverImage: String = "",
        val createUser: String = "",
        val id: String = "",
        val introduction: String = "",
        val periodNo: String = "",
        val status: String = ""
)
