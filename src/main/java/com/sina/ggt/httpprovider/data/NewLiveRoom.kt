/*
 * Holds a live room's data, parsed by Gson with some JSON keys renamed, and passes it between
 * Android components as a Parcelable. The status, type and video accessors read and write through
 * the nested roomVideo, so they give null or "" or do nothing when it is absent. writeToParcel and
 * CREATOR must keep the same field order, with a 1/0 int flag before each nullable nested object.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewLiveRoom(

    var baseFocus: Int = 0,//关注数
    var bindStatus: Int = 0,//课程绑定状态
    var headImage: String = "",//房间头像
    @SerializedName("image") var videoCover: String = "",//视频封面
    var introduction: String = "",//房间描述
    var maxOnline: Int = 0,//最大在线人数
    var onlineUser: Int = 0,//当前在线人数
    var periodBean: NewPreviousVideo? = null,//期数信息
    @SerializedName("roomName") var title: String = "",//房间名称
    @SerializedName("roomNo") var roomId: String = "",//房间id
    @SerializedName("roomVideoBean") var roomVideo: NewRoomVideo? = null,//房间视频信息
    var settings: String = "",//房间公告
    var thumb: String = ""//房间封面

) : Parcelable {


    fun getType(): Int? {
        return roomVideo?.type
    }

    val status: Int? get() = roomVideo?.status

    /**
     * Gives "" when roomVideo is null, otherwise roomVideo.video, which may itself be null.
     */
    val video: String?
        get() = if (roomVideo == null) "" else roomVideo?.video

    /**
     * Does nothing when roomVideo is null, so status still reads null afterwards; setType behaves
     * the same way.
     */
    fun setStatus(status: Int) {
        roomVideo?.status = status

    }

    fun setType(type: Int) {
        roomVideo?.type = type
    }

    //是否看视频直播，true：不看视频直播，false：观看视频直播或预告或录播
    fun isTextLive(): Boolean {
        // The room is text-only only when the video type equals TEXT_LIVE, e.g. type 0 gives true
        // and type 1 gives false.
        roomVideo?.let {
            return it.type == TEXT_LIVE
        }
        // A room with no roomVideo counts as text live, so hasVideo is false for it.
        return true
    }

    //是否有直播视频，直播中并且不是文字直播
    fun hasVideo(): Boolean {
        // For example, type 1 with status 1 gives true, while type 0 or status 0 gives false.
        return !isTextLive() && isLivingState()
    }


    val periodNo: String
        get() {
            return periodBean?.periodNo ?: ""
        }


    val periodCover: String
        get() {
            return periodBean?.img ?: ""
        }

    fun isLivingState(): Boolean {
        return roomVideo?.status == STATUS_LIVE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(baseFocus)
        parcel.writeInt(bindStatus)
        parcel.writeString(headImage)
        parcel.writeString(videoCover)
        parcel.writeString(introduction)
        parcel.writeInt(maxOnline)
        parcel.writeInt(onlineUser)
        // Writes a 1 flag and then the nested data, or just a 0; createFromParcel reads this flag
        // to decide whether to rebuild periodBean.
        if (periodBean != null) {
            parcel.writeInt(1)
            periodBean!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(roomId)
        if (roomVideo != null) {
            parcel.writeInt(1)
            roomVideo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(settings)
        parcel.writeString(thumb)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NewLiveRoom> = object : Parcelable.Creator<NewLiveRoom> {
            // Each readString result is asserted non-null to match the non-null String fields, so
            // a null string in the parcel throws here.
            override fun createFromParcel(parcel: Parcel): NewLiveRoom {
                // fields are read in the same order writeToParcel writes them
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
                return arrayOfNulls(size)
            }
        }

        /**
         * These codes are compared with roomVideo.status; within this class only STATUS_LIVE is
         * checked, in isLivingState.
         */
        val STATUS_RECORDED = 0 //录播
        var STATUS_LIVE = 1       //直播
            private set
        var STATUS_PROGRAMME = 2 //预告
            private set
        var STATUS_COURSE = 3     //视频课程回放
            private set
        var STATUS_TEXT_LIVE = 4//文字直播
            private set

        /**
         * Compared with roomVideo.type in isTextLive.
         */
        val TEXT_LIVE = 0 //纯文字直播
        var VIDEO_LIVE = 1 //视频直播
            private set

    }

}
