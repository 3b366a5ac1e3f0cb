/*
 * Shows a paged list of news items for one column code: OpinionFreePresenter fetches the data and
 * answers through the OpinionView callbacks implemented here. The column code goes from
 * newInstance's arguments into onViewCreated and then into every loadNews call. The first page
 * loads on first visibility and again on pull-to-refresh, and the scroll listener asks for the
 * next page near the list's end. isLoadingMore is set by that listener and cleared only in
 * stopFootAnimation, so another page can only be requested after stopFootAnimation runs. The
 * loading footer and the "no more" views sit inside the adapter's rows and are looked up by id.
 */
package com.soltetec.newstar.module.course.opinion.free.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.course.opinion.free.adapter.OpinionFreeAdapter
import com.soltetec.newstar.module.course.opinion.free.presenter.OpinionFreePresenter
import com.soltetec.newstar.module.course.opinion.free.view.OpinionView
import com.soltetec.newstar.module.headline.HeadlineApi
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo
import kotlinx.android.synthetic.main.fragment_opinion_list.*

class OpinionListFragment : NBLazyFragment<OpinionFreePresenter>(), OpinionView {

    companion object Factory {

        /**
         * The code is stored under the same key that onViewCreated reads back, and a null code
         * becomes an empty string there.
         */
        fun newInstance(columnCode: String?): OpinionListFragment {
            return OpinionListFragment().apply {
                val bundle = Bundle()
                bundle.putString("COLUMN_CODE_TYPE", columnCode)
                arguments = bundle
            }
        }
    }

    // Stays empty until onViewCreated reads it from the arguments.
    private var columnCode: String = ""
    // Blocks repeated next-page requests. It is true from the scroll trigger until
    // stopFootAnimation.
    private var isLoadingMore = false
    private var adapter: OpinionFreeAdapter? = null

    private fun initRefresh() {
        with(smart_refresh_opinion_list) {
            setRefreshHeader(HeaderRefreshView(this@OpinionListFragment.context))
            // The refresh layout's own load-more is off because the RecyclerView scroll listener
            // drives paging.
            setEnableLoadmore(false)
            setOnRefreshListener(OnRefreshListener {
                // Reloads the first page for the current column. Unlike the first load and the
                // error retry, it passes showContent = false.
                presenter?.loadNews(isRefresh = true, columnCode = columnCode, showContent = false)
            })
        }
    }

    private fun initProgressContent() {
        // The synthetic view reference is null when the layout has no such view or the view is
        // gone.
        if (pc_opinion_list == null) return
        pc_opinion_list.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {
            }

            // Tapping the error state retries the first page with showContent = true, the same
            // call as the first load.
            override fun onErrorClick() {
                presenter?.loadNews(isRefresh = true, columnCode = columnCode, showContent = true)
            }
        })
    }

    override fun createPresenter(): OpinionFreePresenter {
        return OpinionFreePresenter(HeadlineApi(), this)
    }

    override fun showColumnHeadBg(columnHeadBgInfo: ColumnHeadBgInfo) {
        adapter?.setColumnHeadBgInfo(columnHeadBgInfo)
    }

    override fun showNews(news: List<StockNews>) {
        adapter?.setNews(news)
        // Scrolls back to the top, because a new first page replaces the whole list.
        rcy_data_opinion_list?.scrollToPosition(0)
    }

    override fun showMoreNews(news: List<StockNews>) {
        adapter?.appendNews(news)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter?.loadNews(isRefresh = true, columnCode = columnCode, showContent = true)
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        rcy_data_opinion_list.layoutManager = manager
        adapter = OpinionFreeAdapter()
        adapter?.setStockClickListener(object : OpinionFreeAdapter.OnStockClickListener {
            override fun onStockClick(stockNews: StockNews) {
                // Users who are not logged in get an empty token passed to the article page.
                val token: String = if (UserHelper.getInstance().isLogin()) {
                    UserHelper.getInstance().getToken()
                } else {
                    ""
                }
                startActivity(WebViewActivityUtil.createRecommendArticleIntent(activity, "文章", stockNews.newsId, token, columnCode))
            }

        })
        rcy_data_opinion_list.adapter = adapter
        rcy_data_opinion_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val adapter = this@OpinionListFragment.adapter
                if (isLoadingMore || adapter == null) return
                val count = adapter.itemCount
                // Checks only when scrolling stops, so one stop triggers at most one request.
                if (count > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val position = manager.findLastVisibleItemPosition()
                    // With 20 items, a last visible position of 18 gives 20 - 18 = 2 and loads the
                    // next page. Position 17 gives 3 and does nothing.
                    if (adapter.itemCount - position <= 2) {
                        presenter?.loadNews(isRefresh = false, columnCode = columnCode, showContent = false)
                        isLoadingMore = true
                    }
                }
            }
        })
    }

    /**
     *  底部加载更多loading View
     */
    private fun getFootImageView(): ImageView? {
        if (rcy_data_opinion_list == null) return null
        // The search covers only the RecyclerView's attached children, so this is null while the
        // footer row is off screen.
        return rcy_data_opinion_list.findViewById(R.id.iv_refresh_foot)
    }

    /**
     *  到底啦文案布局View
     */
    private fun getNoMoreContainer(): LinearLayout? {
        if (rcy_data_opinion_list == null) return null
        return rcy_data_opinion_list.findViewById(R.id.ll_no_more_container)
    }

    override fun showLoading() {
        pc_opinion_list?.showProgress()
    }

    override fun showContent() {
        pc_opinion_list?.showContent()
    }

    override fun showError() {
        pc_opinion_list?.showError()
    }

    override fun showEmpty() {
        pc_opinion_list?.showEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context)?.inflate(R.layout.fragment_opinion_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without a Bundle, as happens when
        // newInstance is not used.
        columnCode = arguments!!.get("COLUMN_CODE_TYPE") as String? ?: ""

        initProgressContent()

        // The adapter must exist before the presenter reports data, because the show* methods call
        // it through ?. and drop results while it is null.
        initRecyclerView()

        initRefresh()
    }

    override fun startFootAnimation() {
        if (getFootImageView() == null) return
        getFootImageView()?.visibility = View.VISIBLE
        getFootImageView()?.setImageResource(R.drawable.anim_drop_loading)
        // After anim_drop_loading is set, the drawable is treated as an AnimationDrawable. Frames
        // start only if it is not already running.
        val imgBottomProgressBar = getFootImageView()?.drawable as AnimationDrawable
        if (!imgBottomProgressBar.isRunning) {
            imgBottomProgressBar.start()
        }
    }

    override fun stopFootAnimation() {
        // This is the one completion point for any load. It ends the pull-to-refresh, re-enables
        // load-more, and then stops and hides the footer.
        finishRefresh()
        isLoadingMore = false
        if (getFootImageView() == null) return
        val imgProgress = getFootImageView()?.drawable
        if (imgProgress != null && imgProgress is AnimationDrawable) {
            if (imgProgress.isRunning) {
                imgProgress.stop()
            }
        }
        getFootImageView()?.visibility = View.INVISIBLE
    }

    override fun clearData() {
        // The adapter is null until initRecyclerView has run, and then nothing is cleared.
        if (adapter == null) return
        adapter?.refresh()
    }

    override fun hideNoMore() {
        getNoMoreContainer()?.visibility = View.INVISIBLE
    }

    override fun showNoMore() {
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    // Public and null-checked, since it can be called after the view is destroyed.
    fun finishRefresh() {
        if (smart_refresh_opinion_list != null) {
            smart_refresh_opinion_list.finishRefresh()
        }
    }

}
