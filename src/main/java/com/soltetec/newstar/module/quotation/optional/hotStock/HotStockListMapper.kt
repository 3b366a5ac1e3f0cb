/*
 * Flattens a hot-stock response into one emission per HotStockBean, for the flatMap step of
 * HotStockManager's fetch; both the result and its data must be non-null, since !! throws
 * otherwise.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBean
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockData
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockResult
import rx.Observable
import rx.functions.Func1

object HotStockListMapper : Func1<HotStockResult<HotStockData?>, Observable<HotStockBean>> {
    override fun call(hotStockResult: HotStockResult<HotStockData?>?): Observable<HotStockBean> {
        return Observable.from(hotStockResult!!.data!!.list)
    }
}
