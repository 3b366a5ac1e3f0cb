/*
 * Shows a paged list of stock news in a RecyclerView, with one header row at position 0, news rows
 * after it, and a footer row after the last news item only when the list is non-empty. Data comes
 * in through setNews, appendNews and setColumnHeadBgInfo, and each of them rebinds every row.
 * getItemViewType maps each position to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the header or a news row, reading news rows at an index
 * shifted by one for the header. Taps on a news row go to the registered OnStockClickListener.
 */
package com.soltetec.newstar.module.course.opinion.payment.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.support.core.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.NuggetGlide
import com.lorneza.trade.d.DateUtils2
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo

class OpinionNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View type for position 0; onCreateViewHolder compares against it to inflate the header
     * layout.
     */
    private var headViewType: Int = 0


    private val newsList = ArrayList<StockNews>()
    private val normalViewType: Int = 1
    /**
     * Any view type other than the head and normal values reaches the footer branch of
     * onCreateViewHolder.
     */
    private val footerViewType: Int = -1

    private var stockClickListener: OnStockClickListener? = null

    private var columnHeadBgInfo: ColumnHeadBgInfo? = null

    /**
     * Turns an adapter position into a list index past the header: position 1 gives newsList[0],
     * while position 0 and the footer position (size + 1) give null.
     */
    private fun getNewsAt(position: Int): StockNews? {
        return if (position > 0 && position <= newsList.size)
            newsList[position - 1]
        else
            null
    }

    private fun fillTags(layout: LinearLayout, list: List<StockNews.LabelsBean>?) {
        // Views are removed first because recycled holders still hold the previous item's tags.
        layout.removeAllViews()
        if (list.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val len = list.size
        for (i in 0 until len) {
            val textTag = TextView(NBApplication.getInstance())
            textTag.setTextColor(Color.parseColor("#FF5D667A"))
            textTag.textSize = 12f
            textTag.setPadding(
                ScreenUtil.dip2px(NBApplication.getInstance(), 8f), ScreenUtil.dip2px(NBApplication.getInstance(), 2f),
                ScreenUtil.dip2px(NBApplication.getInstance(), 8f), ScreenUtil.dip2px(NBApplication.getInstance(), 2f)
            )
            textTag.setBackgroundResource(R.drawable.bg_opinion_tag)
            textTag.gravity = Gravity.CENTER
            textTag.maxLines = 1
            textTag.ellipsize = TextUtils.TruncateAt.END
            textTag.text = list[i].name
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // A 10dp right margin spaces the tags apart inside the row.
            layoutParams.setMargins(0, 0, ScreenUtil.dip2px(NBApplication.getInstance(), 10f), 0)
            textTag.layoutParams = layoutParams
            layout.addView(textTag)
            // At most three tags are shown
            if (i == 2) return
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setStockClickListener(stockClickListener: OnStockClickListener) {
        this.stockClickListener = stockClickListener
    }

    fun setColumnHeadBgInfo(columnHeadBgInfo: ColumnHeadBgInfo) {
        this.columnHeadBgInfo = columnHeadBgInfo
        notifyDataSetChanged()
    }

    fun setNews(news: List<StockNews>) {
        // Clearing and then reusing appendNews replaces the list with a single full rebind.
        newsList.clear()
        appendNews(news)
    }

    fun appendNews(news: List<StockNews>) {
        newsList.addAll(news)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Header plus footer are counted only when news exists. For example, 3 news items give 5
        // rows and an empty list gives 1 row (the header alone).
        return if (newsList.size > 0) {
            newsList.size + 2
        } else {
            newsList.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return headViewType
        }
        if (newsList.size > 0) {
            // With 3 news items the footer sits at position 4, which is size + 1.
            if (position - 1 == newsList.size) {
                return footerViewType
            }
        }
        return normalViewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is NormalViewHolder) {
            // A position with no news item binds nothing.
            val newsBean = getNewsAt(position) ?: return
            // Only the first news row hides this view. It is set on every bind because holders are
            // reused across positions.
            if (position == 1) {
                viewHolder.headLineTopHalfView!!.visibility = View.INVISIBLE
            } else {
                viewHolder.headLineTopHalfView!!.visibility = View.VISIBLE
            }
            viewHolder.contentView!!.text = newsBean.introduction
            viewHolder.titleView!!.text = newsBean.title
            viewHolder.dateView!!.text = DateUtils2.formatTimeSmart(newsBean.showTime)
            // Rows without an attribute image hide the logo. Otherwise Glide loads it with the
            // default background as placeholder and error image.
            if (newsBean.attribute != null && !TextUtils.isEmpty(newsBean.attribute.imageUrl)) {
                viewHolder.logoView?.visibility = View.VISIBLE
                val requestOptions = RequestOptions()
                    .placeholder(R.mipmap.opinion_default_bg)
                    .error(R.mipmap.opinion_default_bg)
                Glide.with(NBApplication.getInstance()).load(newsBean.attribute.imageUrl)
                    .apply(requestOptions)
                    .into(viewHolder.logoView as ImageView)
            } else {
                viewHolder.logoView?.visibility = View.GONE
            }
            // The listener is set again on each bind, so a recycled row reports the item it
            // currently shows.
            viewHolder.opinionItemLayout?.setOnClickListener {
                stockClickListener?.onStockClick(newsBean)
            }
            fillTags(viewHolder.tagsLayout, newsBean.labels)
        } else if (viewHolder is OpinionNewsAdapter.HeadViewHolder) {
            // Before setColumnHeadBgInfo is called, the header shows an empty title and an empty
            // image source, so the image ends up on the placeholder or error drawable.
            viewHolder.titleView.text = columnHeadBgInfo?.name ?: ""
            NuggetGlide.with(NBApplication.getInstance())
                .loadAny(columnHeadBgInfo?.backImage ?: "")
                .apply(RequestOptions().placeholder(R.mipmap.opinion_default_bg).error(R.mipmap.opinion_default_bg))
                .into(viewHolder.backgroundImage)
        }
    }

    /**
     * Every view type that is neither head nor normal, in practice the footer value -1, inflates
     * the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headViewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_opinion_fragment_head, parent, false)
            HeadViewHolder(v)
        } else if (viewType == normalViewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_opinion_fragment_normal, parent, false)
            NormalViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            FooterViewHolder(v)
        }
    }

    /**
     * Views are looked up once per holder. onBindViewHolder dereferences the nullable ones with !!
     * or ?., so the normal layout must contain them.
     */
    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView? = itemView.findViewById<TextView>(com.soltetec.plutostars.R.id.tv_content)
        val dateView: TextView? = itemView.findViewById<TextView>(R.id.tv_head_date)
        val titleView: TextView? = itemView.findViewById<TextView>(com.soltetec.plutostars.R.id.tv_title)
        val logoView: ImageView? = itemView.findViewById<ImageView>(R.id.iv_item_logo)
        val headLineTopHalfView: ImageView? = itemView.findViewById<ImageView>(R.id.iv_head_line_top_half)
        val opinionItemLayout: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.rl_opinion_item)
        val tagsLayout: LinearLayout = itemView.findViewById(R.id.ll_tags)
    }

    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_opinion_title)
        val backgroundImage: ImageView = itemView.findViewById(R.id.iv_opinion_bg)
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The see-more view is found here but never bound by the adapter.
         */
        private val seeMoreView: TextView = itemView.findViewById<View>(R.id.tv_see_more) as TextView
    }

    /**
     * Receives the StockNews of a tapped news row.
     */
    interface OnStockClickListener {
        fun onStockClick(stockNews: StockNews)
    }
}
