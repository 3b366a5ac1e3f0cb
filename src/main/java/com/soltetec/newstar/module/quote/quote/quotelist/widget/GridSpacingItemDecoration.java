/*
 * Spaces out the cells of a RecyclerView grid so that columns sit about spacing pixels apart and
 * every row except the first gets spacing above it. Each call works out the offsets from the
 * parent width, spanCount and the view's adapter position, and takes the column from position %
 * spanCount.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    /**
     * This flag carries state between calls. Offsets are worked out from the adapter position
     * alone, so items may be offset in any order.
     */
    private boolean pendingLeft = false;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell is shrunk so that all cells share the gaps. With a width of 1000, spacing 20
        // and 3 spans: (1000 - 40) / 3 gives 320 here, and 1000 / 3 - 320 gives a space of 13.
        int spanItemWidth = (int) (((float) parent.getWidth() - (float) spacing * (spanCount - 1)) / (float) spanCount);
        int space = parent.getWidth() / spanCount - spanItemWidth;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position < spanCount) {
            //第一行Item 顶部不需要添加间距
            outRect.top = 0;
        } else {
            //非第一行Item 顶部可以添加间距
            outRect.top = spacing;
        }

        // With the numbers above, the first column gets right 13, a middle column gets left 7 and
        // right 7, and the last column gets left 13, so the gaps come to 20 between columns.
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = space;

            pendingLeft = true;
        } else if ((position + 1) % spanCount == 0) {
            pendingLeft = false;

            outRect.right = 0;
            outRect.left = space;
        } else {
            if (position % spanCount == 1) {
                pendingLeft = false;

                outRect.left = spacing - space;
                // When spanCount is 3, the second column is also the one before the last, so both
                // of its sides take spacing - space.
                outRect.right = ((position + 2) % spanCount == 0) ? (spacing - space) : (spacing / 2);
            } else {
                pendingLeft = false;

                outRect.left = spacing / 2;
                outRect.right = ((position + 2) % spanCount == 0) ? (spacing - space) : (spacing / 2);
            }
        }

        //不需要在Item间添加尾部
        outRect.bottom = 0;
    }
}
