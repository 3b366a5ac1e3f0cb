/*
 * Holds one hot stock's eicode, exchange, market, number and name as read-only strings.
 */
package com.sina.ggt.httpprovider.data.optional.hotstock

data class HotStockBean(
        val eicode: String,
        val exchange: String,
        val securityMarket: String,
        val securityNo: String,
        val securityName: String
)
