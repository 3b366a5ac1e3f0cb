/*
 * Backs a RecyclerView list of stock news articles, turning each StockNews into a row with a
 * title, a time, a source and an optional thumbnail, and adding a footer row after the data.
 * setNews replaces the list and sets the loading flag, appendNews adds to the list, and both
 * trigger a full rebind. While the loading flag is true, every row uses the loading layout.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder fills
 * only normal rows, passing taps to the registered StockClickListener.
 */
package com.soltetec.newstar.module.home.headline.articlenews

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.trade.util.DateUtils
import com.google.common.base.Strings
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.ggt.httpprovider.data.StockNews

class ArticleNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface StockClickListener {
        fun onStockClick(stockNews: StockNews)
    }

    private var stockClickListener: StockClickListener? = null

    fun setStockClickListener(stockClickListener: StockClickListener) {
        this.stockClickListener = stockClickListener
    }

    private var normalViewType = 0
    private val footerViewType = -1
    private val loadingViewType = 1

    private var loading: Boolean = true

    private val stocks = ArrayList<StockNews>()

    /**
     * Returns null for positions outside the data, such as the footer slot at index stocks.size.
     */
    private fun getStockNews(position: Int): StockNews? {
        if (position in 0 until stocks.size) {
            return stocks[position]
        }
        return null
    }

    /**
     * The loading flag is only changed here, so callers must use setNews, not appendNews, to
     * switch between placeholder rows and real rows.
     */
    fun setNews(news: List<StockNews>, loading: Boolean) {
        this.loading = loading
        this.stocks.clear()
        appendNews(news)
    }

    fun appendNews(news: List<StockNews>) {
        stocks.addAll(news)
        notifyDataSetChanged()
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun refreshList() {
        notifyDataSetChanged()
    }

    // one extra row for the footer once there is data
    override fun getItemCount(): Int {
        return if (stocks.isEmpty()) stocks.size else stocks.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Loading takes priority over every other case, so while it is true the footer slot also
        // gets the loading layout; with 3 stories that gives 4 loading rows.
        return if (loading) {
            loadingViewType
        } else if (stocks.isNotEmpty() && position == stocks.size) {
            footerViewType
        } else {
            normalViewType
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Loading and footer holders need no binding, so only normal rows are filled here.
        if (viewHolder is NormalViewHolder) {
            val stockNews = getStockNews(position)
            if (stockNews != null) {
                viewHolder.titleView?.text = stockNews.title
                viewHolder.timeView?.text = DateUtils.formatTimeSmart(stockNews.showTime)
                viewHolder.sourceView?.text = stockNews.source

                if (Strings.isNullOrEmpty(stockNews.attribute.imageUrl)) {
                    viewHolder.logoView?.visibility = View.GONE
                } else {
                    viewHolder.logoView?.visibility = View.VISIBLE
                    // The target size is 104 by 78 dp converted to pixels with the app's display
                    // metrics, for example 208 by 156 px at density 2. thumbnail(0.1f) shows a
                    // tenth-size version first, and the default logo is used both while loading
                    // and on failure.
                    Glide.with(viewHolder.itemView.context)
                            .load(stockNews.attribute.imageUrl)
                            .apply(RequestOptions().override(
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104f, NBApplication.getInstance().resources.displayMetrics).toInt(),
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78f, NBApplication.getInstance().resources.displayMetrics).toInt())
                                    .placeholder(R.mipmap.home_default_news_logo)
                                    .error(R.mipmap.home_default_news_logo))
                            .thumbnail(0.1f)
                            .into(viewHolder.logoView!!)
                }

                // The listener is set on every bind so that a recycled row reports the story it
                // now shows, not the one it was first built for.
                viewHolder.itemView.setOnClickListener {
                    stockClickListener?.onStockClick(stockNews)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

                // The divider is hidden under the last story, so no line is drawn just above the
                // footer.
                if (position == stocks.size - 1) {
                    viewHolder.bottomCutLine?.visibility = View.INVISIBLE
                } else {
                    viewHolder.bottomCutLine?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than loading or normal, which in practice is the footer's -1, falls
        // through to the footer layout.
        return if (viewType == loadingViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_news_article_loading, parent, false)
            LoadingViewHolder(itemView)
        } else if (viewType == normalViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_news_article, parent, false)
            NormalViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            FooterViewHolder(itemView)
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seeMoreView: TextView = itemView.findViewById(R.id.tv_see_more)!!
    }


    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView? = itemView.findViewById(R.id.iv_logo)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val sourceView: TextView? = itemView.findViewById(R.id.tv_source)
        val timeView: TextView? = itemView.findViewById(R.id.tv_date)
        val bottomCutLine: View? = itemView.findViewById(R.id.v_bottom_cut_line)
    }
}
