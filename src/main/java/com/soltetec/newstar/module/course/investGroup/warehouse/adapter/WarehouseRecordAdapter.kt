/*
 * Shows position-adjustment records in a RecyclerView, adding one footer row after them when at
 * least one record exists. setStocks and addStocks change the backing list and redraw everything.
 * getItemCount and getItemViewType agree that the footer sits at the index equal to the record
 * count. Record rows turn the symbol into display text through StockHelper and pass taps to the
 * registered listener.
 */
package com.soltetec.newstar.module.course.investGroup.warehouse.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.stock.chart.util.DecimalUtil
import com.lorneza.trade.d.DateUtils2
import com.soltetec.newstar.R
import com.soltetec.newstar.module.course.investGroup.warehouse.stock.StockHelper
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo

/**
 * @description  调仓记录adapter
 */
class WarehouseRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Records use type 0 and the footer uses -1; onCreateViewHolder inflates the footer for any
     * type other than 0.
     */
    private val itemViewType: Int = 0
    private val footerViewType: Int = -1
    private val stocks = ArrayList<WareHouseStockInfo>()
    private var stockClickListener: OnStockClickListener? = null

    /**
     * Returns null for any index outside the list, such as the footer position, so binding can
     * return early instead of throwing.
     */
    private fun getItem(position: Int): WareHouseStockInfo? {
        return if (position in 0 until stocks.size) {
            stocks[position]
        } else {
            null
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    interface OnStockClickListener {
        fun onStockClick(stockInfo: WareHouseStockInfo)
    }

    fun setStockClickListener(onStockClickListener: OnStockClickListener) {
        this.stockClickListener = onStockClickListener
    }

    /**
     * Clearing and refilling go through addStocks, so a replace triggers a single notification.
     */
    fun setStocks(news: List<WareHouseStockInfo>) {
        stocks.clear()
        addStocks(news)
    }

    fun addStocks(news: List<WareHouseStockInfo>) {
        stocks.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * Three records give a count of 4 (three rows plus footer); an empty list gives 0, so a footer
     * never shows alone.
     */
    override fun getItemCount(): Int {
        return if (stocks.size > 0) {
            stocks.size + 1
        } else {
            stocks.size
        }
    }

    /**
     * With three records, position 3 is the footer and positions 0 to 2 are records.
     */
    override fun getItemViewType(position: Int): Int {
        val stockCount = stocks.size
        return if (stockCount > 0 && position == stockCount) {
            footerViewType
        } else {
            itemViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecordViewHolder) {
            val recordItem = getItem(position) ?: return
            val stock = StockHelper.toStock(recordItem.symbol, recordItem.stock_name)
            // Only the first row hides the upper half of its leading image; visibility is set in
            // both branches because holders are recycled.
            if (position == 0) {
                holder.topHalfImage.visibility = View.INVISIBLE
            } else {
                holder.topHalfImage.visibility = View.VISIBLE
            }
            holder.stockName.text = recordItem.stock_name
            holder.headDate.text = DateUtils2.formatDate(recordItem.c_time.toLong(), "yyyy-MM-dd HH:mm")
            // A type of 1 is shown as inbound; every other value is shown as outbound.
            if (recordItem.type.toInt() == 1) {
                holder.recordTag.text = "入"
                holder.recordTag.setBackgroundResource(R.drawable.warehouse_record_in_bg)
            } else {
                holder.recordTag.text = "出"
                holder.recordTag.setBackgroundResource(R.drawable.warehouse_record_out_bg)
            }
            holder.stockValue.text = StockHelper.formatSymbol(stock)
            // Weights are multiplied by 100 before formatting to scale 2 with a % suffix, so 0.125
            // becomes 12.5 before formatting.
            holder.percentAfter.text = DecimalUtil.formatScale(recordItem.wgt_after * 100, 2) + "%"
            holder.percentBefore.text = DecimalUtil.formatScale(recordItem.wgt_before * 100, 2) + "%"
            holder.dealPrice.text = DecimalUtil.formatScale(recordItem.deal_price, 2)
            // The listener is read at click time, so one set after binding still gets taps; with
            // none set, taps do nothing.
            holder.warehouseItem.setOnClickListener {
                stockClickListener?.onStockClick(recordItem)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            RecordViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invest_group_warehouse_record, parent, false))
        } else {
            FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false))
        }
    }

    class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val topHalfImage: ImageView = view.findViewById(R.id.iv_head_line_top_half)
        val warehouseItem: RelativeLayout = view.findViewById(R.id.rl_warehouse_item)
        val headDate: TextView = view.findViewById(R.id.tv_head_date)
        val recordTag: TextView = view.findViewById(R.id.tv_record_tag)
        val stockName: TextView = view.findViewById(com.soltetec.plutostars.R.id.tv_stock_name)
        val stockValue: TextView = view.findViewById(R.id.tv_stock_value)
        val percentAfter: TextView = view.findViewById(R.id.tv_percent_after)
        val percentBefore: TextView = view.findViewById(R.id.tv_percent_before)
        val dealPrice: TextView = view.findViewById(R.id.tv_deal_price)

    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val seeMoreText: TextView = view.findViewById<View>(R.id.tv_see_more) as TextView

    }


}
