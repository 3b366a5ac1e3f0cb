/*
 * Wraps ProgramInfo entries, which default to an empty list when omitted.
 */
package com.sina.ggt.httpprovider.data.course

data class CourseListResult(
        val program: List<ProgramInfo> = emptyList()
)
