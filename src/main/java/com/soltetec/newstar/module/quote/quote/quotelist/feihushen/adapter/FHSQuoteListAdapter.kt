/*
 * Binds a RecyclerView list with three row kinds: industry group headers, stock rows, and a top
 * strip of index tiles. Taps go to optional callbacks. Redraws are gated: requestRefresh redraws
 * at once only when the list is idle and nothing is being touched; otherwise it sets a pending
 * flag, which the scroll listener registered in init clears by redrawing once scrolling settles.
 * The touch listeners on stock rows and index tiles share the touching flag with the adapter
 * without consuming events. Group header taps expand or collapse the group through the base
 * adapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.adapter

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.quote.entity.FhsIndexGroup
import com.soltetec.newstar.module.quote.quote.entity.IndustryGroup
import com.soltetec.newstar.module.quote.quote.entity.IndustryStockItem
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FhsIndexData
import com.soltetec.newstar.support.util.StockUtils
import com.soltetec.newstar.support.widget.QuoteRectangleLayout
import com.sina.ggt.skin.IThemeResource

/**
 * 行情列表的RecyclerView.Adapter，滑动或触摸期间挂起刷新
 */
class FHSQuoteListAdapter(
    data: MutableList<MultiItemEntity>,
    private val recycleview: RecyclerView,
    private val themeResource: IThemeResource
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * 当前的滑动状态
     */
    private var scrollState = 0

    /**
     * 是否有挂起刷新
     */
    private var pendingRefresh =
        false

    /**
     * 是否正在手势改变事件中
     */
    private var touching = false

    /**
     * 点击股票的回调
     */
    var stockCallback: ((Stock) -> Unit)? = null

    /**
     * 点击港股指数的回调
     */
    var hkIndexCallback: ((HKIndex) -> Unit)? = null

    /**
     * 点击美股指数的回调
     */
    var usIndexCallback: ((USIndex) -> Unit)? = null

    /**
     * 点击行业的回调
     */
    var industryCallback: ((Industry) -> Unit)? = null

    /**
     * 打印Log使用的tag
     */
    private val TAG = "FHSQuoteListAdapter"

    init {
        // The scroll listener is registered once, at construction, on the RecyclerView passed in,
        // so the gating only reflects scrolling of that list.
        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The state is stored before the check so that requestRefresh always compares
                // against the latest scroll state.
                scrollState = newState
                // 滑动结束，处理被挂起的刷新
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && pendingRefresh
                    && !touching
                ) {
                    // This is the only place a pending refresh is flushed: on a change to idle
                    // while no touch is in progress. If a touch ends after the list is already
                    // idle, the flag stays set until the next scroll state change.
                    notifyDataSetChanged()
                    pendingRefresh = false
                }
            }
        })

        // 绑定多item的布局：1 行业分组，2 股票，3 顶部指数
        addItemType(1, R.layout.item_group_fhs)
        addItemType(2, R.layout.item_quote_list)
        addItemType(3, R.layout.item_quote_top_fhs)
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding the divider does not shift the
     * row's height.
     */
    private fun setViewInvisible(view: View, isInvisible: Boolean) {
        if (isInvisible) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 赋值marketIcon
     */
    private fun setMarketLabel(marketIcon: ImageView?, stock: Stock?) {
        // A null stock returns before touching the icon, so a recycled row keeps whatever label it
        // last showed.
        if (null == stock) {
            return
        }

        // Markets are tested in order: US, HK, Shanghai, Shenzhen, and the first match wins.
        // Matched branches return early on a null icon. The fallback branch clears the drawable,
        // so a reused row with an unknown market loses its old label.
        val resId = when {
            stock.isUsExchange -> {
                if (null == marketIcon) {
                    return
                }
                R.mipmap.ggt_item_label_us
            }
            stock.isHkExchange -> {
                if (null == marketIcon) {
                    return
                }
                R.mipmap.ggt_item_label_hk
            }
            StockUtils.isShanghaiStock(stock) -> {
                if (null == marketIcon) {
                    return
                }
                R.mipmap.ggt_item_label_sh
            }
            StockUtils.isShenzhenStock(stock) -> {
                if (null == marketIcon) {
                    return
                }
                R.mipmap.ggt_item_label_sz
            }
            else -> {
                marketIcon?.setImageDrawable(null)
                return
            }
        }

        // marketIcon is smart-cast to non-null here because every branch that reaches this line
        // returned when it was null.
        marketIcon.setImageDrawable(themeResource.getThemeMipmap(resId))
    }

    /**
     * 绑定涨跌幅
     */
    private fun bindChangePercent(changePercent: TextView?, stock: Stock?) {
        // A missing quote or missing statistics falls back to 0F instead of skipping the row, so
        // the formatter always receives two numbers.
        val lastPrice = stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0F
        val lastClosePrice = stock?.statistics?.preClosePrice?.toFloat() ?: 0F

        val text = StockFormatter.formatChangePercent(lastPrice, lastClosePrice, 2)
        changePercent?.let {
            // Text and colour are applied only when the view has a context; otherwise the row's
            // previous text and colour remain.
            it.context?.let { context ->
                val color =
                    themeResource.getThemeColor(StockFormatter.getStockColorRes(context, stock))
                it.text = text
                it.setTextColor(color)
            }
        }
    }

    /**
     * 绑定最新报价
     */
    private fun bindLastPrice(price: TextView?, stock: Stock?) {
        // The price stays a Double here, while bindChangePercent converts to Float. A missing
        // quote formats 0.0.
        val lastPrice = stock?.dynaQuotation?.lastPrice ?: 0.0

        val text = StockFormatter.formatNumber(lastPrice, false, 3)
        price?.text = text
    }

    private fun bindViewHolder(holder: BaseViewHolder?, data: MultiItemEntity?) {
        // The bound entity's class selects the branch; an entity of any other class leaves the
        // recycled view unchanged.
        when (data) {
            is IndustryGroup -> {
                // 名称
                holder?.getView<TextView>(R.id.tv_group_title)?.text = data.industry.name

                // 点击行业
                holder?.getView<View>(R.id.view_right_click)
                    ?.setOnClickListener(IndustryClickListener(this, data))

                // 展开图标
                holder?.getView<ImageView>(R.id.iv_state)?.let {
                    // The icon reflects isExpanded at bind time only; after a toggle it changes
                    // when the row is rebound.
                    it.setImageDrawable(
                        if (data.isExpanded) {
                            themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_open)
                        } else {
                            themeResource.getThemeMipmap(R.mipmap.ggt_quote_main_ic_group_state_close)
                        }
                    )
                }

                // 展开/收起分组
                holder?.getView<View>(R.id.view_left_click)
                    ?.setOnClickListener(GroupToggleListener(this, holder, data))
            }

            is IndustryStockItem -> {

                // These ids come from com.soltetec.plutostars.R, not from this module's R.
                val stockName = holder?.getView<TextView>(com.soltetec.plutostars.R.id.tv_stock_name)
                val stockPrice = holder?.getView<TextView>(com.soltetec.plutostars.R.id.tv_lastest_quoted_price)
                val stockSymbol = holder?.getView<TextView>(com.soltetec.plutostars.R.id.tv_stock_id)
                val stockPriceChange = holder?.getView<TextView>(com.soltetec.plutostars.R.id.tv_quoted_price_change)
                val marketIcon = holder?.getView<ImageView>(com.soltetec.plutostars.R.id.iv)

                // 股票名
                stockName?.text = data.stock.name
                // 股票symbol
                stockSymbol?.text = data.stock.symbol
                // 市场icon
                setMarketLabel(marketIcon, data.stock)
                // 最新价格
                bindLastPrice(stockPrice, data.stock)
                // 涨跌幅
                bindChangePercent(stockPriceChange, data.stock)

                // 保存下symbol在tag里面
                holder?.itemView?.tag = data.stock.symbol
                // item点击事件
                holder?.itemView?.setOnClickListener(StockClickListener(this, data))
                // 记录触摸状态
                holder?.itemView?.setOnTouchListener(GroupTouchListener(this))
            }
            is FhsIndexGroup -> {
                val indexLayout = holder?.getView<LinearLayout>(R.id.fhs_top_index)
                indexLayout?.apply {
                    // The loop is driven by the layout's child count and indexes indexDataList by
                    // the same position. The list must hold at least as many entries as there are
                    // tiles, or the lookup throws IndexOutOfBoundsException. Extra entries are
                    // ignored.
                    for (i in 0 until childCount) {
                        val indexData = data.indexDataList[i]
                        // The colour comes from the sign of upDrop via the application instance
                        // rather than the row's context. Price, change and percent all share this
                        // colour.
                        val color =
                            themeResource.getThemeColor(StockFormatter.getPriceColorRes(NBApplication.getInstance(), indexData.upDrop.toFloat()))
                        (getChildAt(i) as QuoteRectangleLayout).apply {
                            stockNameText.text = indexData.name
                        }
                        // Shanghai and Shenzhen markets, matched case-insensitively, use 2
                        // decimals; any other market uses 3. For example, "SH" gives 2 and
                        // "HKINDEX" gives 3.
                        val scale = if ("sh".equals(indexData.market, true) || "sz".equals(
                                indexData.market,
                                true
                            )
                        ) {
                            2
                        } else {
                            3
                        }
                        (getChildAt(i) as QuoteRectangleLayout).apply {
                            currentPriceText.apply {
                                // The same scale drives the price and the signed change; the
                                // percent below is fixed at 2.
                                text = StockFormatter.formatNumber(indexData.price, false, scale)
                                setTextColor(color)
                            }
                        }
                        (getChildAt(i) as QuoteRectangleLayout).apply {
                            upDownText.apply {
                                text = StockFormatter.formatSignedNumber(
                                    indexData.upDrop,
                                    false,
                                    scale,
                                    true
                                )
                                setTextColor(color)
                            }
                        }
                        (getChildAt(i) as QuoteRectangleLayout).apply {
                            upDownPercentText.apply {
                                text = StockFormatter.formatPercent(indexData.upDropPercent, false, 2)
                                setTextColor(color)
                            }
                        }
                        (getChildAt(i) as QuoteRectangleLayout).setOnClickListener(
                            IndexClickListener(
                                this@FHSQuoteListAdapter,
                                indexData
                            )
                        )
                        (getChildAt(i) as QuoteRectangleLayout).setOnTouchListener(ItemTouchListener(this@FHSQuoteListAdapter))
                    }
                }
            }
        }
    }

    /**
     * 刷新头item
     */
    fun refreshTopItem() {
        // Rebinds only adapter position 0 and bypasses the scroll/touch gate used by
        // requestRefresh.
        notifyItemChanged(0)
    }

    /**
     * 请求刷新,当滑动状态和手势状态不在进行的时候才会真正刷新
     */
    fun requestRefresh() {
        // Redraws immediately only when both the list is idle and no row is held; either condition
        // alone defers.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !touching) {
            this.notifyDataSetChanged()
        } else {
            // Only the flag is set here; the actual redraw waits for the scroll listener to see
            // idle.
            pendingRefresh = true
        }
    }

    /**
     * 点击股指的回调监听
     */
    class IndexClickListener(
        private val adapter: FHSQuoteListAdapter,
        private val indexData: FhsIndexData
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // SH and SZ are compared ignoring case, while HKINDEX and USINDEX below must match
            // exactly. Each market matches at most one of the three checks.
            if ("SH".equals(indexData.market, true) || "SZ".equals(
                    indexData.market,
                    true
                )
            ) {
                // The exchange is cleared on the FhsIndexData object held by the group, so the
                // change persists in the adapter's data after the click.
                indexData.exchange = null

                adapter.stockCallback?.invoke(indexData.toStock())
            }
            if ("HKINDEX" == indexData.market) {
                adapter.hkIndexCallback?.invoke(indexData.toHkIndex())
            }
            if ("USINDEX" == indexData.market) {
                adapter.usIndexCallback?.invoke(indexData.toUsIndex())
            }
        }
    }

    /**
     * 头部指数的触摸监听，记录手势状态
     */
    class ItemTouchListener(private val adapter: FHSQuoteListAdapter) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // DOWN and MOVE mark a touch in progress. UP, CANCEL, any other action and a null
            // event all clear it.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    adapter.touching = true
                }
                MotionEvent.ACTION_MOVE -> {
                    adapter.touching = true
                }
                else -> {
                    adapter.touching = false
                }
            }

            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires.
            return false
        }
    }

    /**
     * 点击股票的回调监听
     */
    class StockClickListener(
        private val adapter: FHSQuoteListAdapter,
        private val item: IndustryStockItem
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.stockCallback?.invoke(item.stock)
        }
    }

    /**
     * 股票行的触摸监听，记录手势状态
     */
    class GroupTouchListener(private val adapter: FHSQuoteListAdapter) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Uses the same logic as ItemTouchListener, but is attached to stock rows. Both write
            // the single touching flag shared by all rows.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    adapter.touching = true
                }
                MotionEvent.ACTION_MOVE -> {
                    adapter.touching = true
                }
                else -> {
                    adapter.touching = false
                }
            }

            return false
        }
    }

    /**
     * 点击行业的回调
     */
    class IndustryClickListener(
        private val adapter: FHSQuoteListAdapter,
        private val group: IndustryGroup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.industryCallback?.invoke(group.industry)
        }
    }

    /**
     * 点击分组icon的回调
     */
    class GroupToggleListener(
        private val adapter: FHSQuoteListAdapter,
        private val holder: BaseViewHolder,
        private val group: IndustryGroup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The position is read at click time rather than captured at bind, so it follows item
            // moves. It is negative while the row has no valid position, and the tap is then
            // ignored.
            val position = holder.adapterPosition
            if (position < 0) return

            // Collapses or expands the group according to its isExpanded state at the time of the
            // tap.
            if (group.isExpanded) {
                adapter.collapse(position)
            } else {
                adapter.expand(position)
            }
        }
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Every row kind, including the top index strip, is bound through this single dispatch.
        bindViewHolder(holder, item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        // adapterPosition counts header views, so headerLayoutCount is subtracted to index data.
        // getOrNull returns null for out-of-range results, such as a header row or a -1 position,
        // and the method stops there.
        val item = data.getOrNull(holder.adapterPosition - headerLayoutCount) ?: return
        // The divider id comes from com.soltetec.plutostars.R; rows without that view yield null
        // and are skipped below.
        val view = holder.getView<View>(com.soltetec.plutostars.R.id.v_bottom_cut_line)

        if (item is IndustryStockItem && null != view) {
            // The last stock in a group hides its bottom divider, and other stock rows show it.
            // Setting both ways clears state left over from recycling.
            setViewInvisible(view, item.lastInGroup)
        }
    }
}
