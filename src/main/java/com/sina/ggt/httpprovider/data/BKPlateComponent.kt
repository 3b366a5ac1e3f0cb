/*
 * Holds one security in a plate, and splits SecurityCode after its second character into exchange
 * and code.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateComponent(
        val Ei: Int,
        val Rate: Double,
        val LsPri: Double,
        val UpdTm: Long,
        val PreClPri: Double,
        val SecurityCode: String,
        val SecurityName: String
) {

    /**
     * Drops the first two characters, e.g. "AB123" gives "123", and throws if SecurityCode is
     * shorter than two.
     */
    val code: String get() = SecurityCode.substring(2)

    val formatRate: Double get() = Rate * 100

    val exchange: String get() = SecurityCode.substring(0, 2)
}
