package com.sina.ggt.httpprovider.data.optional.fundFlow

/** 本类为 资金流向级 返回对象类 */
data class OptionalFundFlowResponseBean(
    val Ei: Double, //散户净卖出比
    val Rate: Double, //  涨跌幅
    val LsPri: Double, //最新价
    val NetMaxOrd: Double, // 大单净流入
    val NetMainIn: Double, //  净流入
    val MainIn: Double,//主力流入
    val MainOut: Double,  // 主力流出
    val SecurityCode: String,  //  股票代码
    val SecurityName: String //   股票名称
)
