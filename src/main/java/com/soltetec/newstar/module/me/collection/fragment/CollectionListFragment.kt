/*
 * Shows a paged list of RingBean items through a RingAdapter and starts video playback inside list
 * rows. CollectionPresenter drives the screen by calling back through the CollectionView methods:
 * the progress states, showCoupons or appendCoupons for data, the footer animation and the no-more
 * footer. Pull-to-refresh and scrolling near the end ask the presenter for a refresh or for the
 * next page. A single PlayerManager is shared by all rows and is moved to whichever player view
 * the adapter reports through onPlayInfo. onPause and onResume pause that playback and later
 * restart it. Views are looked up from the fragment's root view on each call, so the view-based
 * methods assume onCreateView has already run.
 */
package com.soltetec.newstar.module.me.collection.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.nortevio.logutil.LogUtil2
import com.nortevio.ngt.player.PlayerManager
import com.nortevio.ngt.player.YtxPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.headline.HeadlineApi
import com.soltetec.newstar.module.me.collection.presenter.CollectionPresenter
import com.soltetec.newstar.module.me.collection.view.CollectionView
import com.soltetec.newstar.module.webview.WebViewActivityUtil
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView
import com.soltetec.plutostars.module.watch.PlayCallback
import com.soltetec.plutostars.module.watch.PlayInfo
import com.soltetec.plutostars.module.watch.RingAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ring.MediasBean
import com.sina.ggt.httpprovider.data.ring.RingBean
import com.sina.ggt.httpprovider.data.ring.RingVideoUrlData

import java.net.URLDecoder

import rx.android.schedulers.AndroidSchedulers

class CollectionListFragment : NBLazyFragment<CollectionPresenter>(), CollectionView, BaseQuickAdapter.OnItemClickListener, PlayCallback {
    private var adapter: RingAdapter? = null
    /**
     * True from the moment a next page is requested until stopRefreshAnim runs. It keeps repeated
     * idle scroll events from asking the presenter for the same page twice.
     */
    private var loadingMore = false
    private var videoPlayer: PlayerManager? = null
    /**
     * Set only when onPause actually paused a playing video, so onResume restarts playback in that
     * case alone.
     */
    private var resumeOnPlay = false
    /**
     * The row player view currently attached to videoPlayer. It stays null until the first
     * onPlayInfo event that carries a player, and onPause and onResume use it as a guard.
     */
    private var player: YtxPlayerView? = null
    override fun createPresenter(): CollectionPresenter = CollectionPresenter(HeadlineApi(), this)


    /**
     * Called from onViewCreated, so the root view exists when each step looks up its widgets.
     */
    private fun initViews() {
        initSmartRefresh()
        initRecyclerView()
        initProgress()
    }

