/*
 * Keeps SearchResultStockFragment's behaviour, overriding item clicks and clearing viewCache
 * through initViews after the base class has destroyed the view.
 */
package com.soltetec.newstar.module.search.result.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock

class SearchResultGODEYEFragment : SearchResultStockFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
        initViews()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter!!.getItem(position) as Stock
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun initViews() {
        viewCache?.clear()
    }
}
