/*
 * Passes a ring feed entry, including its nested creator and news objects, between Android
 * components as a Parcel, and also marks it Serializable. writeToParcel lays the fields out in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order. The nested
 * parts are handed to the CREATOR and writeToParcel of CreatorBean and NewsBean. Any change to the
 * field order on one side must be mirrored on the other.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

data class RingBean(var areas: List<Number>,
                    var contentType: Int,
                    var creator: CreatorBean?,
                    var creatorCode: String,
                    var creatorType: Int,
                    var id: String,
                    var newsBean: NewsBean,
                    var recommendation: Int,
                    var reviews: List<String>,
                    var createTime: Long,
                    var reviewCount: Long,
                    var supportCount: Long,
                    var columnCodes: List<String>,
                    var collectionCount: String?,
                    var isCollection: Int,
                    var refresh: Boolean = false) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RingBean> {
            override fun createFromParcel(parcel: Parcel): RingBean {
                // areas are written as a count followed by one serializable per item
                var count = parcel.readInt()
                val areas = ArrayList<Number>(count)
                // Counts down from the written size, so a size of 0 yields an empty list. For 3
                // areas it reads three serializables and stops when count reaches 0.
                while (count != 0) {
                    areas.add(parcel.readSerializable() as Number)
                    count--
                }
                // Kotlin evaluates these arguments left to right, so each read takes the next slot
                // in the order writeToParcel wrote it. The int read just before creator decides
                // whether CreatorBean data follows.
                return RingBean(areas, parcel.readInt(),
                        if (parcel.readInt() != 0) CreatorBean.CREATOR.createFromParcel(parcel) else null,
                        parcel.readString()!!, parcel.readInt(), parcel.readString()!!, NewsBean.CREATOR.createFromParcel(parcel),
                        parcel.readInt(), parcel.createStringArrayList()!!, parcel.readLong(),
                        parcel.readLong(), parcel.readLong(), parcel.createStringArrayList()!!,
                        parcel.readString(), parcel.readInt(), parcel.readInt() != 0)
            }


            override fun newArray(size: Int): Array<RingBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(areas.size)
        for (item in areas) {
            parcel.writeSerializable(item)
        }
        parcel.writeInt(contentType)
        // A 1 or 0 marker comes before creator so the reader knows whether nested creator data
        // follows; a null creator writes only the 0.
        if (creator != null) {
            parcel.writeInt(1)
            creator!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(creatorCode)
        parcel.writeInt(creatorType)
        parcel.writeString(id)
        newsBean.writeToParcel(parcel, 0)
        parcel.writeInt(recommendation)
        parcel.writeStringList(reviews)
        parcel.writeLong(createTime)
        parcel.writeLong(reviewCount)
        parcel.writeLong(supportCount)
        parcel.writeStringList(columnCodes)
        parcel.writeString(collectionCount)
        parcel.writeInt(isCollection)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (refresh) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
