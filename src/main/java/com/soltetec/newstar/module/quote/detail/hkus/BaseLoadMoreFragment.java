/*
 * Drives a paged RecyclerView list backed by a BaseLoadMorePresenter, which calls back through the
 * PlateListView methods. Those callbacks fill the adapter, switch between progress, empty, error
 * and content states, and show or hide the footer spinner. The first page is requested with
 * loadData(false) when the fragment becomes visible with an empty list or when the error view is
 * tapped. Later pages are requested with loadData(true) when scrolling stops near the end. Views
 * are bound in onViewCreated and unbound in onDestroyView.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseQuoteAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseLoadMorePresenter;
import com.soltetec.newstar.module.quote.detail.hkus.view.PlateListView;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import java.util.List;

/**
 * Base class for paged lists. A subclass supplies the adapter via createListAdapter and the presenter
 * via buildPresenter. Scrolling near the end requests the next page.
 */
public abstract class BaseLoadMoreFragment extends NBLazyFragment implements BaseQuoteAdapter.OnItemClickListener, PlateListView {
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Null until setupRecyclerView runs from onViewCreated; onVisible and the scroll listener
     * check for null before use.
     */
    BaseQuoteAdapter adapter;
    private Unbinder unbinder;
    /**
     * Scroll paging is skipped while this is true; this class only reads it.
     */
    protected boolean loadingMore = false;


    @Override
    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.fragment_news_smart_choose;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void setData(List items) {
        adapter.setItems(items);
        hideProgress();
    }

    @Override
    public void addData(List moreData) {
        adapter.addItems(moreData);
        hideProgress();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Loads only when the list is empty, so becoming visible again after data has arrived does
        // not refetch; a null adapter means the view is not built yet.
        if (adapter != null && adapter.getItemCount() == 0) {
            ((BaseLoadMorePresenter) presenter).loadData(false);
        }
    }

    public BaseLoadMorePresenter buildPresenter() {
        // Calls the parent's createPresenter, not this class's override, so createPresenter and
        // buildPresenter do not recurse into each other.
        return (BaseLoadMorePresenter) super.createPresenter();
    }

    public abstract BaseQuoteAdapter createListAdapter();

    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created after binding, so the click listener and scroll paging below can
        // refer to it.
        adapter = createListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An empty list never pages. The first load comes from onVisible or from retry.
                if (!loadingMore && adapter != null && adapter.getItemCount() > 0) {
                    int scrollEvent = newState;
                    if (scrollEvent == RecyclerView.SCROLL_STATE_IDLE) {
                        //查找最后可见的item位置
                        int lastPos = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                        int totalCount = adapter.getItemCount();
                        // Positions are zero-based: with 20 items and the last visible at 18, 20 -
                        // 18 = 2 triggers a load, while a last visible of 17 gives 3 and does not.
                        if (totalCount - lastPos <= 2) {
                            ((BaseLoadMorePresenter) presenter).loadData(true);
                        }
                    }
                }
            }
        });

    }

    protected void startFootAnimation() {
        if (getFootLoadingView() == null) {
            return;
        }
        getFootLoadingView().setVisibility(View.VISIBLE);
        // The cast below requires anim_drop_loading to be an animation drawable.
        getFootLoadingView().setImageResource(com.soltetec.newstar.R.drawable.anim_drop_loading);

        AnimationDrawable ad = (AnimationDrawable) getFootLoadingView().getDrawable();
        if (!ad.isRunning()) {
            ad.start();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupRecyclerView and the progressContent listener, since both
        // use bound views.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            // Tapping the error view retries the first page.
            @Override
            public void onErrorClick() {
                ((BaseLoadMorePresenter) presenter).loadData(false);
            }

            @Override
            public void onEmptyClick() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onViewCreated never bound, so the check avoids unbinding nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void stopFootAnimation() {
        if (getFootLoadingView() == null) {
            return;
        }
        Drawable drawable = getFootLoadingView().getDrawable();
        // The instanceof check covers a footer whose drawable was never replaced by the animation,
        // and INVISIBLE keeps the footer's space in the layout.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = ((AnimationDrawable) drawable);
            if (anim.isRunning()) {
                anim.stop();
            }
        }
        getFootLoadingView().setVisibility(View.INVISIBLE);
    }

    protected ImageView getFootLoadingView() {
        // Searches the RecyclerView's current child views, so it returns null while the footer row
        // is not laid out, and the first match if several views share the id.
        View itemView = recyclerView.findViewById(com.soltetec.newstar.R.id.iv_refresh_foot);
        return itemView != null ? ((ImageView) itemView) : null;
    }

    @Override
    public void showNoMoreData() {
        // Found the same way as the footer, so nothing is shown if that row is not currently laid
        // out.
        View itemView = recyclerView.findViewById(com.soltetec.newstar.R.id.rl_no_more_data);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }
        hideFootLoading();
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void hideProgress() {
        progressContent.showContent();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showFootLoading() {
        startFootAnimation();
    }

    @Override
    public void hideFootLoading() {
        stopFootAnimation();
    }
}
