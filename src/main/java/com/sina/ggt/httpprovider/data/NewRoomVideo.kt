/*
 * Holds one live-room video record parsed from JSON and passed between Android components as a
 * Parcelable. The video property picks a playback URL from the nested NewRoomConfig. CREATOR
 * rebuilds an instance by reading fields in exactly the order writeToParcel writes them, with the
 * config first.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

//直播间视频详情类
data class NewRoomVideo(
        var config: NewRoomConfig,
        var createTime: Long,
        var createUser: String,
        var extUrl: String,
        var introduction: String,
        var json: String,
        var periodNo: String,
        var roomNo: String,
        var status: Int,
        var updateTime: Long,
        var updateUser: String,
        var userType: Int,
        var realAliyunLubo: String,
        var coverImage: String,
        @SerializedName("videoActive")
        var type: Int
) : Parcelable {

    /**
     * True when the JSON videoActive value equals NewLiveRoom.TEXT_LIVE; video uses it to choose
     * between live and recorded sources.
     */
    val isTextLive: Boolean
        get() = type == NewLiveRoom.TEXT_LIVE

    /**
     * Non-text rooms get the live URL. Otherwise recorded sources are tried in the order aliyun,
     * zhanshi, baijiayun, and the first that is non-empty with its enable flag equal to 1 wins.
     * For example, an empty aliyunLubo with zhanshiEnable 1 and a zhanshiLubo URL yields
     * zhanshiLubo; if none qualifies the result is an empty string.
     */
    val video: String
        get() = when {
            !isTextLive -> config?.liveVideoUrl ?: ""
            !TextUtils.isEmpty(config?.aliyunLubo) && config.aliyunEnable == 1 -> config?.aliyunLubo ?: ""
            !TextUtils.isEmpty(config?.zhanshiLubo) && config.zhanshiEnable == 1 -> config?.zhanshiLubo ?: ""
            !TextUtils.isEmpty(config?.baijiayunLubo) && config.baijiayunEnable == 1 -> config?.baijiayunLubo ?: ""
            else -> ""
        }

    companion object CREATOR : Parcelable.Creator<NewRoomVideo> {
        /**
         * Reads mirror the writeToParcel order, so a mismatch shifts every later field; each
         * string is asserted non-null, so a null read throws.
         */
        override fun createFromParcel(parcel: Parcel): NewRoomVideo =
                NewRoomVideo(
                        NewRoomConfig.CREATOR.createFromParcel(parcel),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt()
                )

        override fun newArray(size: Int): Array<NewRoomVideo?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Config goes first because createFromParcel reads it before createTime.
            config.writeToParcel(parcel, 0)
            writeLong(createTime)
            writeString(createUser)
            writeString(extUrl)
            writeString(introduction)
            writeString(json)
            writeString(periodNo)
            writeString(roomNo)
            writeInt(status)
            writeLong(updateTime)
            writeString(updateUser)
            writeInt(userType)
            writeString(realAliyunLubo)
            writeString(coverImage)
            writeInt(type)
        }
    }
}
