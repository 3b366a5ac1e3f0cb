/*
 * Binds a list of items to a RecyclerView using one item layout for every row, leaving per-item
 * filling to a subclass's convert. RecyclerView calls onCreateViewHolder, which inflates through
 * BaseViewHolder2 and remembers the first parent, then onBindViewHolder, which records the
 * position, attaches click and long-click handlers and calls convert with the item at that
 * position. Both handlers forward to the optional OnItemClickListener together with the remembered
 * parent. setData replaces the contents of the list given to the constructor and redraws every
 * row.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private int layoutId;
    private ViewGroup parentView;
    /**
     * The same List instance passed to the constructor; setData clears and refills it rather than
     * swapping in a new list, so the caller's list changes too.
     */
    private List<T> data;
    private OnItemClickListener<? super T> itemClickListener;

    @NotNull
    private LayoutInflater inflater;

    private Context context;

    public BaseRecyclerAdapter(@NotNull Context mContext, int layoutId, @NotNull List<T> data) {
        this.context = mContext;
        this.layoutId = layoutId;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @NotNull
    public BaseRecyclerAdapter<T> setItemClickListener(@NotNull OnItemClickListener<? super T> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Click reports the position captured at bind time, while long click asks the holder for its
     * current adapter position and returns false, not consuming the event, when that is
     * RecyclerView.NO_POSITION.
     */
    private void bindClickListeners(final int position, final BaseViewHolder2 viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null){
                    OnItemClickListener<? super T> listener = itemClickListener;
                    if (listener != null){
                            listener.onItemClick(
                                    parentView,
                                    v,
                                    data.get(position),
                                    position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null){
                    int holderPosition = getHolderPosition(viewHolder);
                    if (holderPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    OnItemClickListener<? super T> listener = itemClickListener;
                    return listener != null && listener.onItemLongClick(parentView, v, data.get(holderPosition), holderPosition);
                }
                return false;
            }
        });
    }

    private int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    @NotNull
    public BaseViewHolder2 createItemHolder(@NotNull ViewGroup parent, int viewType) {
        // Only the first parent seen is kept; it is handed to every listener call as the parent
        // argument and stays null until a holder has been created.
        BaseViewHolder2 viewHolder = BaseViewHolder2.get(context, null, parent, layoutId, -1);
        if (parentView == null)
            parentView = parent;
        return viewHolder;
    }

    public abstract void convert(@NotNull BaseViewHolder2 viewHolder, T t, int position);

    public void bindItem(@NotNull BaseViewHolder2 holder, int position){
        holder.setPosition(position);
        bindClickListeners(position, holder);
        convert(holder, data.get(position), position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(@Nullable ViewGroup parent, @NotNull View view, T t, int position);

        boolean onItemLongClick(@Nullable ViewGroup parent, @NotNull View view, T t, int position);
    }

    /**
     * The input is copied before clearing so that passing this adapter's own list still works:
     * clearing first would empty the source and leave the adapter with no items.
     */
    public final void setData(@NotNull List<? extends T> list) {
        if (!list.isEmpty()) {
            ArrayList data = new ArrayList<>();
            data.addAll(list);
            this.data.clear();
            this.data.addAll(data);
        } else {
            this.data.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder here comes from createItemHolder.
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
