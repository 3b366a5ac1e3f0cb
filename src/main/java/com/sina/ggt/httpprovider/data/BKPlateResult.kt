/*
 * Wraps a BKPlate list and gives integer codes for three plate categories: industry, concept and
 * region.
 */
package com.sina.ggt.httpprovider.data

data class BKPlateResult(val Datas: List<BKPlate>) {

    companion object {
        // 行业
        const val TYPE_HY = 1
        // 概念
        const val TYPE_GN = 2
        // 地区
        const val TYPE_DQ = 3
    }

}
