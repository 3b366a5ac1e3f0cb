/*
 * Describes a column with its display, audit and paging fields plus a list of RingBean items, and
 * flattens it into an Android Parcel and rebuilds it from one. writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order, because a Parcel stores values
 * by position, not by name.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class RingColumnBean(
    var backImage: String,
    var category: String,
    var code: String,
    var createTime: Number,
    var createUser: String,
    var id: Number,
    var image: String,
    var introduction: String,
    var name: String,
    var parentCode: String,
    var sortNum: String,
    var synCms: Number,
    var updateTime: Number,
    var updateUser: Number,
    var appCode: String,

    var isSelect: Boolean = false, //是否选中
    //分页相关参数
    var pageNo: Int = 1,
    var data: List<RingBean>
) : Parcelable {

    /**
     * The Number fields go through writeSerializable, so each comes back as the Serializable
     * subclass that was written (a Long stays a Long) and is cast back to Number when read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(backImage)
        writeString(category)
        writeString(code)
        writeSerializable(createTime)
        writeString(createUser)
        writeSerializable(id)
        writeString(image)
        writeString(introduction)
        writeString(name)
        writeString(parentCode)
        writeString(sortNum)
        writeSerializable(synCms)
        writeSerializable(updateTime)
        writeSerializable(updateUser)
        writeString(appCode)
        // isSelect is stored as 1 or 0, and the reader treats any non-zero int as true.
        writeInt((if (isSelect) 1 else 0))
        writeInt(pageNo)
        writeInt(data.size)
        for (item in data) {
            item.writeToParcel(this, 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RingColumnBean> = object : Parcelable.Creator<RingColumnBean> {
            override fun createFromParcel(source: Parcel): RingColumnBean {
                // The !! on each readString throws if the parcel holds a null at that position;
                // values written by writeToParcel come from non-null String properties.
                return RingColumnBean(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readSerializable() as Number,
                    source.readString()!!,
                    source.readSerializable() as Number,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readSerializable() as Number,
                    source.readSerializable() as Number,
                    source.readSerializable() as Number,
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readInt(),
                    // element count followed by the elements themselves
                    MutableList(source.readInt()) { RingBean.CREATOR.createFromParcel(source) }
                )
            }

            override fun newArray(size: Int): Array<RingColumnBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
