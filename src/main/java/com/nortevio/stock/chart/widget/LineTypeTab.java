/*
 * Draws one tab of a chart-period bar: a label, an optional down arrow and an optional "new" icon.
 * These sit over a background that switches between a plain strip and a bottom indicator bar when
 * the view is selected. Each constructor fills the period-name map and then calls init, which
 * reads the XML attributes for the period value, label, index and flags before inflating the
 * layout, because bindViews uses those values. Group tabs change their label to the chosen
 * period's name while selected and go back to the XML label when deselected. Colors are read from
 * ChartTheme.current, and reset rebuilds the background so that a theme change shows.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class LineTypeTab extends RelativeLayout {
    private TextView textView;
    private ImageView downArrow;
    private ImageView newIcon;

    private boolean groupFlag;
    private boolean newFlag;
    /**
     * readAttributes overwrites this with the index attribute, which can be null when absent;
     * getCurrentIndex maps null or empty back to "MA".
     */
    private String currentIndex = "MA";

    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;

    /**
     * Maximum width of the selected indicator bar, 40dp converted to pixels in init.
     */
    private float indicatorWidth;

    private String lineTypeValue;
    private String contentText;
    /**
     * The XML label, restored by refreshText when a group tab is deselected; contentText starts
     * equal to it and then follows setLineTypeText.
     */
    private String defaultText;

    /**
     * Display names per period, looked up by setContentText; every constructor fills it before
     * init.
     */
    Map<LineType, String> lineTypeNames = new HashMap<>();

    public LineTypeTab(Context context) {
        super(context);
        lineTypeNames.put(LineType.avg, "分时");
        lineTypeNames.put(LineType.avg5d, "五日");
        lineTypeNames.put(LineType.k1d, "日k");
        lineTypeNames.put(LineType.k1w, "周k");
        lineTypeNames.put(LineType.k1M, "月k");
        lineTypeNames.put(LineType.k1m, "1分");
        lineTypeNames.put(LineType.k5m, "5分");
        lineTypeNames.put(LineType.k15m, "15分");
        lineTypeNames.put(LineType.k30m, "30分");
        lineTypeNames.put(LineType.k60m, "60分");
        init(null, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineTypeNames.put(LineType.avg, "分时");
        lineTypeNames.put(LineType.avg5d, "五日");
        lineTypeNames.put(LineType.k1d, "日k");
        lineTypeNames.put(LineType.k1w, "周k");
        lineTypeNames.put(LineType.k1M, "月k");
        lineTypeNames.put(LineType.k1m, "1分");
        lineTypeNames.put(LineType.k5m, "5分");
        lineTypeNames.put(LineType.k15m, "15分");
        lineTypeNames.put(LineType.k30m, "30分");
        lineTypeNames.put(LineType.k60m, "60分");
        init(attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineTypeNames.put(LineType.avg, "分时");
        lineTypeNames.put(LineType.avg5d, "五日");
        lineTypeNames.put(LineType.k1d, "日k");
        lineTypeNames.put(LineType.k1w, "周k");
        lineTypeNames.put(LineType.k1M, "月k");
        lineTypeNames.put(LineType.k1m, "1分");
        lineTypeNames.put(LineType.k5m, "5分");
        lineTypeNames.put(LineType.k15m, "15分");
        lineTypeNames.put(LineType.k30m, "30分");
        lineTypeNames.put(LineType.k60m, "60分");
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Set before anything draws, since IndicatorShape reads it at draw time.
        indicatorWidth = DensityUtils.dipToPx(getResources(), 40);
        readAttributes(attrs, defStyle);
        bindViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled in the finally block, so it is returned even if a read
        // throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineTypeTab, defStyle, 0);
        try {
            lineTypeValue = a.getString(R.styleable.LineTypeTab_lineType);
            defaultText = a.getString(R.styleable.LineTypeTab_lineTypeText);
            contentText = defaultText;
            groupFlag = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
            newFlag = a.getBoolean(R.styleable.LineTypeTab_isNew, false);
            currentIndex = a.getString(R.styleable.LineTypeTab_index);
        } finally {
            a.recycle();
        }
    }

    private void bindViews() {
        // Passing this as the root attaches the inflated children directly to the tab.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
        textView = (TextView) findViewById(R.id.tv_text);
        downArrow = (ImageView) findViewById(R.id.iv_down);
        newIcon = (ImageView) findViewById(R.id.iv_new);
        textView.setText(contentText);
        if (groupFlag) {
            downArrow.setVisibility(VISIBLE);
        }
        if (newFlag) {
            newIcon.setVisibility(VISIBLE);
        }
        // Builds the initial state-list background and text color; isSelected is still false here,
        // so the normal color applies.
        reset();
    }

    private void updateBackground() {
        // The selected state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
        background.addState(new int[]{}, getDrawable());
        setBackgroundDrawable(background);
    }

    private void updateTextColor() {
        // Called from setSelected after the base class updates the flag, so isSelected already
        // holds the new value.
        int textColor = isSelected() ? ChartTheme.current.tabColors.selectedTextColor : ChartTheme.current.tabColors.normalTextColor;
        setTextColor(textColor);
    }

    // use to refresh default text
    private void refreshText() {
        // Only a deselected group tab with a bound label and a non-null XML label reverts; plain
        // tabs keep their text.
        if (groupFlag && !isSelected() && textView != null && defaultText != null) {
            textView.setText(defaultText);
        }
    }

    private Drawable getDrawable() {
        if(unselectedDrawable == null) {
            // Cached after first use. reset does not clear it, but its colors are read from
            // ChartTheme.current at each draw, so theme changes still show.
            unselectedDrawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    paint.setColor(ChartTheme.current.tabColors.backgroundColor);
                    // getWidth is the shape's own width, set from the drawable bounds, while
                    // getBottom is the tab view's bottom edge, since Shape has no such method.
                    canvas.drawRect(0, 0, getWidth(), getBottom(), paint);

                    paint.setColor(ChartTheme.current.tabColors.midColor);
                    // The bottom strip is half the theme divider height in dp, converted to
                    // pixels; a 2dp divider at density 2.0 gives a strip 2px tall.
                    canvas.drawRect(0, getBottom() - DensityUtils.dipToPx(getResources(), ChartTheme.current.containerTheme.dividerHeight) / 2, getWidth(), getBottom(), paint);
                }
            });
        }

        return unselectedDrawable;
    }

    private Drawable getSelectedDrawable() {
        // Cached until reset clears it. The colors, offset and orientation are copied into the
        // shape when it is built, so later theme or orientation changes need reset to apply.
        if(selectedDrawable == null) {
            boolean portrait = isPortrait();
            // Double-brace initialization: an anonymous IndicatorShape subclass whose instance
            // initializer calls the setters.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new IndicatorShape() {{
                setMidColor(ChartTheme.current.tabColors.midColor);
                setOffset(DensityUtils.dipToPx(getResources(), ChartTheme.current.tabColors.offsetDp));
                setBottomColor(ChartTheme.current.tabColors.bottomColor);
                setLineHeight(ChartTheme.current.tabColors.lineHeight);
                setPortrait(portrait);
            }});

            selectedDrawable = shapeDrawable;
        }
        return selectedDrawable;
    }

    private void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Drops only the cached selected drawable, then rebuilds the state list and the text color for
     * the current theme.
     */
    public void reset() {
        selectedDrawable = null;
        updateBackground();
        updateTextColor();
    }

    public boolean isGroup() {
        return groupFlag;
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Falls back to "MA", so callers that compare indices with equals never get null.
     */
    public String getCurrentIndex() {
        return TextUtils.isEmpty(currentIndex) ? "MA" : currentIndex;
    }

    public LineType getLineType() {
        return LineType.fromValue(lineTypeValue);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the state-list background once the tab has a size; the cached drawables are
        // reused.
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }
    // shows the name of lineType on a selected group tab
    public void setContentText(LineType lineType) {
        // only group line type "text"  can change
        if (groupFlag && isSelected()) {
            // For example, k15m gives "15分", while a period with no entry in the map shows "分钟".
            String lineText = lineTypeNames.get(lineType);
            if (lineText == null) {
                lineText = "分钟";
            }
            setLineTypeText(lineText);
        }
    }

    public void setLineType(String lineType) {
        lineTypeValue = lineType;
    }

    public void setLineTypeText(String text) {
        // contentText is stored even before the label view exists; the label itself changes only
        // once it is bound.
        contentText = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The background switches by itself through the state list; only the text color and the
        // group label need updating here.
        super.setSelected(selected);
        updateTextColor();
        refreshText();
    }

    /**
     * Draws the selected indicator: a bar lineHeight dp tall at the bottom, centered and capped at
     * indicatorWidth.
     */
    class IndicatorShape extends Shape {
        float lineHeight;
        boolean portrait;
        float offset;
        int topColor;
        int midColor;
        int bottomColor;

        public void setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
        }

        public void setBottomColor(int bottomColor) {
            this.bottomColor = bottomColor;
        }


        public void setPortrait(boolean portrait) {
            this.portrait = portrait;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public void setMidColor(int midColor) {
            this.midColor = midColor;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(topColor);

            paint.setColor(midColor);
            float midHeight = getBottom();
            float startLeft = 0;
            float endRight = 0;

            paint.setColor(bottomColor);
            // Top edge of the bar, lineHeight dp above the view's bottom edge.
            float bottomHeight = getBottom() - DensityUtils.dipToPx(getResources(), lineHeight);
            // Centers the bar when the shape is wider than indicatorWidth. For a 120px width and
            // an 80px indicator, startLeft is 20 and endRight is 100. Otherwise the bar spans 0 to
            // the full width.
            if(indicatorWidth < getWidth()) {
                startLeft = (getWidth() - indicatorWidth) / 2;
                endRight = getWidth() - startLeft;
            } else {
                endRight = getWidth();
            }
            canvas.drawRect(startLeft, bottomHeight, endRight, getBottom(), paint);
        }


    }


}
