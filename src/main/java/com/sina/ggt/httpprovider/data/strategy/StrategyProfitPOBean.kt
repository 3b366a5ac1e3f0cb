/*
 * Holds one dated entry of profit rate, win rate and summary, and passes it through Android
 * Parcels, usually nested inside StrategyProfitBean's list. The two Number fields go through
 * writeSerializable and readSerializable, so their boxed concrete type is restored as written.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

data class StrategyProfitPOBean(
        // 盈亏比例
        var profitRate: Number,
        // 胜率
        var winRate: Number,
        // 日期时间
        var profitDate: Long,
        // 备注
        var summary: String = ""


) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StrategyProfitPOBean> {
            override fun createFromParcel(parcel: Parcel): StrategyProfitPOBean {
                // Reads in writeToParcel's order: two serialized numbers, then the date, then the
                // summary.
                return StrategyProfitPOBean(parcel.readSerializable() as Number,parcel.readSerializable() as Number,parcel.readLong(),parcel.readString()!!)
           }

            override fun newArray(size: Int): Array<StrategyProfitPOBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parameter named writeToParcel is the destination parcel.
     */
    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        writeToParcel.writeSerializable(profitRate)
        writeToParcel.writeSerializable(winRate)
        writeToParcel.writeLong(profitDate)
        writeToParcel.writeString(summary)
    }
}
