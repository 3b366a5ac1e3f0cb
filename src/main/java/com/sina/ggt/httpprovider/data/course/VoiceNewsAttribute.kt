/*
 * Holds audio fields; audioSource and audioDuration have no defaults, so callers must pass them.
 */
package com.sina.ggt.httpprovider.data.course

data class VoiceNewsAttribute(
    val articleAudio: String = "",
    val audioSource: String,
    val audioDuration: String,
    val dataType: String= ""
)
