/*
 * Turns groups of warnings into list rows, one row per stock. The first warning in each group
 * gives the stock's name, exchange, symbol and market. Each warning's rule string fills one of
 * four threshold fields. On bind, the row's four fields are reset to a placeholder first, then
 * filled from the group, and the edit and delete listeners are attached again. Clicks are passed
 * to the owner through stockClickListener, which gets the row's Stock, and deleteClickListener,
 * which gets the row's whole group.
 */
package com.soltetec.newstar.module.quote.detail.warning

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.warning.NumberFormatUtil
import com.soltetec.newstar.support.warning.getDeclineAboveRule
import com.soltetec.newstar.support.warning.getDeclineBelowRule
import com.soltetec.newstar.support.warning.getPriceAboveRule
import com.soltetec.newstar.support.warning.getPriceBelowRule
import com.soltetec.newstar.support.warning.toMarket
import com.sina.ggt.httpprovider.data.Warning
import kotlinx.android.extensions.LayoutContainer

class WarningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each inner list is one stock's warnings; bindItem reads element 0, so each inner list must
     * hold at least one warning.
     */
    private var warningList: ArrayList<List<Warning>> = ArrayList()
    var stockClickListener: ((Stock) -> Unit)? = null
    var deleteClickListener: ((List<Warning>) -> Unit)? = null

    /**
     * Stores the given list itself, without copying it, and redraws every row.
     */
    fun setWarningList(mWarningList: ArrayList<List<Warning>>) {
        this.warningList = mWarningList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return warningList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as WarningViewHolder, position)
    }

    private fun bindItem(holder: WarningViewHolder, position: Int) {
        // All warnings in a group share market and instrument, so the first one stands for the
        // whole group.
        val warning = warningList[position][0]
        val stock = Stock()
        stock.name = warning.stockName
        stock.exchange = warning.exchange
        // Hong Kong symbols get a leading zero, so instrument "0700" becomes symbol "00700".
        stock.symbol = if (stock.isHkExchange) "0" + warning.instrument else warning.instrument
        // Index stocks keep the raw market in lower case; all other stocks take their market from
        // toMarket.
        stock.market = if (StockUtils.isIndexStock(stock)) {
            warning.market.toLowerCase()
        } else toMarket(warning)

        // Holders are reused, so the fields are cleared first; otherwise a group with no rule of
        // some kind would still show the value from the row this holder last displayed.
        holder.resetPrices()
        holder.bindStock(stock)
        holder.bindWarnings(warningList[position])

        // Listeners are set again on every bind so that a reused holder sends this row's stock and
        // group, not an older row's.
        bindEditListener(holder, stock)
        bindDeleteListener(holder, warningList[position])
    }

    private fun bindEditListener(holder: WarningViewHolder, stock: Stock) {
        // Because of the safe call, a layout without this view just gets no click handler.
        holder.containerView.findViewById<TextView>(R.id.edit_tv)?.setOnClickListener {
            stockClickListener?.invoke(stock)
        }
    }

    private fun bindDeleteListener(holder: WarningViewHolder, warnings: List<Warning>) {
        holder.containerView.findViewById<TextView>(R.id.delete_tv)?.setOnClickListener {
            deleteClickListener?.invoke(warnings)
        }
    }

    /**
     * Every view type gets the same item layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return createHolder(group!!)
    }

    private fun createHolder(group: ViewGroup): WarningViewHolder {
        val itemView = LayoutInflater.from(group.context).inflate(R.layout.fragment_all_warning_rv_item, group, false)
        return WarningViewHolder(itemView)
    }

    class WarningViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        /**
         * The badge is chosen by the first match in the order US, Hong Kong, Shanghai, Shenzhen;
         * if none matches, the image is left unchanged.
         */
        fun bindStock(stock: Stock) {
            containerView.findViewById<TextView>(R.id.stock_name)?.text = stock.name
            containerView.findViewById<TextView>(R.id.tv_stock_id)?.text = stock.symbol
            if (stock.isUsExchange) {
                containerView.findViewById<ImageView>(R.id.all_warning_iv)?.setImageResource(R.mipmap.ggt_item_label_us)
            } else if (stock.isHkExchange) {
                containerView.findViewById<ImageView>(R.id.all_warning_iv)?.setImageResource(R.mipmap.ggt_item_label_hk)
            } else if (StockUtils.isShanghaiStock(stock)) {
                containerView.findViewById<ImageView>(R.id.all_warning_iv)?.setImageResource(R.mipmap.ggt_item_label_sh)
            } else if (StockUtils.isShenzhenStock(stock)) {
                containerView.findViewById<ImageView>(R.id.all_warning_iv)?.setImageResource(R.mipmap.ggt_item_label_sz)
            }
        }

        /**
         * Each rule is checked against the four rule prefixes in a fixed order, and only the first
         * match is used. The text after the prefix's length is trimmed and parsed as a Double, so
         * a rule of the price-above prefix followed by " 12.5" gives 12.5.
         */
        fun bindWarnings(warnings: List<Warning>) {
            warnings.forEach {
                if (it.rule.indexOf(getPriceAboveRule()) >= 0) {
                    val value = it.rule.substring(getPriceAboveRule().length, it.rule.length).trim()
                    // The Stock is built the same way as in bindItem, only to decide whether the
                    // index format is used.
                    val stock = Stock()
                    stock.name = it.stockName
                    stock.exchange = it.exchange
                    stock.symbol = if (stock.isHkExchange) "0" + it.instrument else it.instrument
                    stock.market = if (StockUtils.isIndexStock(stock)) {
                        it.market.toLowerCase()
                    } else toMarket(it)
                    // Non-index price thresholds are formatted with a precision argument of 3,
                    // index thresholds with 2.
                    if (!StockUtils.isIndexStock(stock)) {
                        containerView.findViewById<TextView>(R.id.all_warning_price_up)?.text = NumberFormatUtil.formatTrimmed(value.toDouble(), 3)
                    } else {
                        containerView.findViewById<TextView>(R.id.all_warning_price_up)?.text = NumberFormatUtil.formatTrimmed(value.toDouble(), 2)
                    }
                } else if (it.rule.indexOf(getPriceBelowRule()) >= 0) {
                    val value = it.rule.substring(getPriceBelowRule().length, it.rule.length).trim()
                    val stock = Stock()
                    stock.name = it.stockName
                    stock.exchange = it.exchange
                    stock.symbol = if (stock.isHkExchange) "0" + it.instrument else it.instrument
                    stock.market = if (StockUtils.isIndexStock(stock)) {
                        it.market.toLowerCase()
                    } else toMarket(it)
                    if (!StockUtils.isIndexStock(stock)) {
                        containerView.findViewById<TextView>(R.id.all_warning_price_down)?.text = NumberFormatUtil.formatTrimmed(value.toDouble(), 3)
                    } else {
                        containerView.findViewById<TextView>(R.id.all_warning_price_down)?.text = NumberFormatUtil.formatTrimmed(value.toDouble(), 2)
                    }
                } else if (it.rule.indexOf(getDeclineAboveRule()) >= 0) {
                    val value = it.rule.substring(getDeclineAboveRule().length, it.rule.length).trim()
                    // The change is stored as a fraction and shown as a percentage: "0.05" becomes
                    // 5 followed by "%".
                    containerView.findViewById<TextView>(R.id.all_warning_per_up)?.text = NumberFormatUtil.formatTrimmed(value.toDouble() * 100, 2) + "%"
                } else if (it.rule.indexOf(getDeclineBelowRule()) >= 0) {
                    val value = it.rule.substring(getDeclineBelowRule().length, it.rule.length).trim()
                    // The absolute value is shown, so a stored "-0.03" is displayed as 3 followed
                    // by "%".
                    containerView.findViewById<TextView>(R.id.all_warning_per_down)?.text = NumberFormatUtil.formatTrimmed(Math.abs(value.toDouble() * 100), 2) + "%"
                }
            }
        }

        /**
         * "---" marks a threshold the group does not set.
         */
        fun resetPrices() {
            containerView.findViewById<TextView>(R.id.all_warning_price_up)?.text = "---"
            containerView.findViewById<TextView>(R.id.all_warning_price_down)?.text = "---"
            containerView.findViewById<TextView>(R.id.all_warning_per_up)?.text = "---"
            containerView.findViewById<TextView>(R.id.all_warning_per_down)?.text = "---"
        }
    }
}
