/*
 * Holds one question-and-answer record (asker, question, answer, assigned teacher and times) and
 * lets Android pass it between components as a Parcel. The Parcel constructor reads the fields in
 * exactly the order that writeToParcel writes them. The framework uses CREATOR to rebuild single
 * instances and arrays.
 */
package com.soltetec.newstar.module.live.support.http.data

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
    /**
     * Fields are read by position, so any field added, removed or reordered here must change the
     * same way in writeToParcel, or values land in the wrong properties.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readLong(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(answer)
        writeLong(answerTime)
        writeLong(askTime)
        writeString(nickName)
        writeString(periodNo)
        writeString(question)
        writeString(roomNo)
        writeString(specifyTeacher)
        writeString(specifyTeacherName)
        writeString(specifyTeacherPhoto)
        writeString(userPhoto)
        // The with block would otherwise return the last write call's value; Unit matches
        // writeToParcel's return type.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewUserScript> = object : Parcelable.Creator<NewUserScript> {
            override fun createFromParcel(source: Parcel): NewUserScript = NewUserScript(source)
            override fun newArray(size: Int): Array<NewUserScript?> = arrayOfNulls(size)
        }
    }
}
