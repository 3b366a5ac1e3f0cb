/*
 * Shows a room's bulletins with pull-to-refresh and load-more. onViewCreated builds the adapter
 * and the refresh header, reads the room value from the arguments, then loads the first page.
 * loadBulletins checks whether the refresh layout is refreshing: if so, it asks from the current
 * time and replaces the list, otherwise it asks from the last loaded bulletin's time and appends.
 * The fragment keeps the adapter, a cache of views keyed by id, and the request in flight, and it
 * empties the cache and drops that request when its view is destroyed.
 */
package com.soltetec.newstar.module.live.text;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.LazyPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.live.LiveRepository;
import com.soltetec.newstar.module.live.support.http.data.Bulletin;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;


/**
 * Bulletin list where first load, refresh and load-more all go through loadBulletins.
 */
public final class NoticeFragment extends LazyFragment<LazyPresenter<?, ?>> implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The one shared Factory; newInstance and any other caller build fragments through it.
     */
    public static final NoticeFragment.Factory FACTORY = new NoticeFragment.Factory((DefaultConstructorMarker) null);

    @NotNull
    public static final NoticeFragment newInstance(@NotNull String data) {
        return FACTORY.create(data);
    }
    @NotNull
    private LiveRepository liveRepository = new LiveRepository();
    /**
     * Stays null until onViewCreated, and remains null there if the fragment has no arguments or
     * no "liveroomdata" key.
     */
    private String roomData;
    /** The bulletin request in flight, dropped with the view that it would fill. */
    private Subscription bulletinSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_live_notice;
    }

    /**
     * Throws an UninitializedPropertyAccessException while adapter is still null, which is the
     * case before initRefreshLayout has run.
     */
    @NotNull
    public final NoticeAdapter getAdapter() {
        NoticeAdapter noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return noticeAdapter;
    }

    /**
     * The first lookup of an id searches the root view and stores the result, and later lookups
     * return the stored view without searching. With no root view it returns null without caching,
     * and callers cast and call methods on the result directly, so they need the view to exist.
     */
    public View findCachedView(int id) {
        if(viewCache == null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    /**
     * Sets up the refresh header, the refresh callback and the adapter; it must run before the
     * first loadBulletins, which reads the adapter.
     */
    public void initRefreshLayout() {
        ((SmartRefreshLayout)this.findCachedView(R.id.refresh_layout)).setRefreshHeader(new HeaderRefreshView(this.getContext()));
        ((SmartRefreshLayout)this.findCachedView(R.id.refresh_layout)).setEnableLoadmore(false);
        ((SmartRefreshLayout)this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new OnRefreshListener() {
            // A pull-to-refresh reaches loadBulletins while the layout reports that it is
            // refreshing, so the request starts from the current time and its result replaces the
            // list.
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                NoticeFragment.this.loadBulletins();
            }
        });
        // A new adapter is built on each view creation, so the load-more settings below apply to
        // that adapter only.
        this.adapter = new NoticeAdapter();
        NoticeAdapter noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        noticeAdapter.setEnableLoadMore(true);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        // The fragment has to be attached, because a null activity throws a NullPointerException
        // here.
        Context context = this.getActivity();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This second lookup is served from the view cache.
        recyclerView = (RecyclerView)this.findCachedView(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
        NoticeAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter)adapter);
        noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        noticeAdapter.setOnItemClickListener(EmptyItemClickListener.INSTANCE);
        noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        noticeAdapter.setEnableLoadMore(true);
        noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Binds the fragment's onLoadMoreRequested to the recycler view, so reaching the list's
        // end triggers the next page through the adapter's footer. Load-more on the refresh layout
        // itself was switched off above.
        noticeAdapter.setOnLoadMoreListener(this, (RecyclerView)this.findCachedView(R.id.recycler_view));
        noticeAdapter = this.adapter;
        if (noticeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The footer shown while loading, at the end and on failure comes from
        // RefreshLoadMoreView.
        noticeAdapter.setLoadMoreView(new RefreshLoadMoreView());
    }

    /**
     * The same isRefreshing test is made again in each callback, and there it decides whether the
     * result replaces or extends the list and which indicator is stopped.
     */
    public final void loadBulletins() {
        // While refreshing, load from now; otherwise page on from the oldest loaded bulletin
        long since;
        if (((SmartRefreshLayout)this.findCachedView(R.id.refresh_layout)).isRefreshing()) {
            since = System.currentTimeMillis();
        } else {
            NoticeAdapter noticeAdapter = this.adapter;
            if (noticeAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            // For example, if the last loaded bulletin has createTime 1500, since is 1500. With no
            // data yet, getLastCreateTime gives the current time instead.
            since = noticeAdapter.getLastCreateTime();
        }

        // The subscription is kept in a field so that onDestroyView can unsubscribe it.
        bulletinSubscription = liveRepository.fetchBulletins(roomData, since).subscribe(new NBSubscriber<List<? extends Bulletin>>() {
            @Override
            public void onRequestError(@Nullable NBApiException e) {
                super.onRequestError(e);
                if (((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).isRefreshing()) {
                    ((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).finishRefresh();
                } else {
                    // A failed page leaves the footer offering a retry instead of loading for ever.
                    NoticeFragment.this.getAdapter().loadMoreFail();
                }
            }

            @Override
            public void onNext( List<? extends Bulletin> bulletinList) {
                // A null list is handled like an empty one, as the end of the data.
                if (bulletinList != null && !bulletinList.isEmpty()) {
                    if (((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).isRefreshing()) {
                        ((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).finishRefresh();
                        // A refresh replaces the whole list with the new page; a load-more appends
                        // the page after what is already shown.
                        NoticeFragment.this.getAdapter().setNewData(bulletinList);
                    } else {
                        NoticeFragment.this.getAdapter().addData(bulletinList);
                    }

                    // For example, 7 items end load-more so the footer shows that nothing remains,
                    // while 10 or more mark the page complete and the next scroll to the end asks
                    // again.
                    if (bulletinList.size() < 10) {
                        NoticeFragment.this.getAdapter().loadMoreEnd();
                    } else {
                        NoticeFragment.this.getAdapter().loadMoreComplete();
                    }
                } else {
                    if (((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).isRefreshing()) {
                        ((SmartRefreshLayout)NoticeFragment.this.findCachedView(R.id.refresh_layout)).finishRefresh();
                    }
                    // An empty answer ends load-more, and when the adapter then reports no items,
                    // the ProgressContent switches to its empty state.
                    NoticeFragment.this.getAdapter().loadMoreEnd();
                    if (NoticeFragment.this.getAdapter().getItemCount() == 0) {
                        ((ProgressContent)NoticeFragment.this.findCachedView(R.id.progress_content)).showEmpty();
                    }

                }
            }
        });
    }

    /**
     * Does nothing when no view has been looked up yet, since the map is only created on the first
     * lookup.
     */
    public void clearViewCache() {
        if (this.viewCache == null) {
            return;
        }

        this.viewCache.clear();
    }

    /**
     * The cache is dropped along with the view hierarchy, so a re-created view never gets views
     * from the old one, and a request still in flight is dropped, as its answer has no view left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is null when no load has started yet.
        if (bulletinSubscription != null) {
            bulletinSubscription.unsubscribe();
        }
        this.clearViewCache();
    }

    @Override
    public void onLoadMoreRequested() {
        this.loadBulletins();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // initRefreshLayout must run before loadBulletins because loadBulletins reads the adapter
        // and the refresh layout.
        this.initRefreshLayout();
        Bundle data = getArguments();
        // A missing arguments bundle or key gives null, and that null is passed on to
        // fetchBulletins unchanged.
        this.roomData = data != null ? data.getString("liveroomdata") : null;
        // On the first load the layout is not refreshing and the adapter is empty, so the cursor
        // is the current time and the page is appended to an empty list.
        this.loadBulletins();
    }

    /**
     * A raw map from view id to View, null until findCachedView first runs and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;

    public static final class Factory {
        @NotNull
        public final NoticeFragment create( @NotNull String roomData) {
            // A null roomData is rejected by throwing before any fragment is made.
            Intrinsics.checkParameterIsNotNull(roomData, "data");
            Bundle extra = new Bundle();
            extra.putString("liveroomdata", roomData);
            NoticeFragment fragment = new NoticeFragment();
            fragment.setArguments(extra);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Takes a DefaultConstructorMarker only to reach the private constructor; FACTORY passes
         * null for it.
         */
        public Factory(DefaultConstructorMarker marker) {
        this();
    }
    }
    /**
     * Public and mutable, null until initRefreshLayout assigns it; getAdapter guards reads against
     * the null case.
     */
    @NotNull
    public NoticeAdapter adapter;
}
