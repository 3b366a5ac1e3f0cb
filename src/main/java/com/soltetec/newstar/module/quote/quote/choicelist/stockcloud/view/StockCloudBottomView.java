/*
 * Builds the legend row in code: a min label, one equal-width coloured cell for each entry of
 * StockCloudColorUtils.colors, and a max label. The cells are added from the last colour to the
 * first, so the list's last colour sits next to the min label. updateRange rewrites only the two
 * labels, and the colour cells stay as they were built.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudColorUtils;

/**
 * The legend under a stock cloud: the lowest value, the colour steps from falling to rising, and
 * the highest value of the map above it.
 */
public class StockCloudBottomView extends LinearLayout {
    private final TextView minText;
    private final TextView maxText;

    public StockCloudBottomView(Context context) {
        this(context, null);
    }

    public StockCloudBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp of padding on every side of the row.
        int pad = (int) ViewUtils.dp(getResources(), 8);
        setPadding(pad, pad, pad, pad);
        minText = addText();
        String[] colors = StockCloudColorUtils.colors;
        // Each cell has width 0 and weight 1, so all cells share the space left by the two labels
        // equally, at a height of 12dp.
        for (int i = colors.length - 1; i >= 0; i--) {
            TextView cell = new TextView(context);
            cell.setBackgroundColor(Color.parseColor(colors[i]));
            addView(cell, new LayoutParams(0, (int) ViewUtils.dp(getResources(), 12), 1));
        }
        maxText = addText();
    }

    /**
     * Each label is appended at the current end of the row, so the constructor's call order puts
     * min first and max last.
     */
    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(12);
        text.setPadding((int) ViewUtils.dp(getResources(), 4), 0, (int) ViewUtils.dp(getResources(), 4), 0);
        addView(text);
        return text;
    }

    /**
     * sortType 0 shows rates in percent, any other type amounts of money.
     */
    public void updateRange(double max, double min, int sortType) {
        // Example: updateRange(5.2, -5.2, 0) shows formatDecimal(-5.2) plus "%" on the left and
        // formatDecimal(5.2) plus "%" on the right.
        if (sortType == 0) {
            minText.setText(ViewUtils.formatDecimal(min) + "%");
            maxText.setText(ViewUtils.formatDecimal(max) + "%");
        } else {
            minText.setText(ViewUtils.formatAmount(min));
            maxText.setText(ViewUtils.formatAmount(max));
        }
    }
}
