/*
 * Displays a list of fund-flow rows in a RecyclerView, each holding a horizontal scroll view whose
 * offset is kept in step with every other row. setData replaces the backing list and redraws.
 * onBindViewHolder joins the row's scroll view to the shared offset, then has the view holder fill
 * in the icon, name, code and flow figures. A scroll in any row saves its x in scrollOffset,
 * reports it to ScrollViewManager and moves all registered scroll views to that x. Row clicks are
 * passed on by position to a single optional listener.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.adapter2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import com.soltetec.newstar.support.util.NumberFormatUtil
import com.soltetec.newstar.support.util.getPercentColor
import com.soltetec.newstar.support.util.getPercentTextColorPlain
import com.soltetec.plutostars.R
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean
import com.sina.ggt.skin.SkinManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_optional_fund_flow.*

class FundFlowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The last horizontal x reported by any row. Each scroll view is moved to it when bound, so
    // newly shown rows line up with the rest.
    private var scrollOffset: Int = 0
    // Holds every scroll view bound so far. Because it is a set, rebinding a recycled row does not
    // add its view twice. Nothing in this class removes entries.
    private val scrollViews = hashSetOf<NewHorizontalScrollView>()
    private var fundFlowList = ArrayList<OptionalFundFlowResponseBean>()
    private var listener: OptionalFundFlowListener? = null

    interface OptionalFundFlowListener {
        fun onItemClick(position: Int)
    }

    // Moves each registered scroll view to the same offset, including the one that reported the
    // scroll.
    private fun scrollAllTo(x: Int, y: Int) {
        for (recyclerView in scrollViews) {
            recyclerView.scrollTo(x, y)
        }
    }

    private fun dispatchItemClick(position: Int) {
        listener?.onItemClick(position)
    }

    // Bounds-checked lookup that returns null for a negative index or one at or past the list
    // size, for example position 5 on a 5-item list.
    fun getItem(position: Int): OptionalFundFlowResponseBean? {
        return if (position in 0 until fundFlowList.size) {
            fundFlowList[position]
        } else {
            null
        }
    }

    //同步滑动
    fun syncScrollPosition() {
        // Sends the stored offset to ScrollViewManager without moving any rows.
        ScrollViewManager.getInstance().syncScrollOffset(scrollOffset)
    }

    fun setOptionalFundFlowListener(optionalFundFlowListener: OptionalFundFlowListener) {
        listener = optionalFundFlowListener
    }

    // Lines up a scroll view with the shared offset and makes it report its own scrolls back to
    // the adapter.
    fun bindScrollView(scrollView: NewHorizontalScrollView) {
        if (scrollView.scrollX != scrollOffset) {
            // The scroll is posted, so it runs after this call returns instead of immediately.
            scrollView.post { scrollView.scrollTo(scrollOffset, 0) }
        }

        // Replaces any listener set on an earlier bind, so a recycled view reports through only
        // one callback.
        scrollView.setScrollListener(object : NewHorizontalScrollView.ScrollListener {
            override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                // The offset is saved before the rows are moved, so rows bound later pick up the
                // new x.
                scrollOffset = l
                ScrollViewManager.getInstance().syncScrollOffset(scrollOffset)
                scrollAllTo(l, 0)
            }
        })

        scrollViews.add(scrollView)
    }

    // Copies the given list into the adapter's own list, then redraws every row.
    fun setData(optionalFundFlowList: List<OptionalFundFlowResponseBean>) {
        fundFlowList.clear()
        fundFlowList.addAll(optionalFundFlowList)
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.soltetec.newstar.R.layout.item_optional_fund_flow, parent, false)
        return FundFlowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FundFlowViewHolder) {
            // The scroll view is bound before the item lookup, so a row with no item still joins
            // the scroll group. The !! throws if the row layout has no scroll_view.
            holder.itemView.findViewById<NewHorizontalScrollView>(R.id.scroll_view)!!.also {
                bindScrollView(it)
            }
            val fundFlowItem = getItem(position) ?: return
            with(holder) {
                bindStockIcon(fundFlowItem)
                bindStockInfo(fundFlowItem)
                // The note appears only under the last row, for example position 9 of a 10-item
                // list.
                only_chinese_market_tv.visibility = if (position == fundFlowList.size - 1) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.GONE
                }

                // Both click targets send the same position, captured when the row was bound.
                rl_optional_fund_flow_item.setOnClickListener {
                    dispatchItemClick(position)
                }

                ll_optional_fund_flow.setOnClickListener {
                    dispatchItemClick(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return fundFlowList.size
    }

    class FundFlowViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bindStockIcon(optionlFundFlowItem: OptionalFundFlowResponseBean) {
            val securityCode = optionlFundFlowItem.SecurityCode
            when {
                // The prefix check is case-insensitive on the trimmed code, so " SH600000" gets
                // the sh label. Any other prefix clears the icon.
                securityCode.trim().startsWith("sh", true) -> {
                    optional_fund_flow_stock_iv.setImageDrawable(SkinManager.getInstance().getMipmap(QuoteFormatter.instance.getExchangeLabelRes("sh")))
                }
                securityCode.trim().startsWith("sz", true) -> {
                    optional_fund_flow_stock_iv.setImageDrawable(SkinManager.getInstance().getMipmap(QuoteFormatter.instance.getExchangeLabelRes("sz")))
                }
                else -> optional_fund_flow_stock_iv.setImageDrawable(null)
            }
        }

        fun bindStockInfo(optionalFundFlowItem: OptionalFundFlowResponseBean) {
            optional_fund_flow_stock_name.text = optionalFundFlowItem.SecurityName
            optional_fund_flow_stock_id.text = getStockCode(optionalFundFlowItem)
            stock_main_inflow_tv.text = NumberFormatUtil.formatSignedCompact(optionalFundFlowItem.MainIn)
            stock_main_outflow_tv.text = NumberFormatUtil.formatSignedCompact(optionalFundFlowItem.MainOut)
            stock_main_net_inflow_tv.text = NumberFormatUtil.formatSignedCompact(optionalFundFlowItem.NetMainIn)
            stock_large_single_net_tv.text = NumberFormatUtil.formatSignedCompact(optionalFundFlowItem.NetMaxOrd)
            // Rate is multiplied by 100 before formatting, so a Rate of 0.05 is formatted as 5 and
            // then gets the percent sign.
            stock_up_down_percentage_tv.text = "${NumberFormatUtil.formatSignedCompact(optionalFundFlowItem.Rate * 100f)}%"
            stock_main_inflow_tv.setTextColor(optionalFundFlowItem.MainIn.getPercentColor())
            // Outflow uses the plain text-color helper, while the other figures use
            // getPercentColor.
            stock_main_outflow_tv.setTextColor(optionalFundFlowItem.MainOut.getPercentTextColorPlain())
            stock_main_net_inflow_tv.setTextColor(optionalFundFlowItem.NetMainIn.getPercentColor())
            stock_large_single_net_tv.setTextColor(optionalFundFlowItem.NetMaxOrd.getPercentColor())
            stock_up_down_percentage_tv.setTextColor(optionalFundFlowItem.Rate.getPercentColor())
        }

        fun getStockCode(optionalFundFlowItem: OptionalFundFlowResponseBean): String {
            val securityCode = optionalFundFlowItem.SecurityCode
            return when {
                securityCode.trim().startsWith("sh", true) -> {
                    // replace removes every case-insensitive "sh" in the trimmed code, not just
                    // the prefix, so "sh600000" becomes "600000". Codes with other prefixes are
                    // returned untrimmed.
                    securityCode.trim().replace("sh", "", true)
                }
                securityCode.trim().startsWith("sz", true) -> {
                    securityCode.trim().replace("sz", "", true)
                }
                else -> securityCode
            }
        }

    }
}
