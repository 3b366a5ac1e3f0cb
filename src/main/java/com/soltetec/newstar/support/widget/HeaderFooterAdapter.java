/*
 * Lays out adapter positions as headers first, then the inner adapter's items, then footers.
 * Header and footer view types are the keys of their SparseArrayCompat maps, which lets
 * onCreateViewHolder find the stored view to wrap. Every other type and position is handed to the
 * inner adapter, with positions shifted down by the header count. Every holder is cast to
 * BaseViewHolder2, so the inner adapter must create that type. Header and footer rows take the
 * full width: on a grid through the span lookup, and otherwise through RecyclerUtil.setFullSpan
 * when attached.
 */
package com.soltetec.newstar.support.widget;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soltetec.newstar.support.util.RecyclerUtil;

/**
 * Wraps an adapter and adds header and footer views around its items.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter innerAdapter;
    private SparseArrayCompat<View> headers;
    private SparseArrayCompat<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.headers = new SparseArrayCompat<>();
        this.footers = new SparseArrayCompat<>();
        this.innerAdapter = innerAdapter;
    }

    public BaseViewHolder2 createWrappedViewHolder(ViewGroup parent, int viewType) {
        if (this.headers.get(viewType) != null) {
            return BaseViewHolder2.create(parent.getContext(), this.headers.get(viewType));
        } else {
            // The inner adapter's view types must not equal any header or footer key, or that type
            // would be served the stored view instead.
            return this.footers.get(viewType) != null ? BaseViewHolder2.create(parent.getContext(), this.footers.get(viewType)) : (BaseViewHolder2)this.innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public void clearFooters() {
        this.footers.clear();
    }

    public void addFooter(View footerView) {
        // Keys run 200000, 200001 and so on in insertion order, and keyAt returns keys in
        // ascending order, so footers appear in the order added. After clearFooters the numbering
        // restarts at 200000.
        this.footers.put(this.footers.size() + 200000, footerView);
    }

    public void onAttachedHolder(BaseViewHolder2 holder) {
        // Forwarded for every holder, including header and footer holders.
        this.innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (this.isHeaderPosition(position) || this.isFooterPosition(position)) {
            RecyclerUtil.setFullSpan(holder);
        }

    }

    private boolean isHeaderPosition(int position) {
        return position < this.getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // For example, with 1 header and 5 inner items, positions 6 and above are footers.
        return position >= this.getHeaderCount() + this.getInnerItemCount();
    }

    private int getInnerItemCount() {
        return this.innerAdapter.getItemCount();
    }

    public void bindWrappedHolder(BaseViewHolder2 holder, int position) {
        // Header and footer views are fixed, so only inner items are bound.
        if (!this.isHeaderPosition(position)) {
            if (this.isFooterPosition(position)) {
                return;
            }

            this.innerAdapter.onBindViewHolder(holder, position - this.getHeaderCount());
        }

    }

    public int getHeaderCount() {
        return this.headers.size();
    }

    public int getFooterCount() {
        return this.footers.size();
    }

    @Override
    public int getItemCount() {
        return this.getHeaderCount() + this.getFooterCount() + this.getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.isHeaderPosition(position)) {
            return this.headers.keyAt(position);
        } else if (this.isFooterPosition(position)) {
            // With 1 header and 5 inner items, position 6 gives keyAt(0), the first footer's key.
            return this.footers.keyAt(position - this.getHeaderCount() - this.getInnerItemCount());
        } else {
            return this.innerAdapter.getItemViewType(position - this.getHeaderCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerUtil.attachSpanSizeLookup(this.innerAdapter, recyclerView, new RecyclerUtil.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = HeaderFooterAdapter.this.getItemViewType(position);
                if (HeaderFooterAdapter.this.headers.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (HeaderFooterAdapter.this.footers.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else {
                    // Inner items keep the previous lookup's span size, queried with the wrapper's
                    // position, or 1 when there was no previous lookup.
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindWrappedHolder((BaseViewHolder2)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createWrappedViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.onAttachedHolder((BaseViewHolder2)holder);
    }
}
