package com.sina.ggt.httpprovider.data

/**
 * 板块资金流向请求
 */
data class BKFinanceRequest(
        val PlateType: Int,
        val PlateRankEi: Int = 1000001,
        val RankKind: Int,
        val RankType: Int = 0,

        val Start: Int = 0,
        val Lmt: Int = 15
)
