/*
 * Splits courses into paid and free lists, both required and mutable.
 */
package com.sina.ggt.httpprovider.data.course

data class CourseData(
        var payment: MutableList<CourseBean>,
        var free: MutableList<CourseBean>
)
