package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 直播间视频源: the live (zhibo) and recorded (lubo) address of each source and whether it is on.
 * mainLine names the live source to play, "aliyun" unless it says "zhanshi" or "baijiayun".
 */
data class NewRoomConfig(
        var zhanshiZhibo: String? = null,
        var aliyunZhibo: String? = null,
        var baijiayunZhibo: String? = null,
        var zhanshiLubo: String? = null,
        var aliyunLubo: String? = null,
        var baijiayunLubo: String? = null,
        var zhanshiEnable: Int = 0,
        var aliyunEnable: Int = 0,
        var baijiayunEnable: Int = 0,
        var mainLine: String? = null
) : Parcelable {

    /**
     * The main line's live address when that source is on, else "".
     */
    val liveVideoUrl: String
        get() = when (mainLine) {
            "zhanshi" -> if (zhanshiEnable == 1) zhanshiZhibo ?: "" else ""
            "baijiayun" -> if (baijiayunEnable == 1) baijiayunZhibo ?: "" else ""
            else -> if (aliyunEnable == 1) aliyunZhibo ?: "" else ""
        }

    /**
     * The live room's line switch (LiveRoomFragment): the zhanshi line goes back to aliyun, any other to zhanshi.
     */
    fun switchLine() {
        mainLine = if (mainLine == "zhanshi") "aliyun" else "zhanshi"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zhanshiZhibo)
        parcel.writeString(aliyunZhibo)
        parcel.writeString(baijiayunZhibo)
        parcel.writeString(zhanshiLubo)
        parcel.writeString(aliyunLubo)
        parcel.writeString(baijiayunLubo)
        parcel.writeInt(zhanshiEnable)
        parcel.writeInt(aliyunEnable)
        parcel.writeInt(baijiayunEnable)
        parcel.writeString(mainLine)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewRoomConfig> {
        override fun createFromParcel(parcel: Parcel): NewRoomConfig = NewRoomConfig(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString())

        override fun newArray(size: Int): Array<NewRoomConfig?> = arrayOfNulls(size)
    }
}
