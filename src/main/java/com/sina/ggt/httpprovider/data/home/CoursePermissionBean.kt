/*
 * Course record whose startTime has no default, so callers must always supply it.
 */
package com.sina.ggt.httpprovider.data.home

data class CoursePermissionBean(
        val courseNo: String = "",
        val refId: String = "",
        val startTime: Long
)
