/*
 * Holds three BKFinance lists, and getList returns them in industry, concept, region order.
 */
package com.sina.ggt.httpprovider.data

data class BKFinanceResult(val IndustryPlate: List<BKFinance>, val ConceptPlate: List<BKFinance>, val RegionPlate: List<BKFinance>) {

    fun getList(): ArrayList<List<BKFinance>> {
        return arrayListOf(IndustryPlate, ConceptPlate, RegionPlate)
    }
}
