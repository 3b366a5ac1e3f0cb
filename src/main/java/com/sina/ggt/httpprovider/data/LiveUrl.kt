/*
 * Parcelable holder of a cover URL and a url, parceled through @Parcelize.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LiveUrl(var coverURL: String,
                   var url: String) : Parcelable
