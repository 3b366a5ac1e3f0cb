package com.sina.ggt.httpprovider.data.course

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Description: 课程包
 */

@Parcelize
data class CoursePackageBean(

        val courseType: Number = 0,
        val courseNo: String = "",
        val introductionImage: String = "",
        val coverImage: String = "",
        val name: String = "",
        val payment: Number = 0

        ) : CourseBaseBean(), Parcelable
