/*
 * RecyclerView layout helpers. attachSpanSizeLookup sends GridLayoutManager span decisions to a
 * caller callback, and setFullSpan makes one item span all columns of a staggered grid.
 */
package com.soltetec.newstar.support.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class RecyclerUtil {

    /**
     * Receives the grid, the lookup installed before attachSpanSizeLookup ran, and the position,
     * so an implementation can fall back to the previous lookup.
     */
    public interface SpanSizeCallback {
        int getSpanSize(final GridLayoutManager gridLayoutManager, final GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }


    /**
     * 设置GridLayoutManager.SpanSizeLookup，由callback决定每项的跨度
     *
     * @param adapter      adapter
     * @param recyclerView recyclerView
     * @param callback     callback
     */
    public static void attachSpanSizeLookup(final RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeCallback callback) {
        // The adapter is told of the attachment first. A layout manager that isn't a
        // GridLayoutManager gets no new lookup.
        adapter.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {


        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();


        // Only staggered-grid layout params are changed; other or missing params leave the item as
        // it is.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {


            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;


            p.setFullSpan(true);

        }

    }

}
