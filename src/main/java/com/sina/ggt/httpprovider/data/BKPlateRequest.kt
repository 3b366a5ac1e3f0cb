/*
 * Plate ranking request where only PlateType and Lmt lack defaults.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateRequest(val PlateType: Int, val RankType: Int = 0, val PlateRankEi: Int = 1000001, val Start: Int = 0, val Lmt: Int)
