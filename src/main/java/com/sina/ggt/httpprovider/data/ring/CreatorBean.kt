/*
 * Moves a creator profile across Android Parcels and also supports Java serialization. Numeric
 * fields are typed Number, so they travel as Serializable objects that keep their runtime class,
 * while text fields travel as strings. writeToParcel and the Parcel constructor must list the
 * fields in the same order, because the parcel stores no field names.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CreatorBean(var cTime: Number,
                       var image: String,
                       var info: String,
                       var nickName: String,
                       var sex: Number,
                       var status: Number,
                       var uTime: Number,
                       var userCode: String,
                       var teacherCode: String,
                       var type: Number,
                       var forbidden: Number
) : Parcelable, Serializable {
    /**
     * Each readSerializable result is cast to Number, so a null value makes the cast throw, and !!
     * does the same for null strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readSerializable() as Number,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Number,
            parcel.readSerializable() as Number,
            parcel.readSerializable() as Number,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Number,
            parcel.readSerializable() as Number
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The cast works for the standard boxed numbers such as Int or Long, which implement
        // Serializable. A Number subclass that does not implement it would throw here.
        parcel.writeSerializable(cTime as Serializable)
        parcel.writeString(image)
        parcel.writeString(info)
        parcel.writeString(nickName)
        parcel.writeSerializable(sex as Serializable)
        parcel.writeSerializable(status as Serializable)
        parcel.writeSerializable(uTime as Serializable)
        parcel.writeString(userCode)
        parcel.writeString(teacherCode)
        parcel.writeSerializable(type as Serializable)
        parcel.writeSerializable(forbidden as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreatorBean> {
            override fun createFromParcel(parcel: Parcel): CreatorBean {
                return CreatorBean(parcel)
            }

            override fun newArray(size: Int): Array<CreatorBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
