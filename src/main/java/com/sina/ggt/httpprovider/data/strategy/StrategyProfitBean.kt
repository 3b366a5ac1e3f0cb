/*
 * Holds one strategy's profit summary and its optional list of per-record entries, and passes them
 * through Android Parcels. writeToParcel writes the fields in a fixed order, and the companion
 * CREATOR reads them back in that same order, so the two must always change together. The nullable
 * list is written as a presence flag, then a count, then each item through StrategyProfitPOBean's
 * own writer and CREATOR.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 策略列表单条数据
 */


data class StrategyProfitBean(
        var strategyId: String = "",
        var strategyName: String = "",
        var sumProfitRate: Float,
        var lastProfitRate: Float,
        var lastWinRate: Float,
        var lastSummary: String,
        var strategyProfitPO: List<StrategyProfitPOBean>?,
        var teacherImage: String = "",
        var liveStatus: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object :Parcelable.Creator<StrategyProfitBean>{
            override fun createFromParcel(parcel: Parcel): StrategyProfitBean {
                // Arguments are read in exactly the order writeToParcel writes them; any mismatch
                // shifts every later field.
                return StrategyProfitBean(parcel.readString()!!,parcel.readString()!!,parcel.readFloat(),
                        parcel.readFloat(), parcel.readFloat(), parcel.readString()!!,
                        if (parcel.readInt() != 0) {
                            val size = parcel.readInt()
                            val list = ArrayList<StrategyProfitPOBean>(size)
                            // Runs size times, e.g. size 3 reads three items, consuming each
                            // item's fields inline from the same parcel.
                            for (i in size downTo 1) {
                                list.add(StrategyProfitPOBean.CREATOR.createFromParcel(parcel))
                            }
                            list
                        } else {
                            null
                        },
                        parcel.readString()!!,parcel.readInt()
                        )
            }
            override fun newArray(size: Int): Array<StrategyProfitBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }
   override fun writeToParcel(dest: Parcel, flags: Int) {
         dest.writeString(strategyId)
         dest.writeString(strategyName)
         dest.writeFloat(sumProfitRate)
         dest.writeFloat(lastProfitRate)
         dest.writeFloat(lastWinRate)
         dest.writeString(lastSummary)
         // Null writes only flag 0; an empty list writes flag 1 and then size 0.
         if (strategyProfitPO == null) {
             dest.writeInt(0)
         } else {
             dest.writeInt(1)
             dest.writeInt(strategyProfitPO!!.size)
             for (item in strategyProfitPO!!) {
                 item.writeToParcel(dest, 0)
             }
         }

        // These two fields come after the list, so the reader must consume the whole list before
        // them.
        dest.writeString(teacherImage)
        dest.writeInt(liveStatus)

   }
}
