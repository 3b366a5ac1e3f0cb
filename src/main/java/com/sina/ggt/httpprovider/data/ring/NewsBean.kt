/*
 * Holds a text post with its lists of media items and supports, written to a Parcel and rebuilt by
 * CREATOR. Each list goes out as an Int count followed by each item's own writeToParcel output.
 * createFromParcel reads that count and then calls the matching element CREATOR that many times.
 * Writer and reader must therefore keep the same order: content, medias, isSupport, supports.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class NewsBean(
        var content: String,
        var medias: MutableList<MediasBean>,
        var isSupport: String,
        var supports: MutableList<SupportsBean>
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(content)
        // With two medias this writes 2 and then two MediasBean records back to back, with no
        // separator between them.
        dest.writeInt(medias.size)
        medias.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(isSupport)
        dest.writeInt(supports.size)
        supports.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsBean> = object : Parcelable.Creator<NewsBean> {
            override fun createFromParcel(source: Parcel): NewsBean {
                val content = source.readString()!!
                // each list is written as its size followed by its items
                val mediasSize = source.readInt()
                // The ArrayList is presized to the count. An empty list was written as 0, so
                // repeat runs zero times and an empty list comes back.
                val medias = ArrayList<MediasBean>(mediasSize)
                repeat(mediasSize) {
                    medias.add(MediasBean.CREATOR.createFromParcel(source))
                }
                // This read relies on the loop above consuming every media record, since isSupport
                // follows them directly.
                val isSupport = source.readString()!!
                val supportsSize = source.readInt()
                val supports = ArrayList<SupportsBean>(supportsSize)
                repeat(supportsSize) {
                    supports.add(SupportsBean.CREATOR.createFromParcel(source))
                }
                return NewsBean(content, medias, isSupport, supports)
            }

            override fun newArray(size: Int): Array<NewsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
