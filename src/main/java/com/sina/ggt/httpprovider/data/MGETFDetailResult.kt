package com.sina.ggt.httpprovider.data

/**
 * ETF行情详情列表
 */
data class MGETFDetailResult(val list: List<MGETFDetail>)
