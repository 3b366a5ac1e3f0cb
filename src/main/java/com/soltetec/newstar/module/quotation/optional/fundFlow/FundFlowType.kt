package com.soltetec.newstar.module.quotation.optional.fundFlow

/**
 * Which fund flow page to open: the optional stocks, or the industry, concept or area plates.
 */
enum class FundFlowType {
    OPTIONAL_FUND_FLOW,
    INDUSTRY_FUND_FLOW,
    CONCEPT_FUND_FLOW,
    AREA_FUND_FLOW;

    /**
     * The page of this type in the fund flow pager; without the optional page the plates move
     * up by one.
     */
    fun pageIndex(withOptional: Boolean): Int {
        return if (withOptional) ordinal else Math.max(ordinal - 1, 0)
    }

    companion object {
        /**
         * The plate at position 0, 1 or 2 of the plate fund flow list: industry, concept, area.
         */
        fun fromIndex(index: Int): FundFlowType {
            return when (index) {
                1 -> CONCEPT_FUND_FLOW
                2 -> AREA_FUND_FLOW
                else -> INDUSTRY_FUND_FLOW
            }
        }
    }
}
