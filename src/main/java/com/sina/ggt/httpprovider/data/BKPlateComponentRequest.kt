/*
 * Request for a plate's components, where Start defaults to zero.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateComponentRequest(val RankType: Int, val PlateEi: String, val Start: Int = 0, val Lmt: Int)
