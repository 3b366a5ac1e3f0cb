/*
 * Carries one live-course entry across a Parcel as fourteen positional fields. writeToParcel and
 * the CREATOR companion must list the fields in the same order, because nothing in the Parcel
 * labels them.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

data class CourseLiveBean(
    val courseType: Number = 2,
    val videoActive: Number = 0,
    val teacherName: String = "",
    val introductionImage: String = "",
    val message: String = "",
    val teacherNo: String = "",
    val photoUrl: String = "",
    val courseNo: String = "",
    val coverImage: String = "",
    val name: String = "",
    val payment: Number = 0,
    val refId: String = "",
    val periodNo: String = "",
    val status: String = ""
) : CourseBaseBean(), Parcelable {

    /**
     * The three Number fields use writeSerializable, so their runtime subtype travels with the
     * value. For example, the default courseType 2 is an Int and comes back as an Int. Moving any
     * write here shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeSerializable(courseType)
            writeSerializable(videoActive)
            writeString(teacherName)
            writeString(introductionImage)
            writeString(message)
            writeString(teacherNo)
            writeString(photoUrl)
            writeString(courseNo)
            writeString(coverImage)
            writeString(name)
            writeSerializable(payment)
            writeString(refId)
            writeString(periodNo)
            writeString(status)
        }
    }

    /**
     * Reads the fields positionally in declaration order, so each readString lands on the String
     * parameter that writeToParcel wrote at that position.
     */
    companion object CREATOR : Parcelable.Creator<CourseLiveBean> {
        override fun createFromParcel(parcel: Parcel): CourseLiveBean = parcel.run {
            // The non-null assertions hold only because every String field is non-null when
            // written; a Parcel built some other way could make them throw.
            CourseLiveBean(
                readSerializable() as Number,
                readSerializable() as Number,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readSerializable() as Number,
                readString()!!,
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<CourseLiveBean?> = arrayOfNulls(size)
    }
}
