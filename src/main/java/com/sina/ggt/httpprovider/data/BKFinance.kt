/*
 * One plate's fund-flow row, where every field has a default so it can be built with no arguments,
 * giving zeros and "--" as the name.
 */
package com.sina.ggt.httpprovider.data

/**
 * 板块资金流向结果
 */
data class BKFinance(
        val PlateEi: Int = 0,
        val PlateRate: Double = 0.0,
        val NetMaxOrd: Double = 0.0, //净大单
        val NetMainIn: Double = 0.0,   //净流入
        val MainIn: Double = 0.0,  //流入
        val MainOut: Double = 0.0,  //流出

        val SecurityCode: String = "",
        val SecurityName: String = "--"){


    /**
     * NetMainIn divided by 100000000, so 250000000 gives 2.5.
     */
    val formatMainIn: Double
        get() = NetMainIn / 100000000
}
