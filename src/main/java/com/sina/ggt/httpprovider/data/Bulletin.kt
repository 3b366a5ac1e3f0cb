/*
 * Carries a bulletin's text, its images as one comma-separated string and a creation time, and can
 * be passed between Android components as a Parcelable.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class Bulletin(var content: String?, var images: String?, var createTime: Long) : Parcelable {
    /**
     * Null or empty images gives an empty list; otherwise splitting on commas turns "a.jpg,b.jpg"
     * into two entries, and a trailing comma adds an empty one.
     */
    fun getImagesArray(): List<String> {
        return if (TextUtils.isEmpty(images)) {
            emptyList()
        } else {
            images!!.split(",")
        }
    }

    fun getImagesCount(): Int {
        return if (TextUtils.isEmpty(images)) {
            0
        } else {
            images!!.split(",").size
        }
    }

    override fun describeContents() = 0
    /**
     * Written in the order content, images, createTime, which createFromParcel reads back in the
     * same order; changing one side alone breaks unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(images)
        parcel.writeLong(createTime)
    }

    companion object CREATOR : Parcelable.Creator<Bulletin> {
        override fun createFromParcel(parcel: Parcel): Bulletin {
            return Bulletin(parcel.readString(), parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<Bulletin?> {
            return arrayOfNulls(size)
        }
    }
}
