/*
 * Carries one strategy with its stock contents across Android Parcels. writeToParcel and the
 * Parcel constructor, reached through CREATOR, handle the fields in one fixed order, so any field
 * change must be made on both sides. Nested StrategyContent items use that class's own parcel
 * code.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

data class StrategyBean(

        var strategyId: String = "",
        var strategyName: String = "",
        var content: List<StrategyContent>?,
        var teacherImage: String = "",
        var indexNo: Int,
        var sumProfitRate: Double,      //收益率

        var liveStatus:Number = 0,

        var isSelected:Boolean = false

) : Parcelable {

    /**
     * Each readString()!! throws if a null string was written; writeToParcel only writes these
     * non-null properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            // presence flag, then size and items, as written by writeToParcel
            if (parcel.readInt() != 0) {
                // For a list of two items the stream holds 1, then 2, then both items in turn.
                val size = parcel.readInt()
                val list = ArrayList<StrategyContent>(size)
                repeat(size) { list.add(StrategyContent.CREATOR.createFromParcel(parcel)) }
                list
            } else null,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readSerializable() as Number,
            parcel.readInt()!=0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(strategyId)
        dest.writeString(strategyName)
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val content = this.content
        if (content != null) {
            dest.writeInt(1)
            dest.writeInt(content.size)
            for (content1 in content) {
                content1.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(teacherImage)
        dest.writeInt(indexNo)
        dest.writeDouble(sumProfitRate)
        // Written as a serialized object and read back with a cast to Number, keeping its boxed
        // type.
        dest.writeSerializable(liveStatus)
        dest.writeInt(if(isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StrategyBean> {
        override fun createFromParcel(parcel: Parcel): StrategyBean {
            return StrategyBean(parcel)
        }

        override fun newArray(size: Int): Array<StrategyBean?> {
            return arrayOfNulls(size)
        }
    }
}
