/*
 * Shows a paged list of voice news items with audio playback, driven by VoiceNewsPresenter through
 * the VoiceView callbacks. The presenter replaces or appends pages and switches the progress
 * states, while scroll position and pull-to-refresh trigger new loads. Tapping an item either
 * reuses a URL cached in urlHashMap or asks the presenter to resolve one, and both paths end in
 * onPlayUrl. currentNewsId, currentUrl and the player callbacks decide which item the adapter
 * highlights. The first load waits for onFirstVisible, and the player is released in onDestroy.
 */
package com.soltetec.newstar.module.course.voice.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.ytxemotionkeyboard.util.StringUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.module.course.voice.adapter.VoiceNewsAdapter
import com.soltetec.newstar.module.course.voice.audio.AudioPlayer
import com.soltetec.newstar.module.course.voice.view.VoiceView
import com.soltetec.newstar.module.course.voice.presenter.VoiceNewsPresenter
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.ProgressContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean
import com.sina.ggt.httpprovider.data.course.opinion.OpinionIntentBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.fragment_voice_list.*

class VoiceListFragment : NBLazyFragment<VoiceNewsPresenter>(), VoiceView {

    override fun createPresenter(): VoiceNewsPresenter {
        return VoiceNewsPresenter(BaseModel(), this)
    }

    // A fresh first page replaces the list, so the view jumps back to the top.
    override fun showNews(news: MutableList<VoiceNewsBean>) {
        adapter?.setNews(news)
        rcy_data_voice_list?.scrollToPosition(0)
    }

    // Empty URLs are ignored. Every other URL is cached under playKey, but it only plays when
    // playKey still matches currentNewsId, so a late reply for an item tapped earlier is stored
    // without starting playback. Tapping the same item twice gives the same URL and resumes. A
    // different URL pauses the player and starts the new stream.
    override fun onPlayUrl(url: String, playKey: String, title: String) {
        if (!StringUtils.isEmpty(url)) {
            urlHashMap[playKey] = url
            if (currentNewsId.equals(playKey)) {
                if (!currentUrl.equals(url)) {
                    player?.pause()
                    player?.setAutoPlay(true)
                    player?.play(url)
                    trackPlay(title)
                } else {
                    player?.resume()
                }
                // Remembering the URL is what lets the next tap on the same item resume instead of
                // restart.
                currentUrl = url
            }
        }
    }

    override fun showMoreNews(news: MutableList<VoiceNewsBean>) {
        adapter?.appendNews(news)
    }

    override fun showContent() {
        pc_voice_list?.showContent()
    }

    override fun showLoading() {
        pc_voice_list?.showProgress()
    }

    override fun showError() {
        pc_voice_list?.showError()
    }

    override fun showEmpty() {
        pc_voice_list?.showEmpty()
    }

