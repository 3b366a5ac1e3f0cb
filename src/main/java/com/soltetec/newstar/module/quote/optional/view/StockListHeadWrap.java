/*
 * Gives the plate screens the same columns, sort states and shadow as its parent; initTitleBar is
 * reset under another name.
 */
package com.soltetec.newstar.module.quote.optional.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stock list header of the plate screens.
 */
public class StockListHeadWrap extends OpticalStockListHeadWrap {

    public StockListHeadWrap(Context context) {
        super(context);
    }

    public StockListHeadWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTitleBar() {
        reset();
    }
}
