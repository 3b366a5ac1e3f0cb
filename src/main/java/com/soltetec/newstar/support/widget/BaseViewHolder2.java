/*
 * Wraps an item view for RecyclerView or list-style adapters. get reuses an existing view or
 * inflates a new one. getView finds a child by id once and serves it from the views cache
 * afterwards, and setText builds on getView for chained binding.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView holder that finds its child views once and keeps them.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Child views by id, filled in lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;
    private int position;

    public BaseViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public static BaseViewHolder2 create(Context context, View itemView) {
        return new BaseViewHolder2(context, itemView);
    }

    public static BaseViewHolder2 createViewHolder(Context context, View itemView) {
        return new BaseViewHolder2(context, itemView);
    }

    /**
     * A holder for the view, or one made by inflating the layout into the parent.
     */
    public static BaseViewHolder2 get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // With attachToRoot false, the parent's layout params apply but the adapter still decides
        // when the view is added.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder2 holder = new BaseViewHolder2(context, view);
        holder.position = position;
        return holder;
    }

    public Context getContext() {
        return context;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // If findViewById returns null, null is stored too, so the lookup is repeated on the next
        // call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public BaseViewHolder2 setText(int viewId, CharSequence text) {
        // The view under viewId must be a TextView. The holder is returned so calls can be
        // chained.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
