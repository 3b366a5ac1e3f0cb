/*
 * Receives the converted list from HotStockManager's fetch on the main thread, merges non-empty
 * results into the shared cache, and clears the fetching flag after a result or a request error.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock

import com.lorneza.data.Stock
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber

class HotStockSubscriber : NBSubscriber<List<Stock>>() {
    override fun onNext(t: List<Stock>?) {
        onHotStocksLoaded(t)
    }

    override fun onRequestError(e: NBApiException?) {
        super.onRequestError(e)
        HotStockManager.setFetching(false)
    }

    private fun onHotStocksLoaded(data: List<Stock>?) {
        data?.run {
            // An empty reply sets notifyEmpty so an emptied cache can post HotStockMarker; a null
            // list changes neither the flag nor the cache.
            if (data.isNotEmpty()) {
                HotStockManager.setNotifyEmpty(false)
                HotStockManager.addStocksTo(HotStockManager.currentLocalStockList, data)
            } else {
                HotStockManager.setNotifyEmpty(true)
            }
        }
        HotStockManager.setFetching(false)
    }

}
