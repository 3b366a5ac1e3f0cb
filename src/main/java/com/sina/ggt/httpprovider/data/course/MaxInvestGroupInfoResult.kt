/*
 * Groups the transaction, prepic and asset sections of one response, each nullable and defaulting
 * to null.
 */
package com.sina.ggt.httpprovider.data.course

data class MaxInvestGroupInfoResult(
    /**
     * 交易信息
     * */
    val transactions: WareHouseChangeInfo? = null,

    val prepic: Prepic? = null,

    /**
     * 资产信息
     * */
    val asset_data: AssetData? = null
)
