/*
 * Carries a video's url, cover URL and duration as strings, parcelled in that fixed order.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class RingVideoUrlBean(var url: String, var coverURL: String, var duration: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel data is positional, so this write order must match the read order in
        // createFromParcel.
        dest.writeString(this.url)
        dest.writeString(this.coverURL)
        dest.writeString(this.duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RingVideoUrlBean> = object : Parcelable.Creator<RingVideoUrlBean> {
            override fun createFromParcel(source: Parcel): RingVideoUrlBean {
                // Reads url, coverURL and duration in write order; each !! asserts non-null to
                // satisfy the non-null constructor parameters.
                return RingVideoUrlBean(source.readString()!!, source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<RingVideoUrlBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
