/*
 * Keeps a list of coupon beans and shows each as a coupon card, with one extra footer row after
 * them when the list is not empty. setCoupons replaces the list and appendCoupons adds to it, and
 * both redraw the whole list; refreshData only redraws. The view type of a position decides
 * whether a coupon holder or a footer holder is made. Binding fills the coupon texts and gives the
 * icon a listener that shows or hides the instruction section.
 */
package com.soltetec.newstar.module.me.coupon.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.soltetec.newstar.R
import com.soltetec.newstar.support.util.DateUtil
import com.sina.ggt.httpprovider.data.CouponBean

class CouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder treats every type other than normalViewType as the footer, so this value
     * only has to differ from 0.
     */
    private val footerViewType = -1

    private var normalViewType: Int = 0

    private val coupons = ArrayList<CouponBean>()

    private var stockClickListener: ((String) -> Unit)? = null

    /**
     * Returns null for positions outside the list. With 3 coupons, position 3 is the footer row
     * and gives null.
     */
    private fun getCoupon(position: Int): CouponBean? {
        return if (position < 0 || position >= coupons.size) {
            null
        } else {
            coupons[position]
        }
    }

    fun refreshData() {
        notifyDataSetChanged()
    }

    fun setStockClickListener(stockClickListener: (String) -> Unit) {
        this.stockClickListener = stockClickListener
    }

    /**
     * Clears the list and then uses appendCoupons, so a replace causes only one
     * notifyDataSetChanged.
     */
    fun setCoupons(news: List<CouponBean>) {
        this.coupons.clear()
        appendCoupons(news)
    }

    fun appendCoupons(news: List<CouponBean>) {
        this.coupons.addAll(news)
        notifyDataSetChanged()
    }

    // A non-empty list gets one extra footer row at the end
    override fun getItemCount(): Int {
        // With 3 coupons this gives 4 rows; with none it gives 0, so an empty list has no footer
        // either.
        return if (coupons.size > 0) coupons.size + 1 else coupons.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 coupons, positions 0 to 2 are coupon rows and position 3 is the footer.
        return if (coupons.size > 0 && position == coupons.size) footerViewType else normalViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == normalViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_list, parent, false)
            CouponViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            FooterViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is CouponViewHolder) {

            val bean = getCoupon(position)
            if (null != bean) {
                // Draws the dash line with a software layer instead of a hardware layer.
                viewHolder.dashLine?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // Each bind sets a new listener tied to this holder, so a recycled holder toggles
                // its own instruction views.
                viewHolder.instructionIcon?.setOnClickListener(ToggleClickListener(viewHolder))
                viewHolder.titleView!!.text = bean.name
                // The value string is parsed as a Double and cut to an Int, so "50.8" shows as 50.
                // A string that is not a number throws NumberFormatException.
                viewHolder.priceView!!.text = bean.value.toDouble().toInt().toString()
                viewHolder.instructionText!!.text = bean.introduction
                // endTime is formatted as a date only and put after a fixed label.
                viewHolder.availableTimeView!!.text = "有效期至 ${DateUtil.formatDateOnly(bean.endTime)}"
                // An empty valueMin chooses the fixed no-threshold label. Otherwise valueMin is
                // cut to an Int, so "100.0" puts 100 into the label.
                viewHolder.typeView!!.text = if (TextUtils.isEmpty(bean.valueMin)) {
                    "无现金门槛"
                } else {
                    "满${bean.valueMin.toDouble().toInt()}可用"
                }
            }
        }
    }


    // Shows or hides the instruction text and its container together
    private class ToggleClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            // The new state is read from the instruction text alone and then applied to both
            // views. If instructionText is null, the check fails, so VISIBLE is chosen.
            val visibility = if ((holder as CouponViewHolder).instructionText?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            (holder as CouponViewHolder).instructionText?.visibility = visibility
            (holder as CouponViewHolder).instructionView?.visibility = visibility
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seeMoreView: TextView = itemView.findViewById<View>(R.id.tv_see_more) as TextView
    }

    /**
     * The views are looked up once, when the holder is built. A missing view becomes null: the
     * safe calls skip it, but the !! uses in onBindViewHolder throw.
     */
    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView? = itemView.findViewById<View>(com.soltetec.plutostars.R.id.tv_title) as TextView?

        val priceView: TextView? = itemView.findViewById<View>(com.soltetec.plutostars.R.id.tv_price) as TextView?

        val dashLine: View? = itemView.findViewById<View>(R.id.dash_line) as View?

        val instructionIcon: TextView? = itemView.findViewById<View>(R.id.tv_instruction_icon) as TextView?

        val instructionView: View? = itemView.findViewById<View>(R.id.item_instruction) as View?


        val instructionText: TextView? = itemView.findViewById<View>(R.id.item_instruction_text) as TextView?


        val availableTimeView: TextView? = itemView.findViewById<View>(R.id.tv_available_time) as TextView?

        val typeView: TextView? = itemView.findViewById<View>(R.id.tv_type_str) as TextView?

    }

}
