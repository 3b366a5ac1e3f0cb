/*
 * Shows a paged list of trade details under a time, price and volume header, with the list laid
 * out in reverse and stacked from the end. New records arrive through setDatas or appendDetails.
 * When scrolling stops within two positions of the adapter's end, the view marks the adapter as
 * loading and calls the listener's onLoadMore. The caller answers with loadMoreDetails or
 * stopLoading. The hasLoadMore flag gates paging, and its inverse drives the list's
 * setEnableDispatch switch.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.widget.bigorder.DetailAdapter;

import java.util.List;

public class DetailView extends FrameLayout {

    private FixedRecycleView recyclerView;
    private DetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnDetailViewListener listener;
    /**
     * Starts true and is cleared by setHasLoadMore when a history page comes back empty.
     */
    private boolean hasLoadMore = true;
    private TextView timeView;
    private TextView priceView;
    private TextView volumeView;
    private CategoryInfo categoryInfo;

    public DetailView(Context context) {
        super(context);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_detail, this, true);
        recyclerView = (FixedRecycleView) findViewById(R.id.rc_detail);
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
        volumeView = (TextView) findViewById(R.id.tv_volume);

        adapter = new DetailAdapter();
        if (categoryInfo != null) adapter.setCategoryInfo(categoryInfo);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 50 items a last visible position of 48 meets 48 >= 48 and
                // triggers a load. The loading flag is set before the listener is called, so later
                // idle events send no second request until the flag is cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // load more once the last items become visible
                    if (lm.findLastVisibleItemPosition() >= adapter.getItemCount() - 2 &&
                            DetailView.this.hasLoadMore
                            && !adapter.isLoading()
                            && listener != null) {
                        adapter.setLoading(true);
                        listener.onLoadMore();
                    }
                }
            }
        });
        applyTheme();
    }

    /**
     * True when position 0 or 1 is the first visible item; callers capture this before they change
     * the data.
     */
    private boolean isAtTop(){
        return layoutManager.findFirstVisibleItemPosition() <= 1;
    }

    public void applyTheme() {
        setBackgroundColor(ChartTheme.ThemeHolder.detail.backgroundColor);
        timeView.setTextColor(ChartTheme.ThemeHolder.detail.textColor);
        priceView.setTextColor(ChartTheme.ThemeHolder.detail.textColor);
        volumeView.setTextColor(ChartTheme.ThemeHolder.detail.textColor);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void appendDetails(List<TradeDetail> tradeDetails) {
        // The position is read before inserting, so the scroll decision reflects where the user
        // was, not the shifted list.
        boolean atTop = isAtTop();
        // Loading is cleared here only while the list holds at most ten items.
        if (adapter.getItemCount() <= 10) adapter.setLoading(false);
        if (tradeDetails != null && !tradeDetails.isEmpty()) {
            adapter.addLatest(tradeDetails);
        }
        if (atTop) recyclerView.smoothScrollToPosition(0);
        // Dispatch is enabled after every append, whatever hasLoadMore is.
        recyclerView.setEnableDispatch(true);
    }

    public void scrollToTop(){
        if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    }

    public void loadMoreDetails(List<TradeDetail> tradeDetails) {
        adapter.addHistory(tradeDetails);
        adapter.setLoading(false);
        // A null or empty page ends paging: hasLoadMore becomes false and dispatch is enabled.
        setHasLoadMore(tradeDetails != null && !tradeDetails.isEmpty());
    }

    public void stopLoading() {
        adapter.setLoading(false);
    }

    /**
     * Reads the item at the second-to-last position; for example, with 3 items that is index 1.
     * Returns 0 when there are fewer than two items or that item is null.
     */
    public long getEndId() {
        if (adapter.getItemCount() <= 0) return 0;
        int index = adapter.getItemCount() - 1 - 1;
        if (index < 0) return 0;
        TradeDetail tradeDetail = adapter.getItem(index);
        return tradeDetail == null ? 0 : tradeDetail.id;
    }

    public long getItemCount(){
        return adapter.getItemCount();
    }

    /**
     * Returns null when there is at most one item. Otherwise it returns the score of the same
     * second-to-last item that getEndId reads, while getMinValue reads position 0.
     */
    public String getMaxValue() {
        if (adapter == null || adapter.getItemCount() <= 1) return null;
        return adapter.getItem(adapter.getItemCount() - 1 - 1).score;
    }

    public String getMinValue() {
        if (adapter == null || adapter.getItemCount() <= 1) return null;
        return adapter.getItem(0).score;
    }

    public long getStartId() {
        if (adapter.getItemCount() <= 0) return 0;
        TradeDetail tradeDetail = adapter.getItem(0);
        return tradeDetail == null ? 0 : tradeDetail.id;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        if (adapter != null) adapter.setCategoryInfo(categoryInfo);
    }

    /**
     * Replaces the adapter's data and clears loading; it returns to position 0 only if the user
     * was near it before the swap.
     */
    public void setDatas(List<TradeDetail> datas) {
        boolean atTop = isAtTop();
        adapter.setData(datas);
        adapter.setLoading(false);
        if (atTop) recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Dispatch is the inverse of hasLoadMore, so it is enabled once paging has ended.
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        recyclerView.setEnableDispatch(!hasLoadMore);
    }

    public void setOnDetailViewListener(OnDetailViewListener listener) {
        this.listener = listener;
    }

    public interface OnDetailViewListener {
        void onLoadMore();
    }
}
