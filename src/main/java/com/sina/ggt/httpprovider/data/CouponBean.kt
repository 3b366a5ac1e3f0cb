/*
 * Holds one coupon record in which every field, including times, status and value bounds, is a
 * non-null String with no default.
 */
package com.sina.ggt.httpprovider.data

data class CouponBean(
        var id: String,
        var couponId: String,
        var name: String,
        var username: String,
        var direction: String,
        var goodsNo: String,
        var type: String,
        var value: String,
        var valueMin: String,
        var valueMax: String,
        var introduction: String,
        var startTime: String,
        var endTime: String,
        var status: String,
        var createTime: String
)
