/*
 * Response envelope that wraps one strategy record with status code, message and time.
 */
package com.sina.ggt.httpprovider.data.strategy

data class StrategyRecordData(
    var msg: String = "",
    var code: Int = -1,
    var data: StrategyRecordBean,
    var currentTime: Long,
    var ok: Boolean)
