// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

/** This build adds the highlight labels' colours and whether the highlight follows the finger. */
public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> implements IBarLineScatterCandleBubbleDataSet<T> {
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected int mHighlightLabelBgColor = Color.DKGRAY;
    protected int mHighlightLabelColor = Color.WHITE;
    protected boolean mCustomHighLight = false;
    protected boolean mXHighlightFollowMotionEvent = false;
    protected boolean mYHighlightFollowMotionEvent = false;

    public BarLineScatterCandleBubbleDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighlightLabelBgColor(int color) {
        mHighlightLabelBgColor = color;
    }

    @Override
    public int getHighlightLabelBgColor() {
        return mHighlightLabelBgColor;
    }

    public void setHighlightLabelColor(int color) {
        mHighlightLabelColor = color;
    }

    @Override
    public int getHighlightLabelColor() {
        return mHighlightLabelColor;
    }

    /** true: the chart's own renderer draws the highlight with labels */
    public void setCustomHighLight(boolean customHighLight) {
        mCustomHighLight = customHighLight;
    }

    @Override
    public boolean isCustomHighLight() {
        return mCustomHighLight;
    }

    public void setXHighlightFollowMotionEvent(boolean follow) {
        mXHighlightFollowMotionEvent = follow;
    }

    @Override
    public boolean isXHighlightFollowMotionEvent() {
        return mXHighlightFollowMotionEvent;
    }

    public void setYHighlightFollowMotionEvent(boolean follow) {
        mYHighlightFollowMotionEvent = follow;
    }

    @Override
    public boolean isYHighlightFollowMotionEvent() {
        return mYHighlightFollowMotionEvent;
    }
}
