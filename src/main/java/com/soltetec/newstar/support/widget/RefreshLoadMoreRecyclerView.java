/*
 * Wraps a pull-to-refresh layout, a horizontal tag strip and a news list inside a progress
 * container, and turns gestures into calls on a NeedLoadDataListener. A tag tap becomes
 * onTagSelected, a pull or a tap on the error or empty view becomes reloadCurrentTag, scrolling
 * down to the last row becomes requestLoadMore, and a new header id on the first visible row
 * becomes onHeaderChanged. Paging is guarded by the loadingMore and noMoreData flags, so the host
 * answers each requestLoadMore with finishLoadMore, showError or showNoData before another page
 * can be asked for. Stock and share taps on rows go to an OnStockItemClickListener.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorneza.data.Stock;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soltetec.newstar.module.headline.realtime.HeadlineTagAdapter;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeDataAdapter;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * The news list with its tag bar: pull down to reload the current tag, scroll to the last row to
 * ask for the next page; rows are grouped under sticky day headers, and the list shows the
 * loading, error and empty states of a {@link ProgressContent}.
 */
public class RefreshLoadMoreRecyclerView extends FrameLayout {

    /**
     * Callbacks through which the host supplies data; each is made only while a listener is set,
     * so with none the gestures do nothing.
     */
    public interface NeedLoadDataListener {
        void requestLoadMore();

        void reloadCurrentTag();

        void onTagSelected(HeadlineRealTimeTag tag);

        /**
         * Called from the scroll listener when the first visible row's header id differs from the
         * one seen at the previous scroll.
         */
        void onHeaderChanged();
    }

    public interface OnStockItemClickListener {
        void onStockClick(Stock stock);

        void onShareClick(RealTimeNews item);
    }

    private final SmartRefreshLayout refreshLayout;
    private final ProgressContent progressContent;
    private final RecyclerView recyclerView;
    private final RecyclerView tagView;
    private final RealTimeDataAdapter adapter = new RealTimeDataAdapter();
    private final HeadlineTagAdapter tagAdapter;
    private NeedLoadDataListener needLoadDataListener;
    private OnStockItemClickListener stockItemClickListener;
    /**
     * Set by setIsLimit; while true, startLoadMore returns at once.
     */
    private boolean isLimit;
    /**
     * True from a requestLoadMore until finishLoadMore, showError or showNoData; it keeps the many
     * scroll events at the bottom from asking for the same page twice.
     */
    private boolean loadingMore;
    /**
     * Set by showNoData and cleared only by a pull-to-refresh.
     */
    private boolean noMoreData;
    /**
     * Header id of the first visible row at the last scroll; starting at Long.MIN_VALUE makes the
     * first scroll with a row report a change unless the adapter returns that same value.
     */
    private long headerId = Long.MIN_VALUE;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true so the layout's views become children of this frame;
        // every findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.widget_refresh_load_more_recycler_view, this, true);
        refreshLayout = findViewById(R.id.refresh_layout);
        progressContent = findViewById(R.id.progress_content);
        recyclerView = findViewById(R.id.recycler_view);
        tagView = findViewById(R.id.rv_tag);

        tagAdapter = new HeadlineTagAdapter(context);
        tagAdapter.setTagClickListener(new HeadlineTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(HeadlineRealTimeTag tag) {
                if (needLoadDataListener != null) {
                    needLoadDataListener.onTagSelected(tag);
                }
            }
        });
        tagView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagView.setAdapter(tagAdapter);

        adapter.setListener(new RealTimeDataAdapter.RealTimeItemListener() {
            @Override
            public void onStockClick(Stock item) {
                if (stockItemClickListener != null) {
                    stockItemClickListener.onStockClick(item);
                }
            }

            @Override
            public void onShareClick(RealTimeNews item) {
                if (stockItemClickListener != null) {
                    stockItemClickListener.onShareClick(item);
                }
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The sticky decoration draws one header per group of rows that share the adapter's header
        // id.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                // first is NO_POSITION when no row is laid out, and the count check keeps
                // getHeaderId inside the adapter after the data has shrunk.
                if (first != RecyclerView.NO_POSITION && first < adapter.getItemCount()) {
                    long id = adapter.getHeaderId(first);
                    if (id != headerId) {
                        headerId = id;
                        if (needLoadDataListener != null) {
                            needLoadDataListener.onHeaderChanged();
                        }
                    }
                }
                // Only downward scrolls that show the last adapter position ask for a page; e.g.
                // with 20 items, last visible position 19 >= 19 calls startLoadMore, whose flags
                // drop the repeats while a request is open.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    startLoadMore();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull starts paging afresh, so a list that reached its end can page again after
                // the reload.
                noMoreData = false;
                if (needLoadDataListener != null) {
                    needLoadDataListener.reloadCurrentTag();
                }
            }
        });
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // The progress state replaces the error or empty view while the reload runs.
                progressContent.showProgress();
                if (needLoadDataListener != null) {
                    needLoadDataListener.reloadCurrentTag();
                }
            }

            @Override
            public void onEmptyClick() {
                onErrorClick();
            }
        });
    }

    /** A limited list (the home page's) neither pages nor pulls: it ends with the "see more" row. */
    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
        // The footer row is enabled only for a limited list, and pull-to-refresh is turned off for
        // it.
        adapter.setFooterEnabled(isLimit);
        refreshLayout.setEnableRefresh(!isLimit);
    }

    public void setNeedLoadDataListener(NeedLoadDataListener listener) {
        this.needLoadDataListener = listener;
    }

    public void setStockItemClickListener(OnStockItemClickListener listener) {
        this.stockItemClickListener = listener;
    }

    public RealTimeDataAdapter getAdapter() {
        return adapter;
    }

    public HeadlineTagAdapter getTagAdapter() {
        return tagAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showTags() {
        tagView.setVisibility(View.VISIBLE);
    }

    public void updateTheme() {
        adapter.refresh();
        tagAdapter.notifyDataSetChanged();
    }

    public void startRefresh() {
        // Plays the pull animation and fires the refresh listener set in the constructor, so it
        // also resets noMoreData and calls reloadCurrentTag.
        refreshLayout.autoRefresh();
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /** Asks for the next page once at a time; a limited list or one at its end asks nothing. */
    public void startLoadMore() {
        // An empty list has no page to continue from, so nothing is asked before the first load
        // has filled it.
        if (isLimit || loadingMore || noMoreData || adapter.getNewsCount() == 0) {
            return;
        }
        // Set before the call so that a host answering at once with finishLoadMore is not undone
        // afterwards.
        loadingMore = true;
        if (needLoadDataListener != null) {
            needLoadDataListener.requestLoadMore();
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void showError() {
        // An error also closes the open page request, so a later scroll to the bottom can retry.
        loadingMore = false;
        progressContent.showError();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void showContent() {
        progressContent.showContent();
    }

    /** The last page came back empty: paging stops until the next refresh. */
    public void showNoData() {
        loadingMore = false;
        noMoreData = true;
    }
}
