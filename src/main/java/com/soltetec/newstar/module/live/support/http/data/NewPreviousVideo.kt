/*
 * Holds one past broadcast period parsed from JSON, where Gson maps the renamed keys onto fields,
 * and lets it pass between Android components as a Parcelable. The parcel constructor must read
 * values in exactly the order writeToParcel writes them. The optional nested video is preceded by
 * an int flag. The derived members read roomVideo and the room and period numbers to give the
 * video address, a tag and a text-live check.
 */
package com.soltetec.newstar.module.live.support.http.data

import android.os.Parcel
import android.os.Parcelable
import com.sina.ggt.httpprovider.data.NewRoomVideo
import com.google.gson.annotations.SerializedName

data class NewPreviousVideo(
        @SerializedName("coverImage")
        var img: String,
        @SerializedName("createTime")
        var createdAt: Long,
        var createUser: String,
        var introduction: String,
        @SerializedName("periodName")
        var title: String,
        var periodNo: String,
        var roomNo: String,
        var sortNum: Int,
        var status: Int,
        @SerializedName("updateTime")
        var date: Long,
        var updateUser: String,
        var roomVideo: NewRoomVideo? = null
) : Parcelable {
    /**
     * Returns an empty string when roomVideo is null; otherwise it returns the nested video field,
     * which can itself be null.
     */
    fun getVideo(): String? {
        return if (roomVideo == null) {
            ""
        } else roomVideo?.video
    }

    /**
     * Joins the room and period numbers with an underscore, so roomNo "12" and periodNo "3" give
     * "12_3".
     */
    val videoTag: String
        get() = "${roomNo}_$periodNo"

    /**
     * Compares the nested video's type with NewLiveRoom.TEXT_LIVE; when roomVideo is null, the
     * left side of the comparison is null.
     */
    val isTextLive: Boolean
        get() = roomVideo?.type == NewLiveRoom.TEXT_LIVE
    
    /**
     * Reads the values in the same order that writeToParcel writes them. A final int of 0 means no
     * nested video was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            if (parcel.readInt() != 0) NewRoomVideo.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
        parcel.writeLong(createdAt)
        parcel.writeString(createUser)
        parcel.writeString(introduction)
        parcel.writeString(title)
        parcel.writeString(periodNo)
        parcel.writeString(roomNo)
        parcel.writeInt(sortNum)
        parcel.writeInt(status)
        parcel.writeLong(date)
        parcel.writeString(updateUser)
        // Presence marker first, then the nested video
        val video = roomVideo
        if (video != null) {
            parcel.writeInt(1)
            // Writes the nested video's fields inline, so the constructor reads them back through
            // NewRoomVideo.CREATOR right after the flag.
            video.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<NewPreviousVideo> {
        override fun createFromParcel(parcel: Parcel): NewPreviousVideo {
            return NewPreviousVideo(parcel)
        }

        override fun newArray(size: Int): Array<NewPreviousVideo?> {
            return arrayOfNulls(size)
        }
    }


}
