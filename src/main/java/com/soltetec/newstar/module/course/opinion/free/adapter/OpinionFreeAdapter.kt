/*
 * Feeds a RecyclerView with one header row (column title and background image), one row per news
 * item, and a footer row once at least one item exists. Callers replace or extend the list with
 * setNews or appendNews and set header data with setColumnHeadBgInfo, and each of these redraws
 * every row. The header takes position 0, so getItemCount, getItemViewType and getNewsItem all
 * rely on the same offset of one. Binding a news row fills its texts, an optional logo loaded
 * through Glide, a click callback to the registered listener and up to three label chips built in
 * code.
 */
package com.soltetec.newstar.module.course.opinion.free.adapter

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

class OpinionFreeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnStockClickListener {
        fun onStockClick(stockNews: StockNews)
    }

    private val headViewType = 0 //顶部试图
    private val normalViewType = 1 //item视图
    /**
     * onCreateViewHolder builds a footer for any view type other than 0 or 1, so this value is
     * only compared in getItemViewType.
     */
    private val footerViewType = -1 //底部试图
    private val news = arrayListOf<StockNews>()
    private var stockClickListener: OnStockClickListener? = null
    private var columnHeadBgInfo: ColumnHeadBgInfo? = null

    /**
     * Holders are recycled, so old chips are removed first; without this, chips from an earlier
     * item would pile up. A null or empty list hides the whole layout.
     */
    private fun bindLabels(tagsLayout: LinearLayout, labels: List<StockNews.LabelsBean>?) {
        tagsLayout.removeAllViews()
        if (labels != null && !labels.isEmpty()) {
            tagsLayout.visibility = View.VISIBLE
            for (i in labels.indices) {
                val label = labels[i]

                val tv = TextView(NBApplication.getInstance())
                tv.setTextColor(Color.parseColor("#FF5D667A"))
                tv.textSize = 12f
                tv.setPadding(ScreenUtil.dp2px(NBApplication.getInstance(), 8f),
                        ScreenUtil.dp2px(NBApplication.getInstance(), 2f),
                        ScreenUtil.dp2px(NBApplication.getInstance(), 8f),
                        ScreenUtil.dp2px(NBApplication.getInstance(), 2f))
                tv.setBackgroundResource(R.drawable.bg_opinion_tag)
                tv.gravity = Gravity.CENTER
                tv.maxLines = 1
                tv.ellipsize = TextUtils.TruncateAt.END
                tv.text = label.name

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                // Only a right margin is set, which spaces the chips apart in the horizontal row.
                params.setMargins(0, 0, ScreenUtil.dp2px(NBApplication.getInstance(), 10f), 0)
                tv.layoutParams = params

                tagsLayout.addView(tv)

                // at most three labels are shown
                if (i == 2) {
                    // Index 2 is the third chip, so with five labels chips 0 to 2 are added and
                    // the loop stops.
                    break
                }
            }
        } else {
            tagsLayout.visibility = View.GONE
        }
    }

    /**
     * Redraws all rows without changing the list or the header data.
     */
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

    /**
     * Clearing and then delegating to appendNews means one notifyDataSetChanged covers both steps.
     */
    fun setNews(news: List<StockNews>) {
        this.news.clear()
        appendNews(news)
    }

    fun appendNews(news: List<StockNews>) {
        this.news.addAll(news)
        notifyDataSetChanged()
    }

    // position 0 is the header, so news items start at position 1
    private fun getNewsItem(position: Int): StockNews? {
        // With 3 news items, positions 1 to 3 map to indices 0 to 2, while position 0 (header) and
        // position 4 (footer) return null.
        return if (position > 0 && position <= news.size) news[position - 1] else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headViewType) {
            val headView = LayoutInflater.from(parent.context).inflate(R.layout.item_opinion_fragment_head, parent, false)
            HeadViewHolder(headView)
        } else if (viewType == normalViewType) {
            val normalView = LayoutInflater.from(parent.context).inflate(R.layout.item_opinion_fragment_normal, parent, false)
            NewsViewHolder(normalView)
        } else {
            val footerView = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            FooterViewHolder(footerView)
        }
    }

    // header, the news items and, when there are items, a footer
    override fun getItemCount(): Int {
        // For example, 3 items give 5 rows (header, 3 items, footer), and an empty list gives 1
        // row with only the header.
        return if (news.isNotEmpty()) news.size + 2 else news.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> headViewType
            // With 3 items, position 4 gives 4 - 1 == 3 == size and so becomes the footer; with no
            // items no position reaches this branch.
            news.isNotEmpty() && position - 1 == news.size -> footerViewType
            else -> normalViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            // Returns without binding if the position holds no item.
            val newsBean = getNewsItem(position) ?: return

            // Both branches are needed because a recycled holder may come from another position.
            // INVISIBLE hides the first row's image but keeps its space, so the row layout does
            // not shift.
            if (position == 1) {
                holder.topHalfImageView!!.visibility = View.INVISIBLE
            } else {
                holder.topHalfImageView!!.visibility = View.VISIBLE

            }

            holder.contentView!!.text = newsBean.introduction
            holder.titleView!!.text = newsBean.title
            holder.dateView!!.text = DateUtils2.formatTimeSmart(newsBean.showTime)

            // The logo shows only when an attribute with a non-empty imageUrl exists; otherwise it
            // is set to GONE.
            if (newsBean.attribute != null && !TextUtils.isEmpty(newsBean.attribute.imageUrl)) {
                holder.logoView?.visibility = View.VISIBLE

                val requestBuilder = Glide.with(NBApplication.getInstance()).load(newsBean.attribute.imageUrl)
                        .apply(RequestOptions().placeholder(R.mipmap.opinion_default_bg).error(R.mipmap.opinion_default_bg))
                requestBuilder.into(holder.logoView as ImageView)
            } else {
                holder.logoView?.visibility = View.GONE
            }


            // The listener is read when the click happens, so one set after binding still gets the
            // click.
            holder.itemLayout?.setOnClickListener {
                stockClickListener?.onStockClick(newsBean)
            }

            val labels = newsBean.labels

            bindLabels(holder.tagsLayout, labels)

        } else if (holder is HeadViewHolder) {

            // The header is bound before setColumnHeadBgInfo is called too, so missing info falls
            // back to empty strings instead of failing.
            val headTitle = columnHeadBgInfo?.name ?: ""
            holder.headTitleView.text = headTitle

            val imgUrl = columnHeadBgInfo?.backImage ?: ""
            NuggetGlide.with(NBApplication.getInstance())
                    .loadAny(imgUrl)
                    .apply(RequestOptions().placeholder(R.mipmap.opinion_default_bg).error(R.mipmap.opinion_default_bg))
                    .into(holder.bgImageView)
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seeMoreView: TextView = itemView.findViewById<View>(R.id.tv_see_more) as TextView
    }

    /**
     * Views are looked up once when the holder is created, so binding only sets values.
     */
    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(com.soltetec.plutostars.R.id.tv_title)
        val contentView = itemView.findViewById<TextView>(com.soltetec.plutostars.R.id.tv_content)
        val dateView = itemView.findViewById<TextView>(R.id.tv_head_date)
        val logoView = itemView.findViewById<ImageView>(R.id.iv_item_logo)
        val itemLayout = itemView.findViewById<RelativeLayout>(R.id.rl_opinion_item)
        val topHalfImageView = itemView.findViewById<ImageView>(R.id.iv_head_line_top_half)
        val tagsLayout: LinearLayout = itemView.findViewById(R.id.ll_tags)
    }

    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headTitleView: TextView = itemView.findViewById(R.id.tv_opinion_title)
        val bgImageView: ImageView = itemView.findViewById(R.id.iv_opinion_bg)
    }
}
