/*
 * Defines a fixed set of mainland, US and Hong Kong market indices, each with a display title, a
 * code and a market tag. Each one can be turned into the quotation object that matches its tag.
 * Lookup by title uses the same conversion, so callers get a USIndex, HKIndex or Stock.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex

import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.lorneza.data.Stock

enum class MarketIndex(val title: String, val code: String, val market: String) {
    SH("上证指数", "000001", "sh"),
    SZ("深证成指", "399001", "sz"),
    CYB("创业板指", "399006", "sz"),
    ZXZB("中小板指", "399005", "sz"),
    HS300("沪深300", "000300", "sh"),
    SZ50("上证50", "000016", "sh"),

    //    美股指数
    DJI("道琼斯", "DJI", "USINDEX"),
    IXIC("纳斯达克", "IXIC", "USINDEX"),
    INX("标普500", "INX", "USINDEX"),

    //    恒生指数
    HSI("恒生指数", "HSI", "HKINDEX"),
    HSCEI("国企指数", "HSCEI", "HKINDEX"),
    HSCCI("红筹指数", "HSCCI", "HKINDEX");

    /**
     * The market tag picks the type: USINDEX gives a USIndex, HKINDEX gives an HKIndex, and any
     * other tag (sh or sz here) gives a Stock whose symbol holds the code.
     */
    fun toQuotationData(): Any {
        return when (market) {
            "USINDEX" -> USIndex().apply {
                name = title
                // US codes are lowercased, so DJI becomes dji, while HK codes keep their case.
                code = this@MarketIndex.code.toLowerCase()
                market = this@MarketIndex.market
            }
            "HKINDEX" -> HKIndex().apply {
                name = title
                code = this@MarketIndex.code
                market = this@MarketIndex.market
            }
            else -> Stock().apply {
                name = title
                symbol = this@MarketIndex.code
                market = this@MarketIndex.market
            }
        }
    }
    companion object MarketIndexCompanion {

        /**
         * Returns the first index whose title matches exactly. Any title that matches none falls
         * back to the SH conversion instead of failing.
         */
        @JvmStatic
        fun findByName(name: String): Any {
            values().forEach { index ->
                if (index.title == name) {
                    return index.toQuotationData()
                }
            }
            return SH.toQuotationData()
        }
    }

}
