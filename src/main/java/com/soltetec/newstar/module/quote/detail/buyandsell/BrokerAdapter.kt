/*
 * Lays out broker cells in one of two modes: a grid of narrow id-only cells, or two wide cells per
 * row with name and id. The number of cells comes from setItemCount, not from the broker list.
 * Positions with no broker show "--" placeholders. onCreateViewHolder records the screen width,
 * and layoutCell uses it to size each cell during binding. setSellMode does not refresh the list,
 * so a mode change shows only once rows are bound again, for example after setBrokers.
 */
package com.soltetec.newstar.module.quote.detail.buyandsell

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.ytxemotionkeyboard.util.DisplayUtils
import com.lorneza.data.Broker
import com.soltetec.newstar.R
import com.sina.ggt.skin.IThemeResource

class BrokerAdapter(private val themeResource: IThemeResource) : RecyclerView.Adapter<BrokerAdapter.BrokerViewHolder>() {
    /**
     * Stays 0 until the first onCreateViewHolder, so any cell laid out before then gets zero
     * width.
     */
    private var screenWidth: Int = 0
    private val brokers: MutableList<Broker.Data> = mutableListOf()
    /**
     * Number of cells shown, independent of brokers.size. With 5 cells and 3 brokers, positions 3
     * and 4 become placeholders. With 2 cells, brokers 2 and later are never shown.
     */
    private var count = 5

    /**
     * Does not call notifyDataSetChanged, so the new count applies only on the next refresh.
     */
    fun setItemCount(itemCount: Int) {
        count = itemCount
    }

    class BrokerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView? = itemView.findViewById<TextView>(com.soltetec.plutostars.R.id.tv_name)
        val idText: TextView? = itemView.findViewById<TextView>(R.id.tv_id)
    }

    /**
     * A null list keeps the current brokers. An empty list clears them, so every cell becomes a
     * placeholder.
     */
    fun setBrokers(brokers: List<Broker.Data>?) {
        if (brokers == null)
            return
        this.brokers.clear()
        this.brokers.addAll(brokers)
        notifyDataSetChanged()
    }

    private var sellMode: Boolean = false

    /**
     * Only changes how later binds lay out and colour cells. Nothing is redrawn here.
     */
    fun setSellMode(mode: Boolean) {
        this.sellMode = mode
    }

    override fun getItemCount(): Int {
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrokerViewHolder {
        screenWidth = DisplayUtils.getScreenWidth(parent.context)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_buy_sell_economics, parent, false)
        return BrokerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BrokerViewHolder, position: Int) {
        // Null for any position past the end of the list, which sends the cell to the placeholder
        // branch below.
        val broker = getBroker(position)
        if (broker != null) {
            var rowId: String? = broker.rowID
            // Ids starting with "s" are shown with the "s" removed
            holder.idText?.text =
                    if (rowId != null && rowId.startsWith("s")) broker.rowID.replace("s", "") else broker.rowID
            holder.nameText?.text = broker.rowName.trim()

            holder.nameText?.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_economics_color))
            holder.idText?.setTextColor(themeResource.getThemeColor(R.color.ggt_buy_sell_economics_color))
            layoutCell(holder)
            if (sellMode) {
                // Background alternates in blocks of ten cells
                if (position in 0..9) {
                    holder.itemView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_buy_grid))
                } else if (position in 10..19) {
                    holder.itemView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_sell))
                } else if (position in 20..29) {
                    holder.itemView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_buy_grid))
                } else if (position in 30..39) {
                    holder.itemView.setBackgroundColor(themeResource.getThemeColor(R.color.ggt_broker_layout_bg_sell))
                }

            } else {
                // Outside sell mode, the colour depends on the broker's own side rather than on
                // its position.
                holder.itemView.setBackgroundColor(
                        themeResource.getThemeColor(
                                if (broker.isBuy) R.color.ggt_broker_layout_bg_buy else R.color.ggt_broker_layout_bg_sell
                        )
                )
            }
            return
        }
        // Placeholder cell example in sell mode: position 14 gives 14 / 10 = 1, which is odd, so
        // it gets the sell colour. Position 25 gives 2, which is even, so it gets the buy grid
        // colour.
        holder.idText?.text = "--"
        holder.nameText?.text = "--"
        layoutCell(holder)
        // A placeholder has no side: the grid keeps its blocks of ten, the list the plain background.
        holder.itemView.setBackgroundColor(if (!sellMode) Color.TRANSPARENT else
                themeResource.getThemeColor(
                        if ((position / 10) % 2 == 0) R.color.ggt_broker_layout_bg_buy_grid else R.color.ggt_broker_layout_bg_sell
                )
        )
    }

    /**
     * Sell mode shows eight narrow cells per screen width with only the right-aligned id, e.g. a
     * 1080 px screen gives (1080 + 0.1) / 8 = 135 px. The other mode shows two wide cells with name
     * and id: (1080 + 0.1) / 2 = 540 px.
     */
    private fun layoutCell(holder: BrokerViewHolder) {
        // This cast holds only while the cell sits directly in a RecyclerView. The width is
        // rewritten on every bind because recycled cells may come from the other mode.
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = ((screenWidth + 0.1f) / (if (sellMode) 8 else 2)).toInt()
        holder.itemView.layoutParams = lp
        holder.nameText?.visibility = if (sellMode) View.GONE else View.VISIBLE
        holder.idText?.gravity = Gravity.CENTER_VERTICAL or (if (sellMode) Gravity.RIGHT else Gravity.LEFT)
        // The id's parent must be a RelativeLayout. The left margin converts dp to px with the
        // screen density, so 12 dp at density 3 becomes 36 px.
        val layoutParams = holder.idText?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (sellMode) 9f else 12f, holder.itemView.context.resources.displayMetrics).toInt(),
                0,
                0,
                0
        )
        holder.idText?.layoutParams = layoutParams
    }

    private fun getBroker(position: Int): Broker.Data? {
        // Bounds check so that positions up to count, which may exceed the list size, return null
        // instead of throwing.
        return if (position >= 0 && position < brokers.size) brokers[position] else null
    }
}
