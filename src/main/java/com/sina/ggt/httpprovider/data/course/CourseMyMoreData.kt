/*
 * Wraps a message, an Int code and a list of package courses for Parcel transport. The message and
 * code are written first, then the list count and the items, and createFromParcel reads them back
 * in that same order.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

data class CourseMyMoreData(
    val msg: String = "",
    val code: Int = -1,
    val data: List<CoursePackageBean>
) : Parcelable {

    /**
     * Items are written without type tags, so the reader must rebuild each one as a
     * CoursePackageBean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(msg)
            writeInt(code)
            writeInt(data.size)
            data.forEach {
                it.writeToParcel(this, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseMyMoreData> {
        override fun createFromParcel(parcel: Parcel): CourseMyMoreData {
            // The non-null assertion relies on msg being a non-null String when it was written.
            val msg = parcel.readString()!!
            val code = parcel.readInt()
            val data = arrayListOf<CoursePackageBean>().apply {
                val size = parcel.readInt()
                for (i in size downTo 1) {
                    add(parcel.readParcelized<CoursePackageBean>())
                }
            }
            return CourseMyMoreData(
                msg,
                code,
                data
            )
        }

        override fun newArray(size: Int): Array<CourseMyMoreData?> = arrayOfNulls(size)
    }
}
