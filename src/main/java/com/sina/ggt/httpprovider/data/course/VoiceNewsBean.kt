/*
 * News entry whose showTime, sortTimestamp and VoiceNewsAttribute have no defaults and must be
 * supplied.
 */
package com.sina.ggt.httpprovider.data.course

data class VoiceNewsBean(
    val dataType: String = "",
    val showTime: Long,
    val sortTimestamp: Long,
    val title: String = "",
    val newsId: String = "",
    val attribute: VoiceNewsAttribute
)
