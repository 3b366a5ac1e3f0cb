/*
 * Fragment that hosts the list of earlier recordings for one room and acts as the view for
 * PreviousVideoPresenter. A room id and period number arrive through the newInstance arguments,
 * are copied into fields in onCreate, are written back in onSaveInstanceState, and are passed to
 * the presenter that newPresenter builds. The layout's progress container, recycler view and
 * refresh layout are found through a per-id view cache that is emptied when the view is destroyed.
 * Pull-to-refresh and a tap on the error state both call the presenter's refresh, while paging is
 * left to the adapter because the refresh layout's own load-more is turned off.
 */
package com.soltetec.newstar.module.live.previous;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.appframework.LazyFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description:查看往期录像
 */
public final class PreviousVideoFragment extends LazyFragment implements PreviousVideoView {

    public static final Companion companion = new Companion();
    /**
     * Bundle key for the room id, used both for the arguments and for saved state, so
     * initArguments can read either source with the same key.
     */
    private static String KEY_ROOM_ID = "key_room_id";
    private static String KEY_PERIOD_NO = "key_period_no";
    /**
     * Maps a view id to the view found under the current root; created lazily on the first lookup
     * and cleared in onDestroyView.
     */
    private HashMap _$_findViewCache;

    @NotNull
    private String roomId = "";
    @NotNull
    private String periodNo = "";

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PreviousVideoFragment newInstance(@NotNull String roomId, @NotNull String periodNo) {
            PreviousVideoFragment previousVideoFragment = new PreviousVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PreviousVideoFragment.KEY_ROOM_ID, roomId);
            bundle.putString(PreviousVideoFragment.KEY_PERIOD_NO, periodNo);
            previousVideoFragment.setArguments(bundle);
            return previousVideoFragment;
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id, otherwise searches the current root view and stores the
     * result. Before the view exists, or after it is destroyed, getView is null, so this returns
     * null and caches nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    private PreviousVideoPresenter getPresenter() {
        return (PreviousVideoPresenter) this.presenter;
    }

    // Restores the room and period either from the saved state or from the arguments.
    private void initArguments(Bundle bundle) {
        // A non-null bundle is the saved state written by onSaveInstanceState, and it takes
        // precedence over the original arguments.
        if (bundle != null) {
            this.roomId = bundle.getString(KEY_ROOM_ID);
            this.periodNo = bundle.getString(KEY_PERIOD_NO);
            return;
        }
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance or otherwise be given arguments.
        Bundle arguments = getArguments();
        this.roomId = arguments.getString(KEY_ROOM_ID);
        this.periodNo = getArguments().getString(KEY_PERIOD_NO);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // roomId and periodNo hold their real values before the superclass onCreate runs;
        // newPresenter passes both to the presenter.
        initArguments(bundle);
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_previous_video, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupListeners();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writing the current fields back lets initArguments restore them after the fragment is
        // recreated.
        bundle.putString(KEY_ROOM_ID, this.roomId);
        bundle.putString(KEY_PERIOD_NO, this.periodNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes lookups after a later onCreateView search the new hierarchy
        // instead of returning views from the destroyed one.
        _$_clearFindViewByIdCache();
    }

    @Override
    public PreviousVideoPresenter createPresenter() {
        return newPresenter();
    }

    @NotNull
    public PreviousVideoPresenter newPresenter() {
        // Throws NullPointerException when the fragment is not attached to an activity; the
        // presenter needs the activity for the list's layout manager.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        return new PreviousVideoPresenter(this, activity, this.roomId, this.periodNo);
    }

    @Override
    public void showContent() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_content)).showContent();
    }

    @Override
    public void showError() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_content)).showError();
    }

    @Override
    public void showProgress() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_content)).showProgress();
    }

    @Override
    @NotNull
    public RecyclerView getRecyclerView() {
        // The presenter attaches its layout manager and adapter to this view in its onCreate.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    @NotNull
    public SmartRefreshLayout getRefreshLayout() {
        // The presenter calls finishRefresh on this layout when a page-1 response has been
        // rendered.
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        return smartRefreshLayout;
    }

    @Override
    public void showEmpty() {
        ((ProgressContent) _$_findCachedViewById(R.id.progress_content)).showEmpty();
    }

    /**
     * Runs from onViewCreated, after the view exists, so each cached lookup finds its view.
     */
    private void setupListeners() {
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setRefreshHeader(new HeaderRefreshView(getContext()));
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setEnableLoadmore(false);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts loading from page 1 through the presenter.
                getPresenter().refresh();
            }
        });
        ((ProgressContent) _$_findCachedViewById(R.id.progress_content)).setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // A tap on the error state retries in the same way as pull-to-refresh.
                getPresenter().refresh();
            }
        });
    }
}
