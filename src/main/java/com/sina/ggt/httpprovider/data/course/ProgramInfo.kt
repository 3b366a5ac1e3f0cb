/*
 * Holds the details of one program as plain string fields, with no behaviour beyond what a Kotlin
 * data class generates.
 */
package com.sina.ggt.httpprovider.data.course

/**
 * Every property is a String that defaults to "", so an unset value stays empty rather than null,
 * and named arguments let callers set only the fields they have.
 */
data class ProgramInfo(val course_id: String = "",
                       val rtmp_url: String = "",
                       val program_id: String = "",
                       val subscription_price: String = "",
                       val length: String = "",
                       val c_time: String = "",
                       val update: String = "",
                       val click_num: String = "",
                       val type: String = "",
                       val title: String = "",
                       val content: String = "",
                       val picture: String = "",
                       val u_time: String = "",
                       val number: String = "",
                       val qrcode_url: String = "",
                       val p_uid: String = "",
                       val id: String = "",
                       val chapter_id: String = "",
                       val ali_video: String = "",
                       val m3u8_url: String = "",
                       val is_buy: String = "")
