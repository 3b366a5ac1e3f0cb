/*
 * Holds one question-and-answer record, with the asker's and the specified teacher's details, and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the twelve
 * fields in declaration order, and Creator.createFromParcel rebuilds the object by reading them
 * back in that same order.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcel
import android.os.Parcelable

data class NewUserScript(

        var id: Long,
        var answer: String,
        var answerTime: Long,
        var askTime: Long,
        var nickName: String,
        var periodNo: String,
        var question: String,
        var roomNo: String,
        var specifyTeacher: String,
        var specifyTeacherName: String,
        var specifyTeacherPhoto: String,
        var userPhoto: String

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserScript> = Creator()
    }

    class Creator : Parcelable.Creator<NewUserScript> {
        override fun newArray(size: Int): Array<NewUserScript?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): NewUserScript {
            return source.let {

                // The reads must mirror writeToParcel exactly: a long, a string, two longs, then
                // eight strings. Reordering either side shifts every later field. The !! throws if
                // a string slot holds null.
                NewUserScript(it.readLong(), it.readString()!!, it.readLong(), it.readLong(), it.readString()!!, it.readString()!!, it.readString()!!, it.readString()!!, it.readString()!!, it.readString()!!, it.readString()!!, it.readString()!!)
            }
        }

    }

    override fun describeContents(): Int {return 0}
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(answer)
        dest.writeLong(answerTime)
        dest.writeLong(askTime)
        dest.writeString(nickName)
        dest.writeString(periodNo)
        dest.writeString(question)
        dest.writeString(roomNo)
        dest.writeString(specifyTeacher)
        dest.writeString(specifyTeacherName)
        dest.writeString(specifyTeacherPhoto)
        dest.writeString(userPhoto)
    }

}
