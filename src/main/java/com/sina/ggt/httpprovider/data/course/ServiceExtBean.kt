/*
 * Passes a status and a live address through a Parcel: writeToParcel stores both strings and
 * CREATOR rebuilds the object from them.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

data class ServiceExtBean(val status: String = "",
                          val live_addr: String = "") : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(live_addr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceExtBean> = Creator()
    }

    class Creator : Parcelable.Creator<ServiceExtBean> {
        override fun createFromParcel(parcel: Parcel): ServiceExtBean {
            // Reads must follow the write order, status then live_addr, and a null string read
            // here throws through !!.
            return ServiceExtBean(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ServiceExtBean?> {
            return arrayOfNulls(size)
        }
    }
}
