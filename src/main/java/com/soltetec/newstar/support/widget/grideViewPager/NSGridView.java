/*
 * GridView that is measured with a near-unbounded AT_MOST height, so it sizes itself to all its
 * rows instead of scrolling; the value is shifted right by two because a measure spec keeps its
 * mode in the top two bits.
 */
package com.soltetec.newstar.support.widget.grideViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NSGridView extends GridView {

    public NSGridView(Context context) {
        super(context);
    }

    public NSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
