/*
 * Holds a room's stream addresses for three video providers, each with a live URL, a recorded URL
 * and an int enable flag, and carries them between components as a Parcelable. getLiveVideoUrl
 * returns the live address of the provider that VideoSourceType.parse finds in mainLine, but only
 * when that provider's flag is 1. switchLine rewrites mainLine to "zhanshi" or "aliyun", so a
 * later getLiveVideoUrl call reads the new line.
 */
package com.soltetec.newstar.module.live.support.http.data

import android.os.Parcel
import android.os.Parcelable

data class NewRoomConfig(
    var zhanshiZhibo: String,
    var aliyunZhibo: String,
    var baijiayunEnable: Int,
    var aliyunLubo: String,
    var baijiayunZhibo: String,
    var aliyunEnable: Int,
    var zhanshiLubo: String,
    var baijiayunLubo: String,
    var mainLine: String? = null,
    var zhanshiEnable: Int
) : Parcelable {

    /**
     * There is no fallback. For example, a line that parses to ALIYUN with aliyunEnable 0 yields
     * "" even when zhanshiEnable is 1.
     */
    fun getLiveVideoUrl(): String {
        val lineType = VideoSourceType.parse(mainLine)

        return if (aliyunEnable == 1 && lineType == VideoSourceType.ALIYUN) {
            aliyunZhibo
        } else if (zhanshiEnable == 1 && lineType == VideoSourceType.ZHANSHI) {
            zhanshiZhibo
        } else if (baijiayunEnable == 1 && lineType == VideoSourceType.BAIJIAYUN) {
            baijiayunZhibo
        } else {
            ""
        }
    }

    /**
     * Any line that does not parse to ALIYUN becomes "aliyun", including a null or baijiayun line.
     */
    fun switchLine() {
        mainLine = if (VideoSourceType.parse(mainLine) == VideoSourceType.ALIYUN) {
            "zhanshi"
        } else {
            "aliyun"
        }
    }

    /**
     * The read order mirrors writeToParcel, with the ints placed between the strings at the same
     * positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zhanshiZhibo)
        parcel.writeString(aliyunZhibo)
        parcel.writeInt(baijiayunEnable)
        parcel.writeString(aliyunLubo)
        parcel.writeString(baijiayunZhibo)
        parcel.writeInt(aliyunEnable)
        parcel.writeString(zhanshiLubo)
        parcel.writeString(baijiayunLubo)
        // mainLine can be null, and writeString stores that null so it reads back as null.
        parcel.writeString(mainLine)
        parcel.writeInt(zhanshiEnable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewRoomConfig> {
        override fun createFromParcel(parcel: Parcel): NewRoomConfig {
            return NewRoomConfig(parcel)
        }

        override fun newArray(size: Int): Array<NewRoomConfig?> {
            return arrayOfNulls(size)
        }
    }

}
