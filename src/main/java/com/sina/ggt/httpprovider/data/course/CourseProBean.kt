/*
 * Describes one course record; every field has a default, so it can be built empty and passed as a
 * Parcelable.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parceling covers only these constructor properties.
 */
@Parcelize
data class CourseProBean(
    val courseType: Number = 3,
    val courseNo: String = "",
    val relateCourse: String = "",
    val introductionImage: String = "",
    val name: String = "",
    val payment: Number = 0,
    val refId: String = ""
) : CourseBaseBean(), Parcelable
