/*
 * Shows a live room's selected comments in a pull-to-refresh list. The room identifier arrives as
 * a fragment argument and is read once the view exists. It then drives every fetch through
 * LiveRepository. Results flow from loadComments into onCommentsLoaded and then into the adapter.
 * Whether the refresh layout is refreshing decides if a batch replaces the list or is added to it.
 * Tapping an image comment opens a picture dialog.
 */
package com.soltetec.newstar.module.live.text

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.nortevio.appframework.LazyFragment
import com.nortevio.appframework.LazyPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.live.LiveRepository
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.PictureDialog
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_text_live_notice.*

/**
 * Desc:精选Fragment
 */
class SelectedFragment : LazyFragment<LazyPresenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        @JvmStatic
        fun newInstance(data: String): SelectedFragment {
            val fragment = SelectedFragment()
            val args = Bundle()
            args.putString("liveroomdata", data)
            fragment.arguments = args
            return fragment
        }
    }

    private val liveCommentService: LiveRepository = LiveRepository()

    override fun getLayoutId(): Int {
        return R.layout.fragment_text_live_notice
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before loadComments runs, because the response callback touches
        // the lateinit adapter, which throws if still unassigned.
        initMultiTypeAdapter()
        // This throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        liveRoomData = arguments!!.getString("liveroomdata")
        this.loadComments(Int.MAX_VALUE.toLong())
    }


    fun initMultiTypeAdapter() {
        // sets the refresh header
        refresh_layout.setRefreshHeader(HeaderRefreshView(context))
        // Paging goes through the adapter's load-more listener set below, not through the refresh
        // layout's own load-more.
        refresh_layout.setEnableLoadmore(false)
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            loadComments(Int.MAX_VALUE.toLong())
        })
        adapter = SelectedAdapter()
        recycler_view.layoutManager = LinearLayoutManager(activity!!)
        recycler_view.adapter = adapter


        adapter.setOnItemClickListener { _, _, _ -> }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_comment -> {
                    val comment = adapter.getItem(position) as NewLiveComment
                    val activity = activity
                    comment.takeIf { it.messageType == NewLiveComment.TYPE_IMG }?.apply {
                        // Content is split on "###" with trailing empty parts dropped, and only
                        // the first part is shown: "a###b" gives ["a", "b"], and "a###" gives
                        // ["a"].
                        val url = content.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()
                        PictureDialog(activity).showImage(url[0])
                    }
                }
                else -> {
                }
            }
        }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setLoadMoreView(RefreshLoadMoreView())
    }


    fun loadComments(time: Long) {
        // Each call fetches with liveRoomData and an empty second argument, and it hands the
        // result to onCommentsLoaded.
        liveCommentService.fetchLatestComments(liveRoomData, "").subscribe(object : NBSubscriber<List<NewLiveComment>>() {
            // On failure only the refresh spinner is stopped, so the list contents and load-more
            // state stay as they were.
            override fun onRequestError(e: NBApiException?) {
                super.onRequestError(e)
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.finishRefresh()
                }
            }

            override fun onNext(data: List<NewLiveComment>?) {
                onCommentsLoaded(data)
            }
        })

    }

    private fun onCommentsLoaded(data: List<NewLiveComment>?) {
        // A non-empty result replaces the list when refresh_layout.isRefreshing() is true and is appended
        // otherwise.
        if (data != null && !data.isEmpty()) {
            if (refresh_layout.isRefreshing()) {
                refresh_layout.finishRefresh()
                adapter.setNewData(data)
            } else {
                adapter.addData(data)
            }
            // After any non-empty batch, the adapter's load-more is marked as ended with no
            // further data.
            adapter.loadMoreEnd()
        } else {
            if (refresh_layout.isRefreshing()) {
                refresh_layout.finishRefresh()
            }
            adapter.loadMoreEnd()
            // The empty view appears only when the list holds nothing, so an empty reply after
            // earlier items leaves those items visible.
            if (adapter.itemCount == 0) {
                progress_content.showEmpty()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreRequested() {
        // The adapter calls this when the list reaches its end, because load-more was enabled with
        // this fragment as listener.
        loadComments(adapter.getLatestTime())
    }

    // Assigned in initMultiTypeAdapter, and reading it before that throws.
    lateinit var adapter: SelectedAdapter
    // Null until onViewCreated copies it from the arguments.
    private var liveRoomData: String? = null
}