    private fun initSmartRefresh() {
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_coupon_list)!!
        refreshLayout.setRefreshHeader(HeaderRefreshView(context))
        // The layout's own load-more is turned off because the scroll listener below handles
        // paging.
        refreshLayout.setEnableLoadmore(false)
        // Pull-down calls refresh(true), while the error view's retry calls refresh() with no
        // argument. The presenter decides what the flag changes.
        refreshLayout.setOnRefreshListener {
            (presenter as CollectionPresenter).refresh(true)
        }

    }


    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        val recyclerView = view!!.findViewById<View>(R.id.rcy_coupon_list) as RecyclerView
        recyclerView.layoutManager = layoutManager
        adapter = RingAdapter()
        // Sends the adapter's play and collection events to onPlayInfo.
        adapter!!.liveClick = this
        adapter!!.setLoadMoreView(RefreshLoadMoreView())
        adapter!!.onItemClickListener = this
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Requests the next page once scrolling stops within two items of the end
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (loadingMore) {
                    return
                }
                val couponsAdapter = adapter ?: return
                // An empty list never triggers paging.
                if (couponsAdapter.itemCount <= 0) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var currentLastPosition = layoutManager.findLastVisibleItemPosition()
                    val sum = couponsAdapter.itemCount
                    // For example, with 20 items and the last visible position at 18, 20 - 18 = 2
                    // triggers a load. With the last visible position at 17 the difference is 3,
                    // so no load is requested.
                    if (sum - currentLastPosition <= 2) {
                        (presenter as CollectionPresenter).loadMore()
                        // The flag is cleared only in stopRefreshAnim, so the presenter must call
                        // that method when the page finishes, whether it succeeds or fails.
                        loadingMore = true
                    }
                }
            }
        })
    }

    private fun initProgress() {
        // Returns quietly if the view is already gone.
        val progressContent = view?.findViewById<ProgressContent>(R.id.pc_coupon_list)
                ?: return
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Tapping the empty state does nothing.
            override fun onEmptyClick() {}

            override fun onErrorClick() {
                (presenter as CollectionPresenter).refresh()
            }
        })
    }

    private fun initEmptyState() {

    }


    /**
     * Searches inside the RecyclerView, so it finds the footer image only while the load-more
     * footer row is attached. Otherwise it returns null.
     */
    private fun getRefreshFootView(): ImageView? {
        val recyclerView = view?.findViewById<View>(R.id.rcy_coupon_list) as RecyclerView?
                ?: return null
        return recyclerView.findViewById<View>(R.id.iv_refresh_foot) as ImageView?
    }

    /**
     * Like getRefreshFootView, this returns null when the footer row holding the container is not
     * on screen.
     */
    private fun getNoMoreContainer(): LinearLayout? {
        val recyclerView = view?.findViewById<View>(R.id.rcy_coupon_list) as RecyclerView?
                ?: return null
        return recyclerView.findViewById<View>(R.id.ll_no_more_container) as LinearLayout?
    }

    private fun initPlayer() {
        // Needs an attached activity. With autoplay off, playback starts only through playVideo.
        videoPlayer = PlayerManager(activity!!)
        videoPlayer!!.setAutoPlay(false)
        // Sets the message that the player shows as a toast when playback fails.
        videoPlayer!!.setErrorMessage("播放异常，请检查网络或稍后重试")
        videoPlayer!!.setShowErrorToast(true)
    }

    override fun onFirstVisible() {
        // The first data load waits until the fragment first becomes visible, not until its view
        // is created.
        super.onFirstVisible()
        (presenter as CollectionPresenter?)?.refresh()
    }

    override fun showLoading() {
        // showLoading, showError, showEmpty and showContent all switch the same ProgressContent,
        // and each assumes the root view exists.
        val progressContent = view!!.findViewById<ProgressContent>(R.id.pc_coupon_list)!!
        progressContent.showProgress()
    }

    override fun showError() {
        val progressContent = view!!.findViewById<ProgressContent>(R.id.pc_coupon_list)!!
        progressContent.showError()
    }

    override fun showEmpty() {
        val progressContent = view!!.findViewById<ProgressContent>(R.id.pc_coupon_list)!!
        progressContent.showEmpty()
    }

    override fun showContent() {
        val progressContent = view!!.findViewById<ProgressContent>(R.id.pc_coupon_list)!!
        progressContent.showContent()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_coupon_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyState()
        initViews()
        initPlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view. The next onViewCreated builds a new one through
        // initPlayer.
        videoPlayer?.release()
    }

    /**
     * Replaces the whole list and jumps back to the top. appendCoupons instead adds a page to the
     * end without scrolling.
     */
    override fun showCoupons(coupons: List<RingBean>) {
        adapter?.setNewData(coupons)
        val recyclerView = view?.findViewById<View>(R.id.rcy_coupon_list) as RecyclerView?
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun appendCoupons(coupons: List<RingBean>) {

        adapter?.addData(coupons)

    }

    override fun startRefreshAnim() {
        val foot = getRefreshFootView()
        if (foot == null) return
        foot.visibility = View.VISIBLE
        // The animation resource is set again on every call before the drawable is cast. The
        // running check below avoids restarting an animation that is already playing.
        foot.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = foot.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun stopRefreshAnim() {
        // The paging flag is cleared before the early return, so paging is unlocked even when the
        // footer row is off screen.
        loadingMore = false
        val foot = getRefreshFootView()
        if (foot == null) return
        val drawable = foot.drawable
        // The type check covers a footer whose image was never switched to the animation by
        // startRefreshAnim.
        if (drawable is AnimationDrawable) {
            if (drawable.isRunning) {
                drawable.stop()
            }
        }
        // INVISIBLE hides the footer but keeps its space, so the rows above do not jump.
        foot.visibility = View.INVISIBLE
    }

    override fun ensureAdapter() {
        if (adapter == null) {
        }
    }

    override fun showNoMore() {
        val noMoreContainer = getNoMoreContainer()
                ?: return
        noMoreContainer.visibility = View.VISIBLE
    }

    override fun hideNoMore() {
        val noMoreContainer = getNoMoreContainer()
                ?: return
        // Also uses INVISIBLE, keeping the footer height stable between states.
        noMoreContainer.visibility = View.INVISIBLE
    }

    override fun finishRefresh() {
        // Ends the pull-to-refresh header animation once the presenter reports that the refresh is
        // done.
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_coupon_list)!!
        refreshLayout.finishRefresh()
    }

    override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
    ) {
        val getItem = adapter?.getItem(position)

        if (getItem is RingBean) {
            // Only items with contentType 4 open a page. Clicks on any other type are ignored.
            if (getItem.contentType == 4) {
                // Reads the first media entry, so the item must have at least one entry.
                val address = (getItem.newsBean.medias[0] as MediasBean).address
                val code = (getItem.newsBean.medias[0] as MediasBean).newsCode
                val title = (getItem.newsBean.medias[0] as MediasBean).title
                // A null newsCode opens the live URL built from the address. Otherwise the news
                // page opens with the code and title.
                val intent = if (code == null) WebViewActivityUtil.createLiveUrlIntent(
                        activity,
                        address,
                        getItem
                ) else WebViewActivityUtil.createHomeNewsIntent(activity, code, title, getItem)
                startActivity(intent)
            }
        }

    }


    protected fun playVideo() {
        // Requires initPlayer to have run, so videoPlayer is set.
        videoPlayer!!.play()
    }

    override fun onPlayInfo(event: PlayInfo) {
        // An event that is not ready and carries a player view starts playback in that view. Every
        // other event toggles the collection state of the row.
        if (!event.ready && event.player != null) {
            // Pause whatever the previous player view was showing
            if (player != null && videoPlayer != null) {
                if (videoPlayer?.isPlaying!!) {
                    videoPlayer!!.pausePlayer()
                }
            }
            player = event.player
            // The shared manager is moved to the newly reported view after the old playback is
            // paused above.
            videoPlayer!!.setPlayerView(player)
            val videoUrl = (event.ring.newsBean.medias[0] as MediasBean).address
            // Asks the adapter to hide the event's view now that the player takes over the row.
            adapter!!.setViewHidden(event.view, true)
            if (!TextUtils.isEmpty(videoUrl)) {
                // The address is URL-decoded, then the trim removes leading and trailing
                // characters at or below a space, which covers whitespace and control characters.
                videoPlayer!!.setUrl(URLDecoder.decode(videoUrl).trim { it <= ' ' })
                playVideo()
            } else {
                // No direct address: ask the server for the video URL first
                val bean = (event.ring.newsBean.medias[0] as MediasBean)
                // Results are observed on the main thread, so setUrl and play run on the UI
                // thread. Only onNext is handled here.
                HttpApiFactory.getNewStockApi()
                        .getVideoUrl(bean.videoType, bean.newsCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : NBSubscriber<RingVideoUrlData>() {
                            override fun onNext(ringVideoUrlData: RingVideoUrlData) {
                                videoPlayer!!.setUrl(URLDecoder.decode(ringVideoUrlData.data.url).trim { it <= ' ' })
                                playVideo()
                            }
                        })
            }
        } else {
            // The toggle is posted to the UI thread, so it works whichever thread delivered the
            // event.
            activity!!.runOnUiThread { adapter!!.toggleCollection(event.view as RelativeLayout, event.ring) }

        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses only if a row player has been bound and is currently playing.
            if (player != null && videoPlayer != null) {
                if (videoPlayer?.isPlaying!!) {
                    videoPlayer!!.pausePlayer()
                    resumeOnPlay = true
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed so the lifecycle call still completes.
            LogUtil2.error(e.message)
        }

    }

    override fun onResume() {
        super.onResume()
        try {
            // Restarts only what onPause paused. Clearing the flag keeps a later resume from
            // replaying a video the user left stopped.
            if (player != null && videoPlayer != null && resumeOnPlay) {

                playVideo()
                resumeOnPlay = false

            }
        } catch (e: Exception) {
            LogUtil2.error(e.message)
        }
    }

}
