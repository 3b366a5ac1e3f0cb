/*
 * Describes one course entry as a Parcelable data class with defaults for every field, so it can
 * pass between Android components.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseNewsBean(



        val courseType: Number = 1,
        val courseNo: String = "",
        val introductionImage: String = "",
        val coverImage: String = "",
        val name: String = "",
        val payment: Number = 0,
        val refId: String = "",
        val isVoice: String = ""

        ) : CourseBaseBean(), Parcelable
