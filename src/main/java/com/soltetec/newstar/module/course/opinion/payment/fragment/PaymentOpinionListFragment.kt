/*
 * Shows a paged list of opinion news inside a lazily loaded fragment, driven by
 * OpinionNewsPresenter through the OpinionListView callbacks. The OpinionIntentBean read from the
 * arguments in onViewCreated is passed to every loadNews call, and onViewCreated throws if the
 * fragment has no arguments, so it should be created through newInstance. The first page loads on
 * first visibility, pull-to-refresh reloads it, and scrolling near the end requests the next page.
 * The presenter switches the ProgressContent between progress, error, empty and content states,
 * and tapping the error state retries the first load.
 */
package com.soltetec.newstar.module.course.opinion.payment.fragment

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
import com.soltetec.newstar.module.course.opinion.payment.adapter.OpinionNewsAdapter
import com.soltetec.newstar.module.course.opinion.payment.presenter.OpinionNewsPresenter
import com.soltetec.newstar.module.course.opinion.payment.view.OpinionListView
import com.soltetec.newstar.module.headline.HeadlineApi
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean
import kotlinx.android.synthetic.main.fragment_opinion_list.*

class PaymentOpinionListFragment : NBLazyFragment<OpinionNewsPresenter>(), OpinionListView {
    private var opinionIntentBean: OpinionIntentBean? = null
    private var adapter: OpinionNewsAdapter? = null

    // Blocks duplicate next-page requests from the scroll listener; it is set right after a
    // request and cleared only in stopLoadingAnimation.
    private var loadingMore: Boolean = false


    // The footer lives inside the list's item views, so it is looked up in the RecyclerView on
    // every read; it is null before the view exists or while no footer item is attached.
    private val refreshFootView: ImageView?
        get() {
            val recyclerView = rcy_data_opinion_list ?: return null
            return recyclerView.findViewById(R.id.iv_refresh_foot)
        }

    private val noMoreContainer: LinearLayout?
        get() {
            val recyclerView = rcy_data_opinion_list ?: return null
            return recyclerView.findViewById(R.id.ll_no_more_container)
        }

    public override fun createPresenter(): OpinionNewsPresenter {
        return OpinionNewsPresenter(HeadlineApi(), this)
    }

    override fun showColumnHeadBg(columnHeadBgInfo: ColumnHeadBgInfo) {
        if (null != adapter) {
            adapter!!.setColumnHeadBgInfo(columnHeadBgInfo)
        }
    }

    // Replaces the list contents and jumps back to the top, so a reloaded first page is shown from
    // its first item.
    override fun showNews(news: List<StockNews>) {
        if (null != adapter) {
            adapter!!.setNews(news)
        }
        rcy_data_opinion_list?.scrollToPosition(0)
    }

