/*
 * Passes five String fields between Android components through a Parcel, where writeToParcel
 * writes them in declaration order and the nested Creator reads them back in that same order, so
 * both lists must change together.
 */
package com.sina.ggt.httpprovider.data.course.opinion

import android.os.Parcel
import android.os.Parcelable

data class OpinionIntentBean(
    var courseNo: String = "",
    var columnCodes: String = "",
    var columnName: String = "",
    var refId: String = "",
    var source: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseNo)
        parcel.writeString(columnCodes)
        parcel.writeString(columnName)
        parcel.writeString(refId)
        parcel.writeString(source)
    }

    class Creator : Parcelable.Creator<OpinionIntentBean> {
        /**
         * Each readString result is asserted non-null, so a null or missing string in the parcel
         * throws instead of yielding a bean.
         */
        override fun createFromParcel(parcel: Parcel): OpinionIntentBean {
            return OpinionIntentBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OpinionIntentBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OpinionIntentBean> = Creator()
    }
}
