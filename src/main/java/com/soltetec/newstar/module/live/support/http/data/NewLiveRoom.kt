/*
 * Holds one live room's data, as Gson reads it from JSON, and passes it between Android components
 * as a Parcelable. The derived getters read the nested room video. A missing roomVideo counts as
 * text live, and video live needs both a non-text type and the live status. writeToParcel writes
 * the fields in a fixed order, and the companion CREATOR reads them back in that same order, with
 * an int flag before each nullable nested object.
 */
package com.soltetec.newstar.module.live.support.http.data

import android.os.Parcel
import android.os.Parcelable
import com.sina.ggt.httpprovider.data.NewRoomVideo
import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON keys image, roomName, roomNo and roomVideoBean onto the differently
 * named properties videoCover, title, roomId and roomVideo.
 */
data class NewLiveRoom(
    var baseFocus: Int = 0,
    var bindStatus: Int = 0,
    var headImage: String = "",
    @SerializedName("image")
    var videoCover: String = "",
    var introduction: String = "",
    var maxOnline: Int = 0,
    var onlineUser: Int = 0,
    var periodBean: NewPreviousVideo? = null,
    @SerializedName("roomName")
    var title: String = "",
    @SerializedName("roomNo")
    var roomId: String = "",
    @SerializedName("roomVideoBean")
    var roomVideo: NewRoomVideo? = null,
    var settings: String = "",
    var thumb: String = ""
) : Parcelable {


    /**
     * Returns an empty string when there is no room video, but can still return null if the room
     * video's own video value is null.
     */
    fun getVideo(): String? {
        if (roomVideo == null) {
            return ""
        }
        return roomVideo?.video
    }

    fun getType(): Int? {
        return roomVideo?.type
    }

    fun isVideoLive(): Boolean {
        // For example, type 1 with status 1 gives true, while type 0 (TEXT_LIVE) gives false
        // whatever the status.
        return !(isTextLive()) && isLivingState()
    }

    fun isLivingState(): Boolean {
        return roomVideo?.status == STATUS_LIVE
    }

    fun getStatus(): Int? {
        return roomVideo?.status
    }

    /**
     * Does nothing when roomVideo is null, so the status is not kept; setType behaves the same
     * way.
     */
    fun setStatus(status: Int) {
        roomVideo?.status = status
    }

    fun isTextLive(): Boolean {
        // A room with no video data is treated as text live, which also makes isVideoLive return
        // false.
        if (roomVideo == null) {
            return true
        }
        return roomVideo?.type == TEXT_LIVE
    }

    fun setType(type: Int) {
        roomVideo?.type = type
    }

    /**
     * 获取当前期数封面
     */
    fun getPeriodCover(): String {
        return periodBean?.img ?: ""
    }

    /**
     * 获取当前期数
     */
    fun getPeriodNo(): String {
        return periodBean?.periodNo ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(baseFocus)
        parcel.writeInt(bindStatus)
        parcel.writeString(headImage)
        parcel.writeString(videoCover)
        parcel.writeString(introduction)
        parcel.writeInt(maxOnline)
        parcel.writeInt(onlineUser)
        // Nullable parcelables are preceded by a presence flag
        val periodBean = this.periodBean
        // The flag is written as 1 or 0, and CREATOR treats any nonzero value as present.
        if (periodBean != null) {
            parcel.writeInt(1)
            periodBean.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(roomId)
        val roomVideo = this.roomVideo
        if (roomVideo != null) {
            parcel.writeInt(1)
            roomVideo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(settings)
        parcel.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The STATUS constants are compared with roomVideo.status, while TEXT_LIVE is compared with
     * roomVideo.type, so TEXT_LIVE and STATUS_RECORDED sharing the value 0 do not clash.
     */
    companion object {
        /**
         * 直播中
         */
        var STATUS_LIVE = 1
            private set

        /**
         * 未直播(节目单)
         */
        var STATUS_PROGRAMME = 2
            private set

        /**
         * 录播
         */
        var STATUS_COURSE = 3
            private set

        /**
         * 图文播
         */
        var STATUS_TEXT_LIVE = 4
            private set

        //视频直播
        var VIDEO_LIVE = 1
            private set

        //录播
        val STATUS_RECORDED = 0

        //图文直播
        val TEXT_LIVE = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<NewLiveRoom> {
            override fun createFromParcel(parcel: Parcel): NewLiveRoom {
                // Arguments follow the constructor's parameter order, which matches the write
                // order in writeToParcel; reordering only one side would misread every later
                // field.
                return NewLiveRoom(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) NewPreviousVideo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) NewRoomVideo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NewLiveRoom?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
