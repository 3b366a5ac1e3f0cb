/*
 * Describes a live room as flat fields. Each scalar field is a String defaulting to empty, so an
 * absent value and an empty one look the same. The nested period and room-video objects default to
 * null, so readers must null-check them.
 */
package com.sina.ggt.httpprovider.data.home

data class MiniLiveInfo(
        val baseFocus: String = "",
        val bindStatus: String = "",
        val companyId: String = "",
        val headImage: String = "",
        val id: String = "",
        val image: String = "",
        val introduction: String = "",
        val maxOnline: String = "",
        val onlineUser: String = "",
        val roomName: String = "",
        val roomNo: String = "",
        val settings: String = "",
        val status: String = "",
        val thumb: String = "",
        val periodBean : PeriodBeanInfo?=null,
        val roomVideoBean : RoomVideoBeanInfo?=null
)