    // Returns early when the footer view cannot be found in the list's current children. The cast
    // expects anim_drop_loading to inflate as an AnimationDrawable.
    override fun startFootAnimation() {
        val imageView = getRefreshFootView() ?: return
        imageView.setVisibility(View.VISIBLE)
        imageView.setImageResource(R.drawable.anim_drop_loading)
        val animationDrawable = imageView.getDrawable() as AnimationDrawable

        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    // Ends both pull-to-refresh and page loads. Clearing loadingMore here is what lets the scroll
    // listener request another page, so if this is never called, paging stops.
    override fun stopFootAnimation() {
        finishRefresh()
        loadingMore = false
        val imageView = getRefreshFootView() ?: return
        val drawable = imageView.getDrawable()
        // The footer may hold no drawable or a non-animated one if startFootAnimation never ran on
        // it.
        if (drawable != null && drawable is AnimationDrawable) {
            val animationDrawable = drawable as AnimationDrawable
            if (animationDrawable.isRunning) {
                animationDrawable.stop()
            }
        }
        imageView.setVisibility(View.INVISIBLE)
    }

    override fun refreshNews() {
        adapter?.refresh()
    }

    override fun hideNoMore() {
        getNoMoreContainer()?.setVisibility(View.INVISIBLE)
    }

    override fun showNoMore() {
        getNoMoreContainer()?.setVisibility(View.VISIBLE)
    }

    private var adapter: VoiceNewsAdapter? = null
    private var voiceType: OpinionIntentBean? = null
    private var loadingMore: Boolean = false
    private var player: AudioPlayer? = null
    // Maps a news id (or an article audio URL) to its resolved audio URL, so replaying an item
    // skips the presenter.
    private val urlHashMap = HashMap<String, String>()

    companion object {

        // The bean is stored under "VOICE_TYPE", which onViewCreated reads back.
        fun createFragment(opinionIntentBean: OpinionIntentBean): VoiceListFragment {
            val voiceListFragment = VoiceListFragment()
            val bundle = Bundle()
            bundle.putParcelable("VOICE_TYPE", opinionIntentBean)
            voiceListFragment.arguments = bundle
            return voiceListFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_voice_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // voiceType is read before the setup calls, since their listeners pass it to the
        // presenter.
        voiceType = arguments?.getParcelable("VOICE_TYPE")
        setupProgressContent()
        setupRecyclerView()
        setupAudioPlayer()
        setupRefreshLayout()
    }

    // currentNewsId is the key of the item tapped last, and currentUrl is the last URL handed to
    // the player.
    private var currentNewsId = ""
    private var currentUrl = ""

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        val rcy = rcy_data_voice_list!!
        rcy.layoutManager = linearLayoutManager
        adapter = VoiceNewsAdapter().apply {
            voiceNewsListener = object : VoiceNewsAdapter.VoiceNewsListener {
                // Article audio uses its URL as its own key, so it plays directly with no
                // presenter lookup.
                override fun onPlayArticleAudio(url: String, title: String) {
                    currentNewsId = url
                    onPlayUrl(url, url, title)
                }

                override fun onPlayNews(newsId: String, title: String) {
                    // On a cache miss the presenter resolves the URL and answers through
                    // onPlayUrl. currentNewsId is set first so that the reply is accepted.
                    if (StringUtils.isEmpty(urlHashMap[newsId])) {
                        currentNewsId = newsId
                        presenter?.loadVoiceUrl(newsId, voiceType, title)
                    } else {
                        currentNewsId = newsId
                        onPlayUrl(urlHashMap[newsId]!!, newsId, title)
                    }
                }
            }
        }
        rcy.adapter = adapter
        // Load the next page once scrolling stops within two items of the end
        rcy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads only when no page request is pending, the list is not empty and scrolling
                // has just stopped. For example, with 20 items and the last visible position at
                // 18, 20 - 18 = 2, which is ≤ 2, so the next page is requested.
                if (!loadingMore && adapter != null) {
                    if (adapter!!.itemCount > 0) {
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                            return
                        }
                        val layoutManager = recyclerView.layoutManager
                        if (adapter!!.itemCount - (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() <= 2) {
                            presenter?.loadVoiceNews(false, voiceType, false)
                            // The flag blocks repeat requests until stopFootAnimation clears it.
                            loadingMore = true
                        }
                    }
                }
            }
        })
    }

    private fun setupAudioPlayer() {
        player = AudioPlayer(activity, object : AudioPlayer.PlayerCallback {
            override fun onStart() {
                // Highlights the item that started. Pause and error both go through onCompletion,
                // which clears the highlight.
                adapter?.setCurrentPlayKey(currentNewsId)
            }

            override fun onPause() {
                // this is the callback object, so the call reaches its own onCompletion.
                this.onCompletion()
            }

            override fun onCompletion() {
                adapter?.setCurrentPlayKey("")
            }

            override fun onError(code: Int, msg: String) {
                this.onCompletion()
            }

            override fun onProgress(progress: Int, total: Int) {
            }

            override fun onPrepared(duration: Int, extraData: String) {
            }

            override fun onBufferingUpdate(percent: Int) {
            }

        })
    }

    // The player is stopped and released only when the fragment is destroyed, not when its view
    // is.
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Makes the first page request once the fragment becomes visible. It differs from the
        // pull-to-refresh call only in the third argument.
        presenter?.loadVoiceNews(true, voiceType, true)
    }

    private fun trackPlay(title: String) {
        SensorsDataHelper.SensorsDataBuilder().withEventName("PLAY_YY")
            .withParam("yy_title", title)
            .track()
    }


    // findViewById searches only the children currently attached to the list, so the result is
    // null when the footer is scrolled off.
    private fun getRefreshFootView(): ImageView? {
        if (rcy_data_voice_list == null) {
            return null
        }
        return rcy_data_voice_list!!.findViewById<ImageView>(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        if (rcy_data_voice_list == null) {
            return null
        }
        return rcy_data_voice_list!!.findViewById<LinearLayout>(R.id.ll_no_more_container)
    }

    private fun setupRefreshLayout() {
        val refreshLayout: SmartRefreshLayout = smart_refresh_voice_list!!
        refreshLayout.setRefreshHeader(HeaderRefreshView(context))
        // The layout's own load-more is turned off because paging is handled by the scroll
        // listener.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                presenter?.loadVoiceNews(true, voiceType, false)
            }
        })
    }


    private fun setupProgressContent() {
        if (pc_voice_list == null) {
            return
        }
        pc_voice_list!!.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {}

            // Retrying after an error repeats the initial load call. Clicking the empty state does
            // nothing.
            override fun onErrorClick() {
                presenter?.loadVoiceNews(true, voiceType, true)
            }
        })
    }

    // Also called by stopFootAnimation, so any load that ends closes the refresh header.
    fun finishRefresh() {
        smart_refresh_voice_list?.finishRefresh()
    }
}
