/*
 * NewLiveComment holds one live-room chat message, built by Gson from JSON whose keys the
 * SerializedName tags map onto these fields, and passed between Android components as a
 * Parcelable. A reply carries the comment it answers as a nested parentInfo, which is written and
 * read recursively. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class NewLiveComment(
        @SerializedName("createDate")
        var time: Long = 0L,
        var createUser: String = "",
        var dataType: Int = 0,
        @SerializedName("message")
        var content: String = "",
        var messageNo: String = "",
        var messageType: String = "",
        @SerializedName("nickName")
        var userName: String = "",
        //        回复的目标
        var parentInfo: NewLiveComment? = null,
        var parentType: String = "",
        var periodNo: String = "",
        @SerializedName("photoUrl")
        var userAvatar: String = "",
        var roomNo: String = "",
        var sequenceNo: Long = 0L,
        var userType: Int = -1) : Parcelable {

    //    评论唯一标识 时间+id+消息
    fun getTag() = "${time}_${messageNo}_${content}"

    //    是否回复某人 主要用于判别是否"{A}回复 {B}" 取决于parentInfo.userName
    fun isReplyComment(): Boolean = if (parentInfo == null) false else !TextUtils.isEmpty(parentInfo!!.userName)

    /**
     * userType 0 marks a teacher; the default of -1 matches no role here.
     */
    fun isTeacherComment(): Boolean = userType == 0

    /**
     * Needs both checks: dataType 1 with userType 0 gives true, while dataType 0 with userType 0
     * gives false.
     */
    fun isTeacherViewComment(): Boolean = dataType == 1 && userType == 0

    /**
     * True only on an exact match with the fixed default image address; an empty avatar gives
     * false.
     */
    fun isUserLogoDefault(): Boolean = "https://upload.example/production/base/default.png" == userAvatar

    companion object {
        //        群聊类型
//        文字
        val TYPE_TEXT = "text"
//        图片
        val TYPE_IMG = "img"
//        语音
        val TYPE_VOICE = "voice"
//        剧本推送
        val TYPE_SCRIPT = "script"
//        策略回顾
        val TYPE_STRATEGY = "strategy"

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewLiveComment> {
            override fun createFromParcel(parcel: Parcel): NewLiveComment {
                return NewLiveComment(parcel)
            }

            override fun newArray(size: Int): Array<NewLiveComment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null string read back becomes empty text, so these fields are never null after a round
     * trip. A flag of 0 means no parent; any other value makes the next fields a nested comment.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            if (parcel.readInt() != 0)
                CREATOR.createFromParcel(parcel)
            else null,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeLong(time)
            writeString(createUser)
            writeInt(dataType)
            writeString(content)
            writeString(messageNo)
            writeString(messageType)
            writeString(userName)
            // The 1/0 flag lets the reader tell whether a nested comment follows; the parent is
            // written inline, so chains of replies nest to any depth.
            if (parentInfo != null) {
                writeInt(1)
                parentInfo!!.writeToParcel(this, 0)
            } else{
                writeInt(0)
            }
            writeString(parentType)
            writeString(periodNo)
            writeString(userAvatar)
            writeString(roomNo)
            writeLong(sequenceNo)
            writeInt(userType)
        }
    }


    override fun describeContents(): Int = 0

}
