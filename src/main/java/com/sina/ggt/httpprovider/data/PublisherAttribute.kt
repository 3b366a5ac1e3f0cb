/*
 * Holds a publisher's text attributes and can be passed between Android components as a
 * Parcelable.
 */
package com.sina.ggt.httpprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code; each field may be null but defaults to an empty string.
 */
@Parcelize
data class PublisherAttribute(var shortIntroduction: String?="", //前台首页短介绍
                              var qualification: String?="", //分析师资格
                              var certification: String?=""  //分析师认证资质
):Parcelable
