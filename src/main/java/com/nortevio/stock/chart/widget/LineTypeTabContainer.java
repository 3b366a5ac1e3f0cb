/*
 * Holds the bar of period tabs and keeps the current one in selectedTab. Clicking a plain tab
 * makes it current, recomputes every tab's selected flag through updateSelection, and tells the
 * listener the new and previous period. Clicking a group tab opens a LineTypeTabPopup under it and
 * dims the host window until the popup is dismissed. A period picked in the popup comes back
 * through onLineTypeSelected, which moves the selection to the minute tab. updateSelection can
 * also be called from outside to mirror a period and index chosen elsewhere, and refresh
 * re-applies the current theme to the bar, its tabs and the popup.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.gesture.OnLineTypeChangedListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LineTypeTabContainer extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener, LineTypeTabPopup.OnLineTypeSelectedListener {
    private LineTypeTab avgTab;
    private LineTypeTab avg5dTab;
    private LineTypeTab dayTab;
    private LineTypeTab weekTab;
    private LineTypeTab monthTab;
    private LineTypeTab minuteTab;
    private LineTypeTab dkTab;
    private LineTypeTab kpTab;
    /**
     * Starts as dayTab in the constructor and afterwards is only replaced by another bound tab, so
     * methods read it without a null check.
     */
    protected LineTypeTab selectedTab;
    private LineTypeTabPopup popup;
    /**
     * Host window that is dimmed while the popup shows; if left null, the dimming is skipped.
     */
    public Window window;
    /**
     * Starts as a no-op, so notifications work before a listener is set.
     */
    protected OnLineTypeChangedListener lineTypeChangeListener = OnLineTypeChangedListener.NO_OP;
    /**
     * Passed to the popup only when the popup is first created.
     */
    private CategoryInfo categoryInfo;

    public LineTypeTabContainer(Context context) {
        this(context, null);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // bindTabs must run before selectDefaultTab, which reads the bound tab fields through
        // updateSelection.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_line_type_tab_container, this);
        bindTabs();
        selectDefaultTab();
        setBackgroundDrawable(getBgDrawable());
    }

    private void showPopup(View targetTab) {
        // Created lazily with the minute tab's width, which is only known after layout.
        if (popup == null) {
            popup = new LineTypeTabPopup(getContext(), minuteTab.getWidth());
            popup.setCategoryInfo(categoryInfo);
            popup.setListener(LineTypeTabContainer.this);
            popup.setOnDismissListener(this);
        }
        popup.adjustWidth(minuteTab.getWidth());
        // Dims the host window to 70% opacity; onDismiss restores it to full.
        setWindowBackgroundAlpha(0.70f);
        popup.showAsDropDown(targetTab);
        // Runs after showing, so the popup marks the period of the current tab.
        popup.highlightSelectedType(selectedTab.getLineType());
    }

    /**
     * Maps a period and index to the tab to remember. lineType must be non-null, since a switch on
     * a null enum throws, and for k1d currentIndex must be non-null as well.
     */
    private void selectTab(LineType lineType, String currentIndex) {
        LineTypeTab tab = null;
        switch (lineType) {
            case avg:
                tab = avgTab;
                break;
            case avg5d:
                tab = avg5dTab;
                break;
            case k1d:
                // "MA" picks the day tab, "DK" the DK tab, and any other index the KP tab.
                if (currentIndex.equals("MA")) {
                    tab = dayTab;
                } else if (currentIndex.equals("DK")) {
                    tab = dkTab;
                } else {
                    tab = kpTab;
                }
                break;
            case k1w:
                tab = weekTab;
                break;
            case k1M:
                tab = monthTab;
                break;
            case k5m:
            case k15m:
            case k30m:
            case k60m:
                // Every minute period selects the minute tab and writes the period value into it,
                // so the tab itself records which minute period is active.
                selectedTab = minuteTab;
                selectedTab.setLineType(lineType.value);
                return;
            // Other periods, such as k1m, leave selectedTab as it was.
            default:
                break;
        }

        if (tab != null) {
            selectedTab = tab;
        }
    }

    private void bindTabs() {
        avgTab = (LineTypeTab) findViewById(R.id.tv_AVG);
        avg5dTab = (LineTypeTab) findViewById(R.id.tv_AVG2);
        dayTab = (LineTypeTab) findViewById(R.id.tv_1d);
        kpTab = (LineTypeTab) findViewById(R.id.tv_kp);
        dkTab = (LineTypeTab) findViewById(R.id.tv_dk);
        weekTab = (LineTypeTab) findViewById(R.id.tv_1w);
        monthTab = (LineTypeTab) findViewById(R.id.tv_1M);
        minuteTab = (LineTypeTab) findViewById(R.id.tv_5m);
        avgTab.setOnClickListener(this);
        avg5dTab.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        kpTab.setOnClickListener(this);
        dkTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        minuteTab.setOnClickListener(this);
    }

    private ShapeDrawable getBgDrawable() {
        return new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ChartTheme.current.containerTheme.backgroundColor);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.current.containerTheme.dividerColor);
                // The divider strip at the bottom is half the theme divider height in dp. getWidth
                // and getHeight are the shape's own bounds, while getRight and getBottom belong to
                // the container view.
                canvas.drawRect(0, getHeight() - DensityUtils.dipToPx(getResources(), ChartTheme.current.containerTheme.dividerHeight) / 2, getRight(), getBottom(), paint);
            }
        });
    }

    private void setWindowBackgroundAlpha(float alpha) {
        // With no window set there is nothing to dim.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * For a theme switch: a fresh background drawable, a reset of each tab that drops its cached
     * indicator, and the popup's own refresh if the popup exists.
     */
    public void refresh() {
        setBackgroundDrawable(getBgDrawable());
        avgTab.reset();
        avg5dTab.reset();
        dayTab.reset();
        dkTab.reset();
        kpTab.reset();
        weekTab.reset();
        monthTab.reset();
        minuteTab.reset();
        if (popup != null) {
            popup.refreshTheme();
        }
    }

    public void updateSelection(LineType lineType, String currentIndex) {
        // Each tab is selected only when both its period and its index match.
        avgTab.setSelected(avgTab.getLineType() == lineType && avgTab.getCurrentIndex().equals(currentIndex));
        avg5dTab.setSelected(avg5dTab.getLineType() == lineType && avg5dTab.getCurrentIndex().equals(currentIndex));
        dayTab.setSelected(dayTab.getLineType() == lineType && dayTab.getCurrentIndex().equals(currentIndex));
        kpTab.setSelected(kpTab.getLineType() == lineType && kpTab.getCurrentIndex().equals(currentIndex));
        dkTab.setSelected(dkTab.getLineType() == lineType && dkTab.getCurrentIndex().equals(currentIndex));
        weekTab.setSelected(weekTab.getLineType() == lineType && weekTab.getCurrentIndex().equals(currentIndex));
        monthTab.setSelected(monthTab.getLineType() == lineType && monthTab.getCurrentIndex().equals(currentIndex));
        // The minute tab also matches any of the four minute periods, whatever value it currently
        // holds; for example, (k15m, "MA") selects it when its index is "MA".
        minuteTab.setSelected((minuteTab.getLineType() == lineType
                || LineType.k5m == lineType || LineType.k15m == lineType
                || LineType.k30m == lineType || LineType.k60m == lineType
        ) && minuteTab.getCurrentIndex().equals(currentIndex));
        // Comes after setSelected because setContentText only changes the label of a group tab
        // that is already selected.
        minuteTab.setContentText(lineType);
        selectTab(lineType, currentIndex);
    }

    @Override
    public void onLineTypeSelected(String lineTypeDesc, LineType lineType) {
        // Picking the period already shown does nothing.
        if (lineType != selectedTab.getLineType()) {
            // The previous period is read before selectedTab moves to the minute tab.
            LineType from = selectedTab.getLineType();
            selectedTab = minuteTab;
            selectedTab.setLineType(lineType.value);
            // If the minute tab is a group tab, the updateSelection call below replaces this label
            // with the tab's own name for the period.
            selectedTab.setLineTypeText(lineTypeDesc);
            updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());
            // The setter accepts null, so the default no-op listener can be replaced by null.
            if (lineTypeChangeListener != null) {
                lineTypeChangeListener.onLineTypeChanged(selectedTab.getLineType(), from, selectedTab.getCurrentIndex());
            }
        }
    }

    protected void selectDefaultTab() {
        selectedTab = dayTab; //default
        updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());
    }

    /**
     * Only resets the popup's text colors; it does not close the popup window.
     */
    public void dismissPopup() {
        if (popup == null) {
            return;
        }

        popup.resetTextColors();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v instanceof LineTypeTab) {
            LineTypeTab tab = (LineTypeTab) v;
            // Group tabs only open the popup; the selection and the listener call happen later,
            // through onLineTypeSelected.
            if (tab.isGroup()) {
                showPopup(v);
            } else {
                // Kept so the listener gets the previous period.
                LineTypeTab fromTab = selectedTab;
                selectedTab = tab;
                updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());

                if (lineTypeChangeListener != null) {
                    lineTypeChangeListener.onLineTypeChanged(selectedTab.getLineType(), fromTab.getLineType(), selectedTab.getCurrentIndex());
                }

                dismissPopup();
            }
        }
        // Analytics tracking runs for every click, including clicks on views that are not tabs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss() {
        // Undoes the dimming from showPopup whenever the popup closes.
        setWindowBackgroundAlpha(1.0f);
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        if (this.categoryInfo != null) {
            if (avgTab != null) {
                // Category ids containing "usindex" in any letter case hide the five-day and
                // minute tabs; other ids show them.
                int visibility = this.categoryInfo.id.toLowerCase().contains("usindex") ? GONE : VISIBLE;
                avg5dTab.setVisibility(visibility);
                minuteTab.setVisibility(visibility);
            }
        }
    }

    public void setDKVisiable(boolean visiable) {
        if (dkTab == null) {
            return;
        }
        dkTab.setVisibility(visiable?VISIBLE:GONE);
    }

    public void setKPVisiable(boolean visiable) {
        if (kpTab == null) {
            return;
        }
        kpTab.setVisibility(visiable?VISIBLE:GONE);
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangedListener lineTypeChangeListener) {
        this.lineTypeChangeListener = lineTypeChangeListener;
    }

    /**
     * Must be set for the popup dimming to take effect.
     */
    public void setmWindow(Window mWindow) {
        this.window = mWindow;
    }
}
