/*
 * A selectable text tab that reads an index type and a settings flag from XML and paints itself
 * from the current ChartTheme bar style. Each dispatchDraw re-applies the text color for the
 * selection state. When the tab is selected, it also sets a lazily built indicator drawable as the
 * background. reset drops that cached drawable so it is rebuilt, and the index type is the key
 * IndexTabContainer uses to look the tab up.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtils;

public class IndexTab extends TextView {
    private String indexType;
    /**
     * Takes the enableSetting attribute, or true when the attribute is absent.
     */
    private boolean enableSetting = true;
    private Drawable cachedBackground;
    private Drawable selectedBackground;
    private float indicatorWidth;

    public IndexTab(Context context) {
        super(context);
        init(null, 0);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        readAttributes(attrs, defStyle);
        // Width of the selected indicator bar, converted from 40dp to pixels once at construction.
        indicatorWidth = DensityUtils.dipToPx(getResources(), 40f);
    }

    private void updateBackground() {
        if (isSelected()) {
            // Built on the first selected update and cached until reset clears it. Its draw reads
            // the tab size and the theme each time it paints.
            if (selectedBackground == null) {
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(ChartTheme.current.barStyle.selectedFillColor);
                        paint.setColor(ChartTheme.current.barStyle.dividerColor);
                        float separatorHeight = getBottom();
                        float dividerWidth = DensityUtils.dipToPx(getResources(), ChartTheme.current.barStyle.dividerHeight);
                        paint.setColor(ChartTheme.current.barStyle.indicatorColor);
                        // The indicator is indicatorHeight dp tall and sits on the tab's bottom
                        // edge.
                        float top = getHeight() - DensityUtils.dipToPx(getResources(), ChartTheme.current.barStyle.indicatorHeight);
                        float left, right;
                        // Center the indicator bar when it is narrower than the shape
                        if (indicatorWidth < getWidth()){
                            left = (getWidth() - indicatorWidth) / 2;
                            right = getWidth() - left;
                        }else {
                            left = 0;
                            right = getWidth();
                        }
                        canvas.drawRect(left, top, right, getHeight(), paint);
                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            // An unselected tab has no background, but the cached selected drawable is kept for
            // the next selection.
            setBackground(null);
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IndexTab, defStyle, 0);
        try {
            indexType = a.getString(R.styleable.IndexTab_indexType);
            enableSetting = a.getBoolean(R.styleable.IndexTab_enableSetting, true);
        } finally {
            a.recycle();
        }
    }

    private void updateTextColor() {
        if (isSelected()) {
            setTextColor(ChartTheme.current.barStyle.selectedTextColor);
        } else {
            setTextColor(ChartTheme.current.barStyle.unselectedTextColor);
        }
    }

    /**
     * Clears both cached drawables and re-applies color and background right away, so the next
     * selected background is built anew. IndexTabContainer.refresh calls this for every tab.
     */
    public void reset() {
        this.cachedBackground = null;
        this.selectedBackground = null;
        updateTextColor();
        updateBackground();
    }

    /**
     * After the children draw, syncs text color and background with isSelected() on every draw
     * pass, so a selection change made elsewhere shows without an extra call.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateTextColor();
        updateBackground();
    }

    public String getIndexType() {
        return indexType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setEnableSetting(boolean enableSetting){
        this.enableSetting = enableSetting;
    }

    public void setIndexType(String indexType){
        this.indexType = indexType;
    }
}
