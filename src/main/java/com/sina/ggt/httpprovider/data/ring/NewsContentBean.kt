/*
 * Holds the content block nested inside MediasBean as a string, long, string, string and long, and
 * writes them to a Parcel in that order. CREATOR reads the same five values back in the same
 * order. MediasBean depends on it consuming exactly these five values so that its own later fields
 * line up.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class NewsContentBean(
        var headImage: String,
        var price: Long,
        var name: String,
        var direction: String,
        var sendTime: Long
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(headImage)
        dest.writeLong(price)
        dest.writeString(name)
        dest.writeString(direction)
        dest.writeLong(sendTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsContentBean> = object : Parcelable.Creator<NewsContentBean> {
            override fun createFromParcel(source: Parcel): NewsContentBean {
                // Each of the three strings uses !!, so a null string in the parcel raises
                // NullPointerException instead of yielding an object.
                return NewsContentBean(
                        source.readString()!!,
                        source.readLong(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readLong()
                )
            }

            override fun newArray(size: Int): Array<NewsContentBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
