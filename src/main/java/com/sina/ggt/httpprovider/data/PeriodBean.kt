/*
 * Holds one period record with its display text, numbering, sort order, status and create/update
 * audit fields.
 */
package com.sina.ggt.httpprovider.data

/**
 * All properties are mutable and non-null, so each must be supplied when constructing.
 */
data class PeriodBean(
    var attribute: Attribute,
    var coverImage: String,
    var createTime: Long,
    var createUser: String,
    var id: Int,
    var introduction: String,
    var periodName: String,
    var periodNo: String,
    var remark: String,
    var roomNo: String,
    var sortNum: Int,
    var status: Int,
    var updateTime: Long,
    var updateUser: String
)
