// Stand-in for MPAndroidChart: see ComponentBase. In this build the marker is a view of its own in
// the layout, which the chart hands each highlighted entry (null when the highlight ends).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Whether the chart hands its highlights to this marker. */
    public boolean isDrawEnabled() {
        return true;
    }
}
