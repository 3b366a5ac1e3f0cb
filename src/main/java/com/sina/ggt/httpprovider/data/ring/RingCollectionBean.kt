/*
 * Carries a total count and a list of CollectionBean entries, and packs both into an Android
 * Parcel and rebuilds them from one, so the pair can be passed between components.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class RingCollectionBean(
    var total: Long,
    var data: List<CollectionBean>
) : Parcelable {

    /**
     * Writes total, then the list size, then each entry in list order; createFromParcel reads back
     * in this same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(total)
        writeInt(data.size)
        for (item in data) {
            item.writeToParcel(this, 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RingCollectionBean> = object : Parcelable.Creator<RingCollectionBean> {
            override fun createFromParcel(source: Parcel): RingCollectionBean {
                return RingCollectionBean(
                    source.readLong(),
                    // element count followed by the elements themselves
                    MutableList(source.readInt()) { CollectionBean.CREATOR.createFromParcel(source) }
                )
            }

            override fun newArray(size: Int): Array<RingCollectionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
