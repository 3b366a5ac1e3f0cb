// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    /** this build: colours of rising and falling bars when the entries carry none */
    private int mIncreaseColor = ColorTemplate.COLOR_NONE;
    private int mDecreaseColor = ColorTemplate.COLOR_NONE;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /** this build: the width of the lines of a highlighted bar, in dp */
    private float mHighlightLineWidth = 1f;

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public void setIncreaseColor(int color) {
        mIncreaseColor = color;
    }

    public int getIncreaseColor() {
        return mIncreaseColor;
    }

    public void setDecreaseColor(int color) {
        mDecreaseColor = color;
    }

    public int getDecreaseColor() {
        return mDecreaseColor;
    }

    /** A bar's width runs from its x minus to its x plus half the data's bar width. */
    @Override
    protected void calcMinMax(BarEntry e) {
        super.calcMinMax(e);
    }
}
