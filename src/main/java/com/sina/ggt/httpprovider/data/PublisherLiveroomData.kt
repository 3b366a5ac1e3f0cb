/*
 * Holds one live room's details as a mutable data class with no defaults, so callers must supply
 * all seventeen fields, including the untyped attribute.
 */
package com.sina.ggt.httpprovider.data

import com.sina.ggt.httpprovider.data.home.RoomVideoBeanInfo

/**
 * Both periodBean and roomVideoBean are non-null, so each must be present.
 */
data class PublisherLiveroomData(
        var attribute: Any,
        var baseFocus: Int,
        var bindStatus: Int,
        var companyId: Int,
        var headImage: String,
        var id: Int,
        var image: String,
        var introduction: String,
        var maxOnline: Int,
        var onlineUser: Int,
        var periodBean: PeriodBean,
        var roomName: String,
        var roomNo: String,
        var roomVideoBean: RoomVideoBeanInfo,
        var settings: String,
        var status: Int,
        var thumb: String
)
