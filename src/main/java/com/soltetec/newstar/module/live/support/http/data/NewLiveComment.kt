/*
 * Holds one live-room comment as read by Gson, which maps JSON keys such as createDate, message,
 * nickName and photoUrl onto renamed properties, and passes it between Android components as a
 * Parcelable. Computed properties classify the comment and derive its display name and tag; a
 * reply nests its parent comment in parentInfo.
 */
package com.soltetec.newstar.module.live.support.http.data

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class NewLiveComment(
    @SerializedName("createDate")
    var time: Long = 0,
    var createUser: String = "",
    var dataType: Int = 0,
    @SerializedName("message")
    var content: String = "",
    var messageNo: String = "",
    var messageType: String = "",
    @SerializedName("nickName")
    var userName: String = "",
    var realName: String = "",
    var parentInfo: NewLiveComment? = null,
    var parentType: String = "",
    var periodNo: String = "",
    @SerializedName("photoUrl")
    var userAvatar: String? = "",
    var roomNo: String = "",
    var sequenceNo: Long = 0,
    /**
     * 0 老师
     * */
    var userType: Int = -1,
) : Parcelable {

    /**
     * 是回复消息（回复评论）
     */
    val isReplyComment: Boolean
        get() {
            // && checks for null before the !! runs; a parent with an empty userName does not
            // count as a reply.
            return parentInfo != null && !TextUtils.isEmpty(parentInfo!!.userName)
        }

    /**
     * 是老师评论
     */
    val isTeacherComment: Boolean
        get() {
            return userType == 0
        }

    /**
     * 是老师观点
     */
    val isTeacherViewComment: Boolean
        get() {
            // Both conditions must hold: userType 0 with dataType 0 is a teacher comment but not a
            // teacher view.
            return userType == 0 && dataType == 1
        }

    /**
     * 是否是用户默认头像
     */
    val isUserLogoDefault: Boolean
        get() {
            // Exact string match, so a null userAvatar gives false.
            return "https://upload.assets.example/production/base/default.png" == userAvatar
        }

    /**
     * 显示的用户名
     */
    val displayName: String
        get() {
            // Teachers show realName; everyone else shows userName.
            return if (isTeacherComment) realName else userName
        }

    /**
     * 获取tag
     */
    val tag: String
        get() {
            // For time 1700, messageNo "m1" and content "hi" this gives "1700_m1_hi".
            return "${time}_${messageNo}_${content}"
        }

    companion object {
        val TYPE_TEXT = "text"
        val TYPE_IMG = "img"
        val TYPE_SCRIPT = "script"
        val TYPE_VOICE = "voice"
        val TYPE_STRATEGY = "strategy"
    }
}
