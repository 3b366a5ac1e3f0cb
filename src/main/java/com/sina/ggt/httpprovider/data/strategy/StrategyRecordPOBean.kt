/*
 * Holds one stock's entry in a strategy record: its name, code, in and reap times as longs, and
 * its section gain. writeToParcel and CREATOR share one field order. StrategyRecordBean writes
 * these fields inline after its item count.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

data class StrategyRecordPOBean(
        var stockName: String,
        var stockCode: String,
        var inTime: Long,
        var reapTime: Long,
        var sectionGain: Number) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(stockName)
        writeString(stockCode)
        writeLong(inTime)
        writeLong(reapTime)
        // The Serializable write keeps the gain's concrete Number type.
        writeSerializable(sectionGain)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrategyRecordPOBean> = object : Parcelable.Creator<StrategyRecordPOBean> {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order
            // above.
            override fun createFromParcel(source: Parcel): StrategyRecordPOBean = StrategyRecordPOBean(
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readLong(),
                    source.readSerializable() as Number
            )

            override fun newArray(size: Int): Array<StrategyRecordPOBean?> = arrayOfNulls(size)
        }
    }
}