    override fun appendNews(news: List<StockNews>) {
        if (null != adapter) {
            adapter!!.appendNews(news)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Uses the same arguments as the error retry; pull-to-refresh differs only in the last
        // flag, and next-page loading passes false for both flags.
        presenter?.loadNews(true, opinionIntentBean, true)
    }

    override fun showLoading() {
        pc_opinion_list?.showProgress()
    }

    override fun showError() {
        pc_opinion_list?.showError()
    }

    override fun showContent() {
        pc_opinion_list?.showContent()
    }

    override fun showEmpty() {
        pc_opinion_list?.showEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_opinion_list, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bean may be null when newInstance was given null, and the null is then passed on to
        // every loadNews call.
        opinionIntentBean = arguments!!.getParcelable(COLUMN_CODE_TYPE)
        initProgressContent()
        initRecyclerView()
        initRefreshLayout()
    }

    override fun startLoadingAnimation() {
        if (refreshFootView == null) {
            return
        }
        refreshFootView?.visibility = View.VISIBLE
        refreshFootView?.setImageResource(R.drawable.anim_drop_loading)
        // The cast requires anim_drop_loading to inflate as an AnimationDrawable; any other
        // drawable type makes it throw.
        val animationDrawable = refreshFootView?.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun stopLoadingAnimation() {
        // Ends both the pull-to-refresh and the next-page state, so the scroll listener cannot
        // request another page until this has run.
        stopRefresh()
        loadingMore = false
        if (refreshFootView == null) {
            return
        }
        // Checks the type here because the footer's drawable may not be the animation if
        // startLoadingAnimation never ran.
        val drawable = refreshFootView!!.drawable
        if (drawable is AnimationDrawable && drawable.isRunning) {
            drawable.stop()
        }
        refreshFootView!!.visibility = View.INVISIBLE
    }

    override fun clearAdapter() {
        if (adapter == null) {
            return
        }
        // Clearing is delegated entirely to the adapter's refresh.
        adapter?.refresh()
    }

    override fun hideNoMore() {
        if (null != noMoreContainer) {
            noMoreContainer!!.visibility = View.INVISIBLE
        }
    }

    override fun showNoMore() {
        if (null != noMoreContainer) {
            noMoreContainer?.visibility = View.VISIBLE
        }
    }


    private fun initProgressContent() {
        if (pc_opinion_list == null) {
            return
        }
        pc_opinion_list?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                presenter?.loadNews(true, opinionIntentBean, true)

            }

            override fun onEmptyClick() {
            }
        })
    }

    private fun initRecyclerView() {
        val linearLayout = LinearLayoutManager(context)
        rcy_data_opinion_list!!.layoutManager = linearLayout
        adapter = OpinionNewsAdapter()
        adapter?.setStockClickListener(object : OpinionNewsAdapter.OnStockClickListener {
            override fun onStockClick(stockNews: StockNews) {
                // A user who is not logged in gets an empty token instead of the stored one.
                val token = if (UserHelper.getInstance().isLogin()) {
                    UserHelper.getInstance().token
                } else {
                    ""
                }
                // Opens the article in a web view with a fixed title, the article's newsId, the
                // token and the bean's column codes.
                startActivity(WebViewActivityUtil.createRecommendArticleIntent(activity, "文章", stockNews.newsId, token, opinionIntentBean?.columnCodes))
            }
        })

        rcy_data_opinion_list!!.adapter = adapter
        rcy_data_opinion_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once scrolling stops within two items of the end
                if (!loadingMore && adapter != null && adapter!!.itemCount > 0 &&
                    newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    val lastVisibledPostion = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Positions are zero-based, so with 20 items a last visible position of 18
                    // gives 2 and loads, while 17 gives 3 and does not.
                    if (adapter!!.itemCount - lastVisibledPostion <= 2) {
                        presenter?.loadNews(false, opinionIntentBean, false)
                        // The flag is set after the request is made, so a request that completes
                        // before this line leaves loadingMore stuck at true until
                        // stopLoadingAnimation runs again.
                        loadingMore = true
                    }
                }
            }
        })
    }

    private fun initRefreshLayout() {
        smart_refresh_opinion_list!!.setRefreshHeader(HeaderRefreshView(context))
        // The layout's own load-more is turned off because paging is driven by the RecyclerView
        // scroll listener.
        smart_refresh_opinion_list!!.setEnableLoadmore(false)
        smart_refresh_opinion_list!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull reloads the first page; the header is closed later by stopRefresh through
                // stopLoadingAnimation.
                presenter?.loadNews(true, opinionIntentBean, false)
            }
        })
    }

    fun stopRefresh() {
        smart_refresh_opinion_list?.finishRefresh()
    }

    companion object {
        private const val COLUMN_CODE_TYPE = "COLUMN_CODE_TYPE"

        /**
         * Stores the bean under COLUMN_CODE_TYPE so onViewCreated can read it back, and a null
         * bean is stored as is.
         */
        fun newInstance(opinionIntentBean: OpinionIntentBean?): PaymentOpinionListFragment {
            val paymentOpinionListFragment = PaymentOpinionListFragment()
            val bundle = Bundle()
            bundle.putParcelable(COLUMN_CODE_TYPE, opinionIntentBean)
            paymentOpinionListFragment.arguments = bundle
            return paymentOpinionListFragment
        }

    }
}
