/*
 * Holds one course record as a mutable data class of strings, integers, a string list and two
 * untyped values, with no logic of its own.
 */
package com.sina.ggt.httpprovider.data

/**
 * Every property is a non-null var with no default, so callers must supply all values. Equality,
 * hashing and copy cover every property, including the Any-typed bz and sub_end_date.
 */
data class CourseData(
        var ali_video: String,
        var bz: Any,
        var c_time: String,
        var class_num: String,
        var comment_num: String,
        var course_id: String,
        var end_date: String,
        var expect_class_num: String,
        var id: String,
        var image: String,
        var is_buy: Int,
        var is_comment: Int,
        var is_sub: Int,
        var last_utime: String,
        var order_time: String,
        var orders: String,
        var p_uid: String,
        var recommend: String,
        var start_date: String,
        var sub_end_date: Any,
        var subscription_price: String,
        var summary: String,
        var summary_image: String,
        var tags: List<String>,
        var target_user: String,
        var title: String,
        var type: String,
        var u_time: String,
        var video: String,
        var video_url: String
)
