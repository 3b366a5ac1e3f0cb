/*
 * Shows a list of orders, followed by a footer row once there is at least one order. setOrders
 * replaces the backing list and appendOrders adds to it; both refresh the whole list. Position,
 * view type and binding all depend on the same size check, so the footer always sits right after
 * the last order.
 */
package com.soltetec.newstar.module.me.order.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soltetec.newstar.R
import com.soltetec.newstar.support.util.DateUtil
import com.sina.ggt.httpprovider.data.OrderBean

class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var stockClickListener: ((str: String) -> Unit)? = null

    private var normalViewType = 0
    private val footerViewType = -1

    private val orders = ArrayList<OrderBean>()

    /**
     * Returns null for any position outside the list, including the footer position, so binding
     * can never go out of range.
     */
    private fun getOrder(pos: Int): OrderBean? {
        return if (pos >= 0 && pos < orders.size) {
            orders[pos]
        } else {
            null
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setStockClickListener(listener: (str: String) -> Unit) {
        this.stockClickListener = listener
    }

    /**
     * The list is cleared and then appended, so only one full refresh happens.
     */
    fun setOrders(news: List<OrderBean>) {
        orders.clear()
        appendOrders(news)
    }

    fun appendOrders(news: List<OrderBean>) {
        orders.addAll(news)
        notifyDataSetChanged()
    }

    // One extra footer row when there is at least one order
    override fun getItemCount(): Int {
        // For example, 3 orders give 4 items, with the footer at position 3. An empty list gives 0
        // items and no footer.
        return if (orders.size > 0) {
            orders.size + 1
        } else {
            orders.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer type (-1) is used only at position orders.size, and only when the list is not
        // empty.
        return if (orders.size > 0 && position == orders.size) {
            footerViewType
        } else {
            normalViewType
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // Footer holders are skipped, so only order rows get data.
        if (viewHolder is OrderViewHolder) {
            getOrder(pos)?.let {
                viewHolder.titleView!!.text = it.goodsName
                viewHolder.orderNoView!!.text = "订单编号：${it.orderNo}"
                viewHolder.orderTimeView!!.text = "订单时间：${DateUtil.formatSmart(it.createTime)}"
                viewHolder.priceView!!.text = it.price.toString()
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Any type other than the normal one gets the footer layout.
        if (type == normalViewType) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_order_list, viewGroup, false)
            return OrderViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_common_footer, viewGroup, false)
            return FooterViewHolder(view)
        }
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title and price ids come from the com.soltetec.plutostars R class, while the other
         * two ids come from this module's R.
         */
        val titleView: TextView? = itemView.findViewById(com.soltetec.plutostars.R.id.tv_title)
        val orderNoView: TextView? = itemView.findViewById(R.id.tv_order_num)
        val orderTimeView: TextView? = itemView.findViewById(R.id.tv_order_time)
        val priceView: TextView? = itemView.findViewById(com.soltetec.plutostars.R.id.tv_price)
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seeMoreView: TextView = itemView.findViewById<View>(R.id.tv_see_more) as TextView
    }
}
