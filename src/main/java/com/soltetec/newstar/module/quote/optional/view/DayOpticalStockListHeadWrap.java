package com.soltetec.newstar.module.quote.optional.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stock list header of the subject and daily stock screens.
 */
public class DayOpticalStockListHeadWrap extends OpticalStockListHeadWrap {

    public DayOpticalStockListHeadWrap(Context context) {
        super(context);
    }

    public DayOpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initState() {
        reset();
    }

    /**
     * Raises the header over the scrolled list.
     */
    public void raise() {
        showScrolledState();
    }

    public void lower() {
        showTopState();
    }
}
