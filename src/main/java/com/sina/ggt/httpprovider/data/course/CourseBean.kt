/*
 * Holds one course's fields and carries them across an Android Parcel. The Parcel constructor
 * reads values in exactly the order writeToParcel writes them, so both must change together, and
 * CREATOR passes each parcel to that constructor.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

data class CourseBean(
        var courseType: Number = 0,
        var courseNo: String = "",
        var introductionImage: String = "",
        var coverImage: String = "",
        var name: String = "",
        var payment: Number = 0,
        var refId: String = "",
        var aliVideo: CourseIntroduceData.CourseSubBean? = null,
        var autoPlay: Boolean? = null
) : Parcelable {
    /**
     * Reads fields by position: courseType and payment come back as whichever Number subclass was
     * serialized.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as Number,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readSerializable() as Number,
            source.readString()!!,
            source.readParcelable<CourseIntroduceData.CourseSubBean>(CourseBean::class.java.classLoader),
            // a leading flag tells whether autoPlay was written at all
            if (source.readInt() != 0) source.readInt() != 0 else null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(courseType)
        writeString(courseNo)
        writeString(introductionImage)
        writeString(coverImage)
        writeString(name)
        writeSerializable(payment)
        writeString(refId)
        writeParcelable(aliVideo, flags)
        // The local copy allows a smart cast. A null autoPlay writes only 0, false writes 1 then
        // 0, and true writes 1 then 1.
        val autoPlay = autoPlay
        if (autoPlay != null) {
            writeInt(1)
            writeInt((if (autoPlay) 1 else 0))
        } else {
            writeInt(0)
        }
        Unit
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseBean> = object : Parcelable.Creator<CourseBean> {
            override fun createFromParcel(source: Parcel): CourseBean = CourseBean(source)
            override fun newArray(size: Int): Array<CourseBean?> = arrayOfNulls(size)
        }
    }
}
