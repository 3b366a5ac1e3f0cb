/*
 * One plate entry holding its code, name, PlateRate, PlateTuov and Proportion.
 */
package com.sina.ggt.httpprovider.data

data class BKCloud(
        val PlateEi: Int,
        val PlateRate: Double,
        val PlateTuov: Double,
        val Proportion: Double,
        val PlateCode: String,
        val PlateName: String
) {

    /**
     * PlateRate times 100, so 0.035 becomes 3.5.
     */
    val formatRate:Double
        get() = PlateRate * 100
}
