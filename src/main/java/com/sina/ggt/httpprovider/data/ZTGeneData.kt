/*
 * Carries a date string and four doubles, and implements Parcelable so the record can pass through
 * an Android Parcel; createFromParcel and writeToParcel must keep the same field order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class ZTGeneData(var TopStopClDate: String, var TopYearNum: Double, var TopStopRate: Double, var TopStopOpRate: Double, var TopStopClRate: Double) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ZTGeneData> = object : Parcelable.Creator<ZTGeneData> {

            // Reads the fields in the order writeToParcel writes them; because of the !!, a null
            // date string read back throws.
            override fun createFromParcel(parcel: Parcel): ZTGeneData {
                return ZTGeneData(
                        parcel.readString()!!, parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<ZTGeneData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written first, so the read side must read it first too.
        dest.writeString(TopStopClDate)
        dest.writeDouble(TopYearNum)
        dest.writeDouble(TopStopRate)
        dest.writeDouble(TopStopOpRate)
        dest.writeDouble(TopStopClRate)
    }

}
