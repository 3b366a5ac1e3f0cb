/*
 * Adds no behaviour to BaseRecyclerAdapter beyond its name and a listener interface with a default
 * long-click answer.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * {@link BaseRecyclerAdapter} under its other name: one layout for every item.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public interface OnItemClickListener<T> extends BaseRecyclerAdapter.OnItemClickListener<T> {
        @Override
        default boolean onItemLongClick(ViewGroup parent, View view, T t, int position) {
            return false;
        }
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }
}
