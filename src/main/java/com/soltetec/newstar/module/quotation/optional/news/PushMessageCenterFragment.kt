/*
 * Shows the user's push messages in a paged list and opens the linked page or article when one is
 * tapped. The first time the fragment becomes visible, it loads the first page through the
 * presenter and marks all messages read. Pulling down reloads the list, and scrolling near the end
 * asks the presenter for the next page. The presenter then calls back into this view:
 * showPushMessages replaces the list, showMorePushMessages appends to it, and finishLoading stops
 * the refresh header, clears the loadingMore flag and hides the foot spinner.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.optional.adapter2.PushMessageAdapter
import com.soltetec.newstar.module.quote.optional.message.presenter.PushMessagePresenter
import com.soltetec.newstar.module.quote.optional.message.view.PushMessageView
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.navigation.NavigationRouter
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.plutostars.module.me.UserHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import fc.recycleview.LoadMoreRecycleView
import kotlinx.android.synthetic.main.fragment_push_message_center.*

class PushMessageCenterFragment : NBLazyFragment<PushMessagePresenter>(), PushMessageAdapter.MessageCenterListener,
    PushMessageView {

    private var adapter: PushMessageAdapter? = null
    // Set once a next-page request is sent and cleared only in finishLoading, so idle scroll events
    // don't queue repeated loadMore calls.
    private var loadingMore = false

    // A refresh goes through fetchData and passes showContent along; the load-more path ignores
    // showContent.
    private fun requestMessages(isRefresh: Boolean, showContent: Boolean) {
        if (isRefresh) {
            fetchData(showContent)
        } else {
            presenter.loadMore()
        }
    }

    private fun fetchData(showContent: Boolean) {
        presenter.refresh(showContent)
    }

    private fun initProgressView() {
        // Tapping the error state retries a full load with showContent true; tapping the empty
        // state does nothing.
        push_message_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                fetchData(true)
            }

            override fun onEmptyClick() {

            }
        })
    }

    private fun initRecyclerView() {
        // The adapter only exists after this runs, so the adapter?. calls in the presenter
        // callbacks do nothing before onViewCreated.
        recycler_view_push_message!!.layoutManager = LinearLayoutManager(activity)
        adapter = PushMessageAdapter()
        recycler_view_push_message!!.adapter = adapter
        adapter!!.setListener(this)
        recycler_view_push_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!loadingMore && recycler_view_push_message.adapter != null && recycler_view_push_message.adapter!!.itemCount > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // Example: with 20 items and the last visible position at 18, 20 - 18 = 2
                        // and the next page loads; at position 17 the gap is 3 and nothing
                        // happens.
                        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                        // load the next page when within two items of the end
                        if (recycler_view_push_message.adapter!!.itemCount - lastVisibleItem <= 2) {
                            requestMessages(false, false)
                            // Later idle events stay ignored until finishLoading resets this flag.
                            loadingMore = true
                        }
                    }
                }
            }

        })
    }

    private fun initRefreshLayout() {
        push_message_refresh.setRefreshHeader(HeaderRefreshView(activity))
        // Paging is driven by the scroll listener above, so the refresh layout's own load-more
        // stays off and pull-down only refreshes.
        push_message_refresh.setEnableLoadmore(false)
        push_message_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                requestMessages(true, false)
            }
        })
    }

    private fun resetLoadingMore() {
        loadingMore = false
    }

    // findViewById searches the RecyclerView's current children, so this returns null when the row
    // holding the foot icon is not attached; callers then return early.
    private fun getRefreshFootIcon(): ImageView? {
        return recycler_view_push_message?.findViewById(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        return recycler_view_push_message?.findViewById(R.id.ll_no_more_container)
    }

    override fun createPresenter(): PushMessagePresenter {
        return PushMessagePresenter(BaseModel(), this)
    }

    // A message with dataType 2 and a non-empty ext.url opens that URL, titled with the message
    // title. One with dataType 3 and a non-empty ext.id opens the recommended article, passing the
    // token only for a logged-in user and an empty string otherwise. Any other message is ignored
    // on tap.
    override fun onMessageClick(pushMessageBean: PushMessageResult.PushMessageBean) {
        if (pushMessageBean.dataType == 2 && pushMessageBean.ext != null && !TextUtils.isEmpty(
                pushMessageBean.ext.url
            )
        ) {
            NavigationRouter.openUrlWithTitle(
                activity,
                pushMessageBean.ext.url,
                pushMessageBean.messageTitle
            )
        } else if (pushMessageBean.dataType == 3 && pushMessageBean.ext != null && !TextUtils.isEmpty(
                pushMessageBean.ext.id
            )
        ) {
            startActivity(
                WebViewActivityUtil.createRecommendArticleIntent(
                    activity,
                    pushMessageBean.messageTitle,
                    pushMessageBean.ext.id,
                    if (UserHelper.getInstance().isLogin()) UserHelper.getInstance().getToken() else "",
                    ""
                )
            )
        }
    }

    // Replaces the whole list and jumps back to the top; nothing happens once the view has been
    // destroyed and the synthetic view is null.
    override fun showPushMessages(news: List<PushMessageResult.PushMessageBean>) {
        if (recycler_view_push_message != null) {
            adapter?.setMessages(news)
            recycler_view_push_message?.scrollToPosition(0)
        }
    }

    override fun showMorePushMessages(news: List<PushMessageResult.PushMessageBean>) {
        adapter?.appendMessages(news)
    }

    // Only shows the spinner; it is replaced when the presenter calls showContent, showEmpty or
    // showLoadedContent.
    override fun showLoading(show: Boolean) {
        if (show) {
            push_message_progress.showProgress()
        }
    }

    // The first load uses showContent true, unlike pull-to-refresh, which passes false.
    override fun onFirstVisible() {
        super.onFirstVisible()
        fetchData(true)
        presenter?.markAllRead()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_push_message_center, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The init calls use the synthetic view references, so they must run after the view exists,
    // here after super.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initRefreshLayout()
        initProgressView()
    }

    override fun refreshAdapter() {
        adapter?.refresh()
    }

    override fun showContent() {
        push_message_progress.showContent()
    }

    override fun showEmpty() {
        push_message_progress.showEmpty()
    }

    override fun showNoMore() {
        // If the no-more row is not attached, there is nothing to show, so the method returns.
        getNoMoreContainer() ?: return
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun showLoadedContent() {
        push_message_progress.showContent()
    }

    override fun hideNoMore() {
        getNoMoreContainer() ?: return
        getNoMoreContainer()!!.visibility = View.INVISIBLE
    }

    // Sets the drop-loading animation on every call, then starts it only if it is not already
    // running.
    override fun showLoadingMore() {
        getRefreshFootIcon() ?: return
        getRefreshFootIcon()?.visibility = View.VISIBLE
        getRefreshFootIcon()?.setImageResource(R.drawable.anim_drop_loading)
        val footIconAnimationDrawable: AnimationDrawable =
            getRefreshFootIcon()?.drawable as AnimationDrawable
        if (!footIconAnimationDrawable.isRunning) {
            footIconAnimationDrawable.start()
        }
    }

    // The refresh header and the loadingMore flag are reset before the footer check, so scroll
    // paging is re-enabled even when the foot icon is not attached.
    override fun finishLoading() {
        push_message_refresh.finishRefresh()
        resetLoadingMore()
        getRefreshFootIcon() ?: return
        val footIconDrawable: Drawable? = getRefreshFootIcon()?.drawable
        // The foot icon may hold some other drawable if showLoadingMore never ran, hence the type
        // check before stopping.
        if (footIconDrawable != null && footIconDrawable is AnimationDrawable) {
            val footIconAnimationDrawable: AnimationDrawable = footIconDrawable
            if (footIconAnimationDrawable.isRunning) {
                footIconAnimationDrawable.stop()
            }
        }
        getRefreshFootIcon()?.visibility = View.INVISIBLE
    }
}
