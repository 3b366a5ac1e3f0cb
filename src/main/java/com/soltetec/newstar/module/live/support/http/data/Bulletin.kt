/*
 * Carries a bulletin's text, a comma-separated image list and a creation time, and can be passed
 * between Android components as a Parcelable.
 */
package com.soltetec.newstar.module.live.support.http.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Bulletin(
    var content: String?,
    var images: String?,
    var createTime: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bulletin> {
            override fun createFromParcel(parcel: Parcel): Bulletin {
                return Bulletin(parcel.readString(), parcel.readString(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Bulletin?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null or empty images value gives an empty list; otherwise "a,b" yields two entries, and a
     * trailing comma adds an empty one.
     */
    fun getImagesArray(): List<String> {
        if (TextUtils.isEmpty(images)) {
            return emptyList()
        }
        return images!!.split(",")
    }

    fun getImagesCount(): Int {
        return if (TextUtils.isEmpty(images)) {
            0
        } else {
            images!!.split(",").size
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the read order in createFromParcel: content, images, then
     * createTime.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(images)
        parcel.writeLong(createTime)
    }
}
