package com.lorneza.trade.view.recyclerview;

import android.content.Context;

/**
 * A line between the rows of a list (orientation 0 horizontal, 1 vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
