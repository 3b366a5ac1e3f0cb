/*
 * Pairs a msg and code (default -1) with a timestamp and one RingVideoUrlBean.
 */
package com.sina.ggt.httpprovider.data.ring

data class RingVideoUrlData(
        var msg: String = "",
        var code: Int = -1,
        var currentTime: Long,
        var data: RingVideoUrlBean
)
