/*
 * Carries one room video record as an immutable value whose string fields all default to empty.
 */
package com.sina.ggt.httpprovider.data.home

/**
 * videoActive has no default, so every construction must pass it, while all other fields may be
 * omitted.
 */
data class RoomVideoBeanInfo(
    val videoActive: Int,
    val extUrl: String = "",
    val roomNo: String = "",
    val updateUser: String = "",
    val updateTime: String = "",
    val createTime: String = "",
    val json: String = "",
    val createUser: String = "",
    val id: String = "",
    val userType: String = "",
    val config: String = "",
    val introduction: String = "",
    val periodNo: String = "",
    val status: String = ""
)
