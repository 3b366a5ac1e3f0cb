/*
 * The footer's text switches between two hints as enterDragUpArea and enterDragBackArea are called
 * during a drag.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The foot of a list that is dragged up to go on: it says whether letting go now goes on.
 */
public class FootRefreshContainer extends LinearLayout {

    static final String TEXT_DRAG_UP = "上拉查看更多";
    static final String TEXT_RELEASE = "释放查看更多";

    private final TextView textView;
    private boolean inDragUpArea;

    public FootRefreshContainer(Context context) {
        this(context, null);
    }

    public FootRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(0xFF8A8F99);
        textView.setText(TEXT_DRAG_UP);
        // One wrap-content line, centred by the gravity set above.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Call this once the drag passes the point where letting go loads more; the text becomes
     * TEXT_RELEASE.
     */
    public void enterDragUpArea() {
        inDragUpArea = true;
        textView.setText(TEXT_RELEASE);
    }

    /**
     * Call this when the drag falls back below that point; the text returns to the first hint.
     */
    public void enterDragBackArea() {
        inDragUpArea = false;
        textView.setText(TEXT_DRAG_UP);
    }
}
