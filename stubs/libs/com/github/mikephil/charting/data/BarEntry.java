// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

public class BarEntry extends Entry {
    /** this build: FILL or STROKE for this one bar (null: filled) */
    private Paint.Style mPaintStyle;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public Paint.Style getPaintStyle() {
        return mPaintStyle;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        mPaintStyle = paintStyle;
    }
}
