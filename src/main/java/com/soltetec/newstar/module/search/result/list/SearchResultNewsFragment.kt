/*
 * Shows news search results, one row per RecommendInfo with a highlighted title, a compact time
 * and a divider, and opens the article in a web view when a row is clicked. createAdapter binds
 * each row, getSearchType tells the base class to search news, and onItemClick builds the intent
 * from newsId and the login state.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.support.util.DateUtil
import com.soltetec.plutostars.module.me.UserHelper
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * 新闻
 */
class SearchResultNewsFragment : BaseSearchResultListFragment<RecommendInfo>() {

    override fun createAdapter(): BaseQuickAdapter<RecommendInfo, BaseViewHolder> {
        return object : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.search_result_news_item) {
            override fun convert(holder: BaseViewHolder, item: RecommendInfo) {
                bindNewsItem(holder, item)
            }

            private fun bindNewsItem(holder: BaseViewHolder, item: RecommendInfo) {

                var hlTitle = item.hightlightFields.getHightLightTitleString()
                // Server highlight tags become font tags in the highlight color; if the result is
                // empty, the plain title is shown instead, and it is still rendered through
                // Html.fromHtml.
                hlTitle = hlTitle.replace("<highlight>", "<font color=#F44849>", false).replace("</highlight>", "</font>", false)

                //如果高亮标题为空,显示普通标题,不为空显示高亮
                hlTitle = if (TextUtils.isEmpty(hlTitle)) item.title else hlTitle

                holder.getView<TextView>(com.soltetec.plutostars.R.id.tv_title)?.apply {
                    text = Html.fromHtml(hlTitle)
                }

                holder.getView<TextView>(com.soltetec.plutostars.R.id.tv_time)?.apply {
                    text = DateUtil.formatCompactDate(item.showTime)
                }
                // Only the last row hides its divider; this is set on every bind because rows are
                // recycled.
                holder.getView<View>(R.id.divider).visibility =
                    if (holder.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun getSearchType(): SearchType {
        return SearchType.NEWS
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initViews()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter!!.getItem(position) as RecommendInfo
        // Logged-in users pass their token and others pass an empty string; the title argument is
        // fixed article text.
        startActivity(
            WebViewActivityUtil.createRecommendArticleIntent(
                activity, "文章", item.newsId,
                if (UserHelper.getInstance().isLogin) UserHelper.getInstance().token else "", ""
            )
        )
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun initViews() {
        viewCache?.clear()
    }
}
