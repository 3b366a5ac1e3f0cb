@file:JvmName("ParcelizeUtil")

package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads one T that writeToParcel wrote, through the CREATOR that @Parcelize generates (Kotlin code
 * can't name that field).
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T : Parcelable> Parcel.readParcelized(): T =
        (T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>).createFromParcel(this)
