/*
 * Carries one media item with its nested NewsContentBean, flattening it into an Android Parcel
 * field by field and rebuilding it through CREATOR. A Parcel stores values without names, so
 * writeToParcel and createFromParcel must visit the fields in exactly the same order. It also
 * implements Serializable, so the same object can go through Java serialization instead.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MediasBean(
        var address: String? = "",
        var remark: String,
        var source: String,
        var title: String,
        var content: NewsContentBean,
        var newsCode: String? = "",
        var articleSource: String,
        var duration: Long,
        var clicks: Long,
        var height: Long,
        var width: Long,
        var videoType: String
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(address)
        dest.writeString(remark)
        dest.writeString(source)
        dest.writeString(title)
        // The nested content is written inline with no length prefix, so NewsContentBean.CREATOR
        // must read exactly what it writes for newsCode and the later fields to line up.
        content.writeToParcel(dest, 0)
        dest.writeString(newsCode)
        dest.writeString(articleSource)
        dest.writeLong(duration)
        dest.writeLong(clicks)
        dest.writeLong(height)
        dest.writeLong(width)
        dest.writeString(videoType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediasBean> = object : Parcelable.Creator<MediasBean> {
            override fun createFromParcel(source: Parcel): MediasBean {
                // Arguments follow the writeToParcel order. Only address and newsCode are read
                // without !!, so a null in any other string slot throws NullPointerException.
                return MediasBean(
                        source.readString(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        NewsContentBean.CREATOR.createFromParcel(source),
                        source.readString(),
                        source.readString()!!,
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MediasBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
