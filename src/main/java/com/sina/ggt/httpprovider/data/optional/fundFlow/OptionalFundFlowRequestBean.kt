/*
 * Request for the fund-flow list, holding the sort field, the order flag and every stock now
 * listed, all mutable with defaults.
 */
package com.sina.ggt.httpprovider.data.optional.fundFlow

import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean

/**  本类为 资金流向级 请求对象类 */
data class OptionalFundFlowRequestBean(
    /** 排序字段 */
    var sort: Int = 0,
    /** 升降序 */
    var asc: Int = 0,
    /** 当前列表所有股票 */
    var stocks: Array<OptionalNewsStockBean>? = null
) {
    /**
     * An array prints by identity, so contentToString lists each stock, and a null array prints as
     * null.
     */
    override fun toString(): String {
        return "OptionalFundFlowRequestBean(sort=$sort, asc=$asc, stocks=${stocks?.contentToString()})"
    }
}
