/*
 * Serializable holder of a message, a code defaulting to -1 and RingBean entries.
 */
package com.sina.ggt.httpprovider.data.ring

import java.io.Serializable

data class RingData(
        var message: String = "",
        var code: Int = -1,
        var data: List<RingBean>
):Serializable
