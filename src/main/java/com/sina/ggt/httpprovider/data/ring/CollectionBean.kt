/*
 * Carries one collected item, with its nested NewsContentCollectionBean, across Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so both sides must change together.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class CollectionBean(var id: String,
                          var appCode: String,
                          var username: String,
                          var serverType: String,
                          var collectionId: String,
                          var collectionType: String,
                          var newsContent: NewsContentCollectionBean,
                          var collectionNumber: String?
) : Parcelable {
    /**
     * Every string except collectionNumber is forced non-null with !!, so a null written for any
     * of those fields throws on read. Only collectionNumber may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            NewsContentCollectionBean.CREATOR.createFromParcel(parcel),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(appCode)
        parcel.writeString(username)
        parcel.writeString(serverType)
        parcel.writeString(collectionId)
        parcel.writeString(collectionType)
        // The nested bean writes its own fields straight into this parcel, with no Parcelable
        // header, which matches the direct createFromParcel call on the read side.
        newsContent.writeToParcel(parcel, 0)
        parcel.writeString(collectionNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionBean> {
            override fun createFromParcel(parcel: Parcel): CollectionBean {
                return CollectionBean(parcel)
            }

            override fun newArray(size: Int): Array<CollectionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
