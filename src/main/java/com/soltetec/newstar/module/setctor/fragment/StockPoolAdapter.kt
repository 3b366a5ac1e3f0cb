package com.soltetec.newstar.module.setctor.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.support.util.NumberFormatUtil
import com.lorneza.StockFormatter
import com.sina.ggt.httpprovider.data.ElementStock

/**
 * One row of the sector's stock pool: name and code, last price, change, money flow and
 * circulating market value, in the columns of the pool's sort headers.
 */
class StockPoolAdapter : BaseQuickAdapter<ElementStock, BaseViewHolder>(R.layout.item_sector_stock_pool) {

    override fun convert(helper: BaseViewHolder, item: ElementStock) {
        helper.setText(R.id.tv_stock_name, item.stock_name)
        helper.setText(R.id.tv_stock_code, item.stock_id)
        helper.setText(R.id.tv_last_price, StockFormatter.formatNumber(item.last_price, true, 2))
        helper.setText(R.id.tv_up_down, QuoteFormatter.instance.formatPercent(item.upDown))
        helper.setTextColor(R.id.tv_up_down, QuoteFormatter.instance.getChangeColor(mContext, item.upDown))
        helper.setText(R.id.tv_flow_val, NumberFormatUtil.formatSignedCompact(item.flow_val))
        helper.setText(R.id.tv_cir_val, StockFormatter.formatAmount(item.cir_val))
    }
}
