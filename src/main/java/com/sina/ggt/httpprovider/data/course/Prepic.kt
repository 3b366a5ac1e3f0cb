/*
 * Holds one record of 21 string properties for the course data package; every property defaults to
 * "", so callers can build it with no arguments or only the named fields they have.
 */
package com.sina.ggt.httpprovider.data.course

/**
 * Being a data class, equality, hashing and copy() cover all 21 properties, so copy(title = "x")
 * changes just that field.
 */
data class Prepic (
    val summary : String = "",
    val img : String = "",
    val appVersion : String = "",
    val area_code : String = "",
    val android : String = "",
    val c_time : String = "",
    val staff_uid : String = "",
    val type : String = "",
    val title : String = "",
    val ios : String = "",
    val url : String = "",
    val relation_id : String = "",
    val u_time : String = "",
    val sequence : String = "",
    val partner_id : String = "",
    val video_url : String = "",
    val id : String = "",
    val tag : String = "",
    val img2 : String = "",
    val is_login : String = "",
    val status : String = ""
)
