/*
 * Carries one collected news item's fields across Android component boundaries by flattening them
 * into a Parcel and rebuilding them through CREATOR. writeToParcel and createFromParcel must
 * handle the same seven values in the same order, because a Parcel stores no field names.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class NewsContentCollectionBean(var title: String,
                                     var address: String? = "",
                                     var headImage: String,
                                     var newsCode: String?,
                                     var duration: Long,
                                     var remark: String,
                                     var createTime: Long) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsContentCollectionBean> {
            override fun createFromParcel(parcel: Parcel): NewsContentCollectionBean {
                // title, headImage and remark are forced non-null with !!, so a null in any of
                // those string slots throws NullPointerException here, while address and newsCode
                // may come back null.
                return NewsContentCollectionBean(parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readLong(), parcel.readString()!!, parcel.readLong())
            }

            override fun newArray(size: Int): Array<NewsContentCollectionBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(address)
        parcel.writeString(headImage)
        parcel.writeString(newsCode)
        parcel.writeLong(duration)
        parcel.writeString(remark)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
