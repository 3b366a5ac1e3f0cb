/*
 * Carries a message, a code defaulting to -1, a total and RingColumnBean entries.
 */
package com.sina.ggt.httpprovider.data.ring

data class RingColumnData(
        var message: String,
        var code: Int = -1,
        var currentTime: Number,
        var total: Number,
        var data: List<RingColumnBean>
)
