/*
 * Moves a strategy's id, name, intro, summed gain and optional list of per-stock records through
 * an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 * The list's items are written inline through StrategyRecordPOBean's own parcel methods.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

data class StrategyRecordBean(
        var strategyId: String = "",
        var strategyName: String = "",
        var recordIntro: String,
        var sumSectionGain: Number,
        var strategyRecordPO: MutableList<StrategyRecordPOBean>?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(strategyId)
        writeString(strategyName)
        writeString(recordIntro)
        // Written as a Serializable so the Number's runtime class, such as Double, is kept; the
        // reader casts it back to Number.
        writeSerializable(sumSectionGain)
        val records = strategyRecordPO
        // A null list writes only flag 0, while an empty list writes 1 then 0, so the reader can
        // restore null and empty as different values.
        if (records == null) {
            writeInt(0)
        } else {
            // presence flag, then item count, then each item in place
            writeInt(1)
            writeInt(records.size)
            for (record in records) {
                record.writeToParcel(this, 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrategyRecordBean> = object : Parcelable.Creator<StrategyRecordBean> {
            override fun createFromParcel(source: Parcel): StrategyRecordBean {
                val strategyId = source.readString()!!
                val strategyName = source.readString()!!
                val recordIntro = source.readString()!!
                val sumSectionGain = source.readSerializable() as Number
                // Example: flag 1 and count 2 read two records, flag 1 and count 0 give an empty
                // list, and flag 0 gives null.
                val records = if (source.readInt() != 0) {
                    var count = source.readInt()
                    val list = ArrayList<StrategyRecordPOBean>(count)
                    // Counts down from the read size, so each record is read from the parcel in
                    // the order it was written.
                    while (count != 0) {
                        list.add(StrategyRecordPOBean.CREATOR.createFromParcel(source))
                        count--
                    }
                    list
                } else null
                return StrategyRecordBean(strategyId, strategyName, recordIntro, sumSectionGain, records)
            }

            override fun newArray(size: Int): Array<StrategyRecordBean?> = arrayOfNulls(size)
        }
    }
}
