/*
 * Holds the parameters of a ranked quote query and makes them Parcelable, so they can be passed
 * between Android components as four ints.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class HSRankQuoteRequest(
    val allAEi: Int,
    val RankType: Int = 0,
    val Start: Int = 0,
    val Lmt: Int = 10
) : Parcelable {

    companion object {

        const val AEI_HSB = 1000002
        const val AEI_ZHENFB = 1000003
        const val AEI_LBB = 1000004
        const val AEI_ZSB = 1000006
        const val AEI_ZFB = 1101

        @JvmField
        val CREATOR = object : Parcelable.Creator<HSRankQuoteRequest> {
            // Reads in the order writeToParcel writes: allAEi, RankType, Start, Lmt. Reordering
            // either side silently swaps values.
            override fun createFromParcel(parcel: Parcel): HSRankQuoteRequest {
                return HSRankQuoteRequest(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<HSRankQuoteRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(allAEi)
        parcel.writeInt(RankType)
        parcel.writeInt(Start)
        parcel.writeInt(Lmt)
    }

    override fun describeContents(): Int {
        return 0
    }

}
