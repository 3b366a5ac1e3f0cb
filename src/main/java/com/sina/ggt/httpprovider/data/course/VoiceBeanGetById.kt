/*
 * Holds a voice item's cover URL, duration and URL, all empty strings by default.
 */
package com.sina.ggt.httpprovider.data.course

data class VoiceBeanGetById(
    val coverURL: String = "",
    val duration: String = "",
    val url: String = ""
)
