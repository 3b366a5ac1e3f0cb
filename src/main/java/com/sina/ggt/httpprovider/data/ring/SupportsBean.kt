/*
 * Parcelable record of a creation time, creator code, creator type and a nested CreatorBean
 * parcelled inline after them.
 */
package com.sina.ggt.httpprovider.data.ring

import android.os.Parcel
import android.os.Parcelable

data class SupportsBean(var createTime: Number, var creatorCode: String, var creatorType: Number, var creator: CreatorBean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Number has no typed Parcel write, so it goes through writeSerializable, which keeps the
        // concrete subclass such as Int or Long.
        dest.writeSerializable(this.createTime)
        dest.writeString(this.creatorCode)
        dest.writeSerializable(this.creatorType)
        // CreatorBean is written into the same parcel after creatorType, so createFromParcel reads
        // it last through CreatorBean.CREATOR.
        this.creator.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportsBean> = object : Parcelable.Creator<SupportsBean> {
            override fun createFromParcel(source: Parcel): SupportsBean {
                return SupportsBean(source.readSerializable() as Number, source.readString()!!, source.readSerializable() as Number, CreatorBean.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<SupportsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
