/*
 * Shows one round dot per emotion page. setIndicatorCount rebuilds the row with the first dot
 * selected. switchIndicator then recolors only the two dots it is given. The view does not
 * remember which dot is current, so the caller must pass the old position that it last selected.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under the emotion pages; the dot of the page shown is dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF808080;
    private static final int COLOR_NORMAL = 0xFFD8D8D8;

    /**
     * Side of each dot, 6dp, turned into pixels once for this screen's density.
     */
    private final int dotSize;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setIndicatorCount(int count) {
        // Clears the old dots first, so a second call replaces the row instead of adding to it.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            // Half a dot of margin on each side leaves a gap of one full dot between neighbours:
            // 3dp plus 3dp.
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            // Only the first dot starts selected, matching page 0. A count of 0 leaves the row
            // empty.
            dot.setBackground(dot(i == 0));
            addView(dot, lp);
        }
    }

    public void switchIndicator(int oldPosition, int newPosition) {
        // A position outside the dots, such as -1 for no previous page, is skipped without an
        // error.
        if (oldPosition >= 0 && oldPosition < getChildCount()) {
            getChildAt(oldPosition).setBackground(dot(false));
        }
        if (newPosition >= 0 && newPosition < getChildCount()) {
            getChildAt(newPosition).setBackground(dot(true));
        }
    }

    /**
     * Returns a new drawable on each call, so changing one dot's color cannot change another's.
     */
    private static GradientDrawable dot(boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        return d;
    }
}
