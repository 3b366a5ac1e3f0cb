/*
 * Binds each list item, cast to NewLiveComment, into a row showing an avatar, a name, an adaptive
 * time, and either the comment's first image or its pattern-styled text. Stock spans in the text
 * open a quotation detail screen, but only for codes prefixed sh or sz. Clicks on the comment
 * image go through the adapter's child-click mechanism. getLatestTime returns the newest time only
 * when items are appended in time order.
 */
package com.soltetec.newstar.module.live.text

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.support.widget.PatternTextView
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.support.util.DateUtil
import com.soltetec.newstar.support.widget.RoundedImageView

class SelectedAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_text_live_seleted) {
    /**
     * 获取列表中最新的时间
     */
    fun getLatestTime(): Long =
            if (data == null || data.isEmpty()) System.currentTimeMillis()
            else (getItem(data.size - 1) as NewLiveComment).time

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindComment(helper, item as NewLiveComment)
    }

    /**
     * The avatar request is resized to 40dp by 40dp; both dimensions are computed the same way
     * from the application's display metrics.
     */
    protected fun bindComment(helper: BaseViewHolder, item: NewLiveComment) {
        val imageView = helper.getView<ImageView>(R.id.civ_head_portrait)
        val avatarSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f,
                NBApplication.getInstance().resources.displayMetrics).toInt()
        Glide.with(imageView.context)
                .load(item.userAvatar)
                .apply(RequestOptions()
                        .override(avatarSizePx,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f,
                                        NBApplication.getInstance().resources.displayMetrics).toInt())
                        .placeholder(R.mipmap.ic_default_circle_avatar)
                        .error(R.mipmap.ic_default_circle_avatar))
                .into(helper.getView<ImageView>(R.id.civ_head_portrait))

        helper.setText(com.soltetec.plutostars.R.id.tv_name, item.userName)
        helper.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatAdaptive(item.time))
        val ivComment = helper.getView<RoundedImageView>(R.id.iv_comment)
        val tvComment = helper.getView<PatternTextView>(R.id.tv_comment)
        if (item.messageType == NewLiveComment.TYPE_IMG) {
            ivComment.visibility = View.VISIBLE
            tvComment.visibility = View.GONE
            // Image content holds URLs joined by "###", and only the first is shown; for example,
            // "a.jpg###b.jpg" loads a.jpg.
            val imgs = item.content.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            Glide.with(ivComment.context).load(imgs[0]).into(ivComment)
        } else {
            ivComment.visibility = View.GONE
            tvComment.visibility = View.VISIBLE
            tvComment.setContentText(item.content)
        }
        //添加股票超链接点击事件
        tvComment.setStockClickListener { targetStrName ->
            val searchName = targetStrName.substring(1, targetStrName.indexOf("("))
            //拿到股票代码和市场
            val stockNumberAndMarket = targetStrName.substring(1 + targetStrName.indexOf("("), targetStrName.indexOf(")"))
            // The prefix check ignores case, but the market keeps its original case. "sz000001"
            // becomes market "sz" and symbol "000001"; codes with other prefixes do nothing.
            if (stockNumberAndMarket.toLowerCase().startsWith("sh")
                    || stockNumberAndMarket.toLowerCase().startsWith("sz")) {
                val stock = Stock()
                stock.name = searchName
                stock.market = stockNumberAndMarket.substring(0, 2)
                stock.symbol = stockNumberAndMarket.substring(2)
                tvComment.context.startActivity(QuotationDetailActivity.createIntent(tvComment.context, stock))
            }
        }
        helper.addOnClickListener(R.id.iv_comment)
        // The divider is hidden on the last data row. The position includes header rows: with 1
        // header and 5 items, it is hidden at position 5.
        helper.setVisible(R.id.v_divider, helper.adapterPosition != headerLayoutCount + data.size - 1)

    }

}
