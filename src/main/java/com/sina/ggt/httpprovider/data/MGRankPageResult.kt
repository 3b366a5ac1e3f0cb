/*
 * Wraps one Result of MGRankPageStockResult; the companion holds constant type strings and sort
 * key strings for this page.
 */
package com.sina.ggt.httpprovider.data

/**
 * 美股列表一级页面数据
 *
 * result   返回的具体数据
 *
 */
data class MGRankPageResult(val result: Result<MGRankPageStockResult>) {

    companion object {
        const val TYPE_CHINA = "china"
        const val TYPE_TECH = "tech"
        const val SORT_KEY_PRICE = "price"
        const val SORT_KEY_PERCENT = "percent"
    }
}
