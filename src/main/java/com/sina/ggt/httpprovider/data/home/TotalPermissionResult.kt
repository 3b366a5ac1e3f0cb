/*
 * Carries a code, a msg and an ok flag with a nullable list of CoursePermissionBean.
 */
package com.sina.ggt.httpprovider.data.home

data class TotalPermissionResult(
        val code: Int,
        val msg: String = "",
        val ok: Boolean,
        val data: List<CoursePermissionBean>? = null)
