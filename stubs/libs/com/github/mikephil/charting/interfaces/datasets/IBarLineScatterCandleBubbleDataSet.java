// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** This build adds the highlight labels' colours and whether the highlight follows the finger. */
public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {
    int getHighLightColor();

    int getHighlightLabelBgColor();

    int getHighlightLabelColor();

    boolean isCustomHighLight();

    boolean isXHighlightFollowMotionEvent();

    boolean isYHighlightFollowMotionEvent();
}
