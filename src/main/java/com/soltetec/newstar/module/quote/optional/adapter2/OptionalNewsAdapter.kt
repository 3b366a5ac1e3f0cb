/*
 * Feeds a RecyclerView with news and announcement rows for watched stocks, plus a trailing footer
 * row and a loading state. Callers push rows through setNews or addNews and quotes through
 * updateStockMap, and each of these redraws the whole list. At bind time each row looks up its
 * quote in stockMap by a lowercase market-plus-symbol key, so quotes that arrive later fill in on
 * the next redraw. Clicks on a row's body or on its stock area go to the registered listener,
 * tagged with a NewsDetailType.
 */
package com.soltetec.newstar.module.quote.optional.adapter2

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorneza.StockChange
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quotation.optional.news.NewsDetailType
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsType
import com.soltetec.newstar.support.util.DateUtil
import com.soltetec.newstar.support.util.getPercentColor
import com.soltetec.newstar.support.widget.BaseViewHolder2
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean
import com.sina.ggt.skin.SkinManager
import kotlinx.android.extensions.LayoutContainer

/**
 * 自选【要闻+公告】列表Adapter
 */
class OptionalNewsAdapter(private var filterType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setNews. While it is true, getItemViewType returns the loading type for every
     * position, so no news rows are bound.
     */
    private var loading: Boolean = false
    private var listener: OptionalNewsListener? = null
    private var newsList = ArrayList<OptionalNewsReponseListBean>()

    private val loadingViewType = 1
    private val footerViewType = -1
    private val contentViewType = 0

    /**
     * Keys are the trimmed market followed by the trimmed symbol, lowercased. For example, market
     * " SH" and symbol "600000" give "sh600000". bindQuote builds the same key, so the two must
     * stay in step.
     */
    private val stockMap = HashMap<String, Stock>()

    /**
     * Adds or replaces entries and never clears old ones. A null or empty list changes nothing and
     * causes no redraw. An exception stops the loop and skips the redraw, but entries stored
     * before it stay in the map.
     */
    fun updateStockMap(list: List<Stock>?) {
        if (!list.isNullOrEmpty()) {
            try {
                val lenth = list.size
                var stock: Stock
                for (i in 0 until lenth) {
                    stock = list.get(i)
                    stockMap["${stock.market.trim()}${stock.symbol.trim()}".toLowerCase()] = stock
                }
                notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Replaces the whole list. The flag is stored before addNews triggers the redraw, so the new
     * view types are computed with it.
     */
    fun setNews(news: List<OptionalNewsReponseListBean>, loading: Boolean) {
        this.loading = loading

        newsList.clear()
        addNews(news)
    }

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * Returns null for any position outside the list, including the footer position, which equals
     * newsList.size.
     */
    fun getNewsItem(adapterPosition: Int): OptionalNewsReponseListBean? {
        return if (adapterPosition < 0 || adapterPosition >= newsList.size) {
            null
        } else newsList[adapterPosition]

    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setListener(optionalNewsAndNoticeListener: OptionalNewsListener) {
        this.listener = optionalNewsAndNoticeListener
    }

    fun addNews(news: List<OptionalNewsReponseListBean>) {
        this.newsList.addAll(news)

        notifyDataSetChanged()
    }

    /**
     * Adds one extra slot for the footer only when there is news. For example, 5 items give 6
     * positions and 0 items give 0.
     */
    override fun getItemCount() = if (newsList.size > 0) newsList.size + 1 else newsList.size

    override fun getItemViewType(position: Int): Int {
        if (loading) {
            return loadingViewType
        }
        // The footer sits at the position just past the last news item.
        if (newsList.size > 0 && position == newsList.size) {
            return footerViewType
        }
        return contentViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsItemViewHolder) {
            getNewsItem(position)?.let {

                holder.bindMarketLogo(it)
                holder.bindNewsInfo(it)
                // The note shows only on the first row and only in the announcement-only filter.
                // The else branch hides it again because holders are recycled.
                if (position == 0 && OptionalNewsType.ONLY_OPTIONAL_NOTICE.value == filterType) {
                    holder.containerView.findViewById<TextView>(R.id.tv_note)?.visibility = View.VISIBLE
                } else {
                    holder.containerView.findViewById<TextView>(R.id.tv_note)?.visibility = View.GONE
                }
                // Runs after bindNewsInfo, so when a cached quote exists, its percentage
                // overwrites the priceLimit text set there.
                holder.bindQuote(it, stockMap)
                // Listeners are set again on every bind, so the captured item matches the current
                // position after recycling.
                holder.containerView.findViewById<RelativeLayout>(R.id.optional_news_and_notice_item)!!.setOnClickListener { _ ->
                    notifyListener(it, NewsDetailType.NEW_OR_NOTICE_DETAIL)
                }
                holder.containerView.findViewById<RelativeLayout>(R.id.optional_news_and_notice_stock_item)!!.setOnClickListener { _ ->
                    notifyListener(it, NewsDetailType.STOCK_DETAIL_ACTIIVTY)
                }


            }
        }
    }

    private fun notifyListener(it: OptionalNewsReponseListBean, detailType: NewsDetailType) {
        listener?.onNewsClick(it, detailType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == loadingViewType) {
            val loadingView = LayoutInflater.from(parent.context).inflate(R.layout.item_optional_notice_loading, parent, false)
            return LoadingViewHolder(loadingView)
        }

        if (viewType == footerViewType) {
            val footerView = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            return BaseViewHolder2(parent.context, footerView)
        }

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_optional_notice, parent, false)
        return NewsItemViewHolder(itemView)
    }

    /*
      * 定义ViewHolder(实现LayoutContainer)
      * 对于LayoutContainer类的实例内部方法通过此方式来进行访问
      */
    class NewsItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Looks up the exchange label resource for the item's market, then loads the drawable
         * through SkinManager.
         */
        fun bindMarketLogo(newsItem: OptionalNewsReponseListBean) {
            containerView.findViewById<ImageView>(R.id.iv_item_market_logo)!!.setImageDrawable(SkinManager.getInstance().getMipmap(QuoteFormatter.instance.getExchangeLabelRes(newsItem.stock.market)))
        }

        fun bindQuote(newsItem: OptionalNewsReponseListBean, cacheStockMap: HashMap<String, Stock>) {
            try {
                // Uses the same lowercase key format that updateStockMap writes.
                val stock = cacheStockMap["${newsItem.stock.market.trim()}${newsItem.stock.symbol.trim()}".toLowerCase()]
                if (stock != null) {
                    //1\设置涨跌
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.setTextColor(getPercentColor(StockChange.getPriceChange(stock)))
                    // Change percent comes from the last price against the previous close, with 2
                    // decimals. A missing price falls back to 0.
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.text = StockFormatter.formatChangePercent(stock.dynaQuotation?.lastPrice?.toFloat() ?: 0F, stock.statistics?.preClosePrice?.toFloat()
                            ?: 0F, 2)
                    containerView.findViewById<TextView>(R.id.tv_company_name)!!.text = stock.name


                } else {
                    // With no cached quote, the row shows placeholders and the color for zero
                    // change.
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.text = "--"
                    containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.setTextColor(getPercentColor(0.0))
                    containerView.findViewById<TextView>(R.id.tv_company_name)!!.text = "--"
                }
            } catch (e: Exception) {
                // Any failure while binding shows the same placeholders as the missing-quote case.
                containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.text = "--"
                containerView.findViewById<TextView>(R.id.tv_company_name)!!.text = "--"
                containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.setTextColor(getPercentColor(0.0))
            }
        }

        fun bindNewsInfo(newsItem: OptionalNewsReponseListBean) {

            // Shows priceLimit with "%" appended, so "3.5" becomes "3.5%". An empty value shows
            // "--". bindQuote may replace this text.
            if(TextUtils.isEmpty(newsItem.stock.priceLimit)) containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.text = "--" else containerView.findViewById<TextView>(R.id.tv_up_down_percent)!!.text = newsItem.stock.priceLimit+"%"
            //1\根据事件类型区分展示
            if (newsItem.type.toInt() == 2) {
                //公告
                containerView.findViewById<TextView>(R.id.tv_optional_type)!!.text = "公告"
                // Type 2 rows take their title from eventName and their time from eventDate,
                // formatted with the false flag.
                containerView.findViewById<TextView>(R.id.tv_title)!!.text = newsItem.eventName
                containerView.findViewById<TextView>(R.id.tv_time)!!.text = DateUtil.formatDateString(newsItem.eventDate, false)
            } else {
                //要闻
                containerView.findViewById<TextView>(R.id.tv_optional_type)!!.text = newsItem.media
                // Other rows take their label from media, their title from title, and their time
                // from ctime_str, formatted with the true flag.
                containerView.findViewById<TextView>(R.id.tv_title)!!.text = newsItem.title
                containerView.findViewById<TextView>(R.id.tv_time)!!.text = DateUtil.formatDateString(newsItem.ctime_str, true)

            }
        }
    }

    /**
     * Binds nothing, since onBindViewHolder only handles NewsItemViewHolder.
     */
    class LoadingViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    /**
     * Receives the clicked item and says whether the row body or the stock area was tapped.
     */
    interface OptionalNewsListener {
        fun onNewsClick(bean: OptionalNewsReponseListBean, detailType: NewsDetailType)
    }
}
