/*
 * A horizontal tab strip whose tabs come from an inflated layout. Each IndexTab inside the single
 * inner ViewGroup is registered under its index type, wired with a click handler, and tracked
 * through one selectedTab. Clicking a different tab moves the selection and reports the old and
 * new index types to the OnIndexChangedListener. setCurrentTabIndex moves the selection silently.
 * The strip draws a themed background with top and bottom dividers, and refresh rebuilds it and
 * resets each tab.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.gesture.OnIndexChangedListener;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtils;
import com.github.mikephil.charting.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedHashMap;

public class IndexTabContainer extends HorizontalScrollView {
    /**
     * Maps index type to tab in layout order. A later tab with the same index type overwrites the
     * earlier entry, so only the last one can be looked up.
     */
    protected LinkedHashMap<String, IndexTab> tabs = new LinkedHashMap<>();
    protected IndexTab selectedTab;
    /**
     * Starts as DEFAULT rather than null. setOnIndexChangedListener can still store null, which
     * the click handler checks for.
     */
    protected OnIndexChangedListener indexChangedListener = OnIndexChangedListener.DEFAULT;

    public IndexTabContainer(Context context) {
        this(context, null);
    }

    public IndexTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexTabContainer, defStyle, 0);
        // -1 marks a missing indexLayout, and the constructor then throws rather than building an
        // empty strip.
        int layoutId = a.getResourceId(R.styleable.IndexTabContainer_indexLayout, -1);
        String selected = a.getString(R.styleable.IndexTabContainer_selectedIndex);
        a.recycle();
        if (layoutId == -1) {
            throw new IllegalArgumentException("IndexTabContainer must set indexLayout property");
        }
        // Attaches the layout as this scroll view's child, which initTabs reads as child 0.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        initTabs();
        // A selectedIndex naming a registered tab replaces the default chosen in initTabs. An
        // empty or unknown name keeps that default.
        if (!TextUtils.isEmpty(selected) && tabs.get(selected) != null) {
            selectedTab = tabs.get(selected);
        }
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
        setBackgroundDrawable(getBgDrawable());
    }

    private ShapeDrawable getBgDrawable() {
        return new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // A 5.5dp inset that keeps both divider lines off the left and right edges.
                int circleWidth = (int) Utils.convertDpToPixel(5.5f);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ChartTheme.current.barStyle.background);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                // Divider lines along the bottom and top edges, inset on both sides
                paint.setColor(ChartTheme.current.barStyle.dividerColor);
                // separatorHeight is where the bottom line starts, half the divider thickness
                // above the bottom, and the top line reuses the same thickness. Example: a height
                // of 100px with a 2px divider gives 99, a bottom line from 99 to 100 and a top
                // line from 0 to 1.
                float separatorHeight = getHeight() - DensityUtils.dipToPx(getResources(), ChartTheme.current.barStyle.dividerHeight) / 2;
                canvas.drawRect(circleWidth, separatorHeight, getWidth() - circleWidth, getHeight(), paint);
                canvas.drawRect(circleWidth, 0, getWidth() - circleWidth, getHeight() - separatorHeight, paint);
            }
        });
    }

    protected void initTabs() {
        // Only the first child is scanned, and the code casts it to ViewGroup. Children that are
        // not IndexTab are skipped but still advance i.
        if (getChildCount() > 0) {
            ViewGroup group = (ViewGroup) getChildAt(0);
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child instanceof IndexTab) {
                    IndexTab tab = (IndexTab) child;
                    tabs.put(tab.getIndexType(), tab);
                    // Only position 0 can become the default selection, so if the first child is
                    // not a tab, nothing starts selected.
                    if (i == 0) {
                        selectedTab = tab;
                    }
                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Clicking the current tab only makes sure it is selected and does not
                            // notify the listener.
                            if (selectedTab == v) {
                                if (!selectedTab.isSelected()) {
                                    selectedTab.setSelected(true);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                return;
                            }
                            IndexTab previus = selectedTab;
                            selectedTab = (IndexTab) v;
                            selectedTab.setSelected(true);
                            if (previus != null) {
                                previus.setSelected(false);
                            }

                            if (indexChangedListener != null) {
                                // With no previous tab, the old type is reported as the string
                                // EMPTY, the same value getCurrentIndexType returns.
                                indexChangedListener.onIndexChanged(IndexTabContainer.this, previus != null ? previus.getIndexType() : "EMPTY", selectedTab.getIndexType());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    public void refresh() {
        setBackgroundDrawable(getBgDrawable());
        for (IndexTab tab : tabs.values()) {
            tab.reset();
        }
    }

    public String getCurrentIndexType() {
        if (selectedTab != null) {
            return selectedTab.getIndexType();
        }
        return "EMPTY";
    }

    /**
     * Changes the selection without calling the listener. A null, empty or unknown type changes
     * nothing, and passing the current type leaves that tab selected.
     */
    public void setCurrentTabIndex(String tabIndex) {
        if (tabIndex != null && !tabIndex.isEmpty()) {
            IndexTab previous = selectedTab;
            IndexTab change = tabs.get(tabIndex);
            if (change != null) {
                selectedTab = change;
                if (previous != null) {
                    previous.setSelected(false);
                }
                selectedTab.setSelected(true);
            }
        }
    }

    public void setOnIndexChangedListener(OnIndexChangedListener indexChangedListener) {
        this.indexChangedListener = indexChangedListener;
    }
}
