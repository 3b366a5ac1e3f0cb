/*
 * Generic RecyclerView adapter that keeps its own item list and shows one footer row after the
 * items whenever the list is non-empty. Subclasses supply the row layout and a convert method that
 * fills a BaseViewHolder2 from one item. Binding also hides the last row's divider and forwards
 * row taps to an optional listener.
 */
package com.soltetec.newstar.module.quote.detail.hkus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuoteAdapter<T> extends RecyclerView.Adapter {

    private List<T> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * View type 0 marks data rows and -1 the footer; any type other than 0 gets the footer layout.
     */
    private int normalViewType = 0;
    private int footerViewType = -1;

    protected abstract int getLayoutId();

    protected abstract void convert(BaseViewHolder2 holder, T t);


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the existing rows and refreshes everything; a null list throws from addAll.
     */
    public void addItems(List<T> items) {
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Copies the given elements into the adapter's own list, replacing its contents, then
     * refreshes everything.
     */
    public void setItems(List<T> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        if (items.size() > 0) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return footerViewType;
        } else {
            return normalViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is not a BaseViewHolder2 and its position has no item, so it is never
        // bound.
        if (holder instanceof BaseViewHolder2) {
            BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
            T item = getItem(position);
            if (item == null) {
                return;
            }

            convert(viewHolder, item);
            updateDividerVisibility(viewHolder, position);
            // The listener is read at click time, so one set after binding still receives taps.
            holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
        }
    }

    private T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalViewType) {
            return BaseViewHolder2.createViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate((R.layout.fragment_news_footer), parent, false));
        }
    }

    private void updateDividerVisibility(BaseViewHolder2 holder, int position) {
        // Layouts without a line view skip this; INVISIBLE keeps the divider's space on the last
        // data row.
        View divider = holder.getView(R.id.line);
        if (divider == null) {
            return;
        }

        // 最后一条数据不显示分割线
        divider.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void onItemClicked(Object object, View view) {
        if (listener != null) {
            listener.onItemClick(object);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }
}
