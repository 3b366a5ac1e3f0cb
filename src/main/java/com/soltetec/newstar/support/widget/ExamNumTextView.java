/*
 * Shows a string as a centered horizontal row of TextViews, one per character, each with the same
 * background. setNumber first moves the existing TextView children into a reuse pool and removes
 * them without a layout pass. It then takes views from the pool in order, inflates new ones from
 * layout_grid_tv only when the pool is empty, and requests a single layout at the end. Every
 * character but the last gets a 4 dp right margin.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.support.core.utils.ScreenUtil;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

public class ExamNumTextView extends LinearLayout {

    /**
     * Pool of TextViews taken off the row by recycleViews, reused in their old order by
     * getTextView.
     */
    private List<TextView> textViews = new ArrayList<>();

    public ExamNumTextView(Context context) {
        this(context, null);
    }

    public ExamNumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupStyle(context);
    }

    private void recycleViews() {
        textViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            }
        }

        // Removing in layout does not request a layout, so setNumber triggers only one, after all
        // views are added back.
        removeAllViewsInLayout();
    }

    private void setupStyle(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    // 优先从复用列表里获取，没有则新建
    private TextView getTextView() {
        // Inflating with this as parent but not attached gives the view LinearLayout.LayoutParams,
        // which setNumber casts to.
        return textViews.size() > 0 ? textViews.remove(0) : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_tv, this, false);
    }

    /**
     * number must not be null. For "123", three views get margins of 4 dp, 4 dp and 0. A single
     * character gets margin 0, and "" leaves the row empty.
     */
    public void setNumber(String number) {
        recycleViews();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            TextView tv = getTextView();
            tv.setText(String.valueOf(c));

            // TextView还原为空白样式
            if (i == 0) {
            } else if (i == number.length() - 1) {
            } else {
            }
            tv.setBackgroundResource(R.mipmap.bg_stock_exam_number_normal);
            LayoutParams layoutParams = (LayoutParams) tv.getLayoutParams();
            if (number.length() > 1 && i != number.length() - 1) {
                layoutParams.rightMargin = ScreenUtil.dp2px(getContext(), 4);
            } else {
                layoutParams.rightMargin = 0;
            }
            // Views beyond the new string's length stay in the pool and are not shown.
            addViewInLayout(tv, i, layoutParams);
        }

        requestLayout();
    }
}
