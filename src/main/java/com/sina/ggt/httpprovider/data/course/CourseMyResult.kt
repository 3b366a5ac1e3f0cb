package com.sina.ggt.httpprovider.data.course

/**
 * Description: used to return user's courses info
 */

data class CourseMyResult<T>(
        val msg: String = "",
        val code: Int = -1,
        val identify: String = "",
        val data: T,//可能是列表或者其他数据
        var sys_time: String
)
