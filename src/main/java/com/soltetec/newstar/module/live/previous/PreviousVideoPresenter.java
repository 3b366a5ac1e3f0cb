/*
 * Loads a room's previous videos page by page into PreviousVideoListAdapter and reacts to taps on
 * them. onCreate builds the adapter, marks the fragment's period number as playing, attaches the
 * adapter to the view's recycler view and requests page 1. Each response sets the adapter's
 * load-more state from the raw page size, then drops entries without a video and replaces the list
 * on page 1 or appends on later pages. refresh and onLoadMoreRequested share the page field and
 * both go through loadVideos, which first cancels any earlier list request. A tap moves the
 * playing mark and posts a RoomVideoEvent on the default EventBus.
 */
package com.soltetec.newstar.module.live.previous;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nortevio.appframework.LazyPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.module.live.event.RoomVideoEvent;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.NewRoomVideo;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;

public final class PreviousVideoPresenter extends LazyPresenter<PreviousVideoModel, PreviousVideoView> implements BaseQuickAdapter.RequestLoadMoreListener, PreviousVideoListAdapter.OnVideoClickListener {
    private Subscription videoSubscription;
    private PreviousVideoListAdapter adapter;
    /**
     * The list request whose result is still wanted; each loadVideos replaces it, and onDestroy
     * cancels it.
     */
    private Subscription listSubscription;
    /**
     * One-based page number sent to the model; refresh resets it and onLoadMoreRequested
     * increments it.
     */
    private int page = 1;
    @NotNull
    private final Activity activity;
    @NotNull
    private final String roomId;
    @NotNull
    private final String periodNo;

    public PreviousVideoPresenter(@NotNull PreviousVideoView baseView, @NotNull Activity activity, @NotNull String roomId, @NotNull String periodNo) {
        super(new PreviousVideoModel(), baseView);
        this.activity = activity;
        this.roomId = roomId;
        this.periodNo = periodNo;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.adapter = new PreviousVideoListAdapter();
        if (this.adapter != null) {
            this.adapter.setPlayingPeriodNo(this.periodNo);
        }
        if (this.adapter != null) {
            this.adapter.setListener(this);
        }
        if (this.adapter != null) {
            this.adapter.setEnableLoadMore(true);
        }
        // The view's recycler view must exist by now, because it receives the layout manager and
        // adapter here.
        RecyclerView recyclerView = this.view.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(this.adapter);
        if (this.adapter != null) {
            // The adapter calls onLoadMoreRequested as the list scrolls near its end.
            this.adapter.setOnLoadMoreListener(this, recyclerView);
        }
        if (this.adapter != null) {
            this.adapter.setLoadMoreView(new RefreshLoadMoreView());
        }
        loadVideos();
    }

    @Override
    public void onVideoClick(@NotNull NewPreviousVideo newPreviousVideo) {
        if (this.adapter != null) {
            // Setting the new playing period and then calling notifyDataSetChanged rebinds every
            // row, so the old item loses the playing icon and red heading and the tapped item
            // gains them.
            this.adapter.setPlayingPeriodNo(newPreviousVideo.getPeriodNo());
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.videoSubscription != null) {
            Subscription subscription = this.videoSubscription;
            Boolean unsubscribed = subscription != null ? Boolean.valueOf(subscription.isUnsubscribed()) : null;
            if (unsubscribed.booleanValue()) {
                Subscription subscription2 = this.videoSubscription;
                if (subscription2 != null) {
                    subscription2.unsubscribe();
                }
            }
        }
        NewRoomVideo roomVideo = newPreviousVideo.getRoomVideo();
        // The item's img is copied onto its room video as the cover before the event carries that
        // room video.
        roomVideo.setCoverImage(newPreviousVideo.getImg());
        EventBus.getDefault().post(new RoomVideoEvent(newPreviousVideo.getRoomVideo()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request so no callback reaches the view after destruction.
        unsubscribeList();
    }

    private void unsubscribeList() {
        Subscription subscription = this.listSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clearing the field makes repeated calls harmless.
        this.listSubscription = null;
    }

    public final void loadVideos() {
        PreviousVideoListAdapter previousVideoListAdapter = this.adapter;
        // Nothing loads until onCreate has created the adapter.
        if (this.roomId != null && previousVideoListAdapter != null) {
            // Cancelling first keeps an older response from arriving after a newer refresh or
            // load-more request.
            unsubscribeList();
            this.listSubscription = ((PreviousVideoModel) this.model).fetchPreviousVideos(this.roomId, this.page).subscribe(new NBSubscriber<List<NewPreviousVideo>>() {
                @Override
                public void onRequestError(@Nullable NBApiException exception) {
                    view.showError();
                }

                @Override
                public void onNext(@Nullable List<NewPreviousVideo> list) {
                    // An empty or null page shows the empty state only when the adapter holds no
                    // rows; otherwise it falls through and ends load-more.
                    if (list == null || list.isEmpty()) {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            view.showEmpty();
                            return;
                        }
                    }
                    // A full page means more pages may follow.
                    if (list != null && list.size() >= PreviousVideoModel.companion.getPageSize()) {
                        // With a page size of 30, a page of 30 keeps load-more on and a page of 12
                        // calls loadMoreEnd. The count is taken before renderVideos filters, so 30
                        // entries with 4 lacking a video still count as full and add 26 rows.
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                    if (list == null) {
                        throw new NullPointerException();
                    }
                    renderVideos(list);
                }
            });
        }
    }

    // Shows only the entries that carry a video.
    private final void renderVideos(List<NewPreviousVideo> list) {
        // The filter runs synchronously on the calling thread, which is the main thread here
        // because the model delivers there.
        Observable.from(list).filter(HasVideoFilter.INSTANCE).toList().subscribe(new NBSubscriber<List<NewPreviousVideo>>() {
            @Override
            public void onNext(@Nullable List<NewPreviousVideo> videos) {
                // Page 1 ends the pull-to-refresh animation and replaces all rows; later pages
                // append.
                if (page == 1) {
                    view.getRefreshLayout().finishRefresh();
                    if (adapter != null) {
                        if (videos == null) {
                            throw new NullPointerException();
                        }
                        adapter.setNewData(videos);
                    }
                } else {
                    if (adapter != null) {
                        if (videos == null) {
                            throw new NullPointerException();
                        }
                        adapter.addData(videos);
                    }
                }
                // Content is shown after every page, including appended ones.
                view.showContent();
            }
        });
    }

    public final void refresh() {
        // Progress is shown and paging restarts at 1, so the next response replaces the list
        // instead of appending to it.
        this.view.showProgress();
        this.page = 1;
        loadVideos();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request, so loadVideos asks for the next page.
        this.page++;
        loadVideos();
    }
}
