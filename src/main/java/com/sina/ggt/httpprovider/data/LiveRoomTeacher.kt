/*
 * Parcelable profile of a live-room teacher; @Parcelize generates parcel writing and reading for
 * all seven mutable properties.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LiveRoomTeacher(
        var id: Long,
        var photoUrl: String,
        var teacherName: String,
        var teacherNo: String,
        var achieveTitle: String,
        var achieveRemark: String,
        var introduction: String
) : Parcelable
