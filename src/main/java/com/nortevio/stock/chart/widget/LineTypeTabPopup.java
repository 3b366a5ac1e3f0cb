/*
 * Shows a popup of five period tabs and reports the tapped one to a listener as its label and a
 * LineType converted from its tag by LineType.fromValue. The tab tags come from the inflated
 * layout, since this code reads them but never sets them. Selection is tracked in two ways.
 * selectedView is set by taps and used by updateTextColors and refreshTheme. highlightSelectedType
 * instead colors tabs by comparing a LineType's value to their tags, and it only ever adds the
 * selected color, so resetTextColors has to run first to clear an earlier highlight. Theme colors
 * are read from ChartTheme on each call, so refreshTheme reapplies them.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LineTypeTabPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Null until the first tap, and while it is null every tab is drawn in the normal color.
     */
    private TextView selectedView;
    private OnLineTypeSelectedListener listener;
    private LinearLayout tabContainer;
    private TextView tv1m;
    private TextView tv5m;
    private TextView tv15m;
    private TextView tv30m;
    private TextView tv60m;

    private View divider0;
    private View divider1;
    private View divider2;
    private View divider3;
    private CategoryInfo categoryInfo;

    public LineTypeTabPopup(Context context, int expectWidth) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_line_type_tab_container,
                null);
        // Uses the same 67dp minimum as adjustWidth; the height follows the content.
        final int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, context
                .getResources().getDisplayMetrics());
        setWidth(expectWidth < min ? min : expectWidth);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }


    private void initViews() {
        tabContainer = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        tv1m = (TextView) getContentView().findViewById(R.id.tv_1m);
        tv5m = (TextView) getContentView().findViewById(R.id.tv_5m);
        tv15m = (TextView) getContentView().findViewById(R.id.tv_15m);
        tv30m = (TextView) getContentView().findViewById(R.id.tv_30m);
        tv60m = (TextView) getContentView().findViewById(R.id.tv_60m);

        divider0 = getContentView().findViewById(R.id.line0);
        divider1 = getContentView().findViewById(R.id.line1);
        divider2 = getContentView().findViewById(R.id.line2);
        divider3 = getContentView().findViewById(R.id.line3);

        tabContainer.setBackgroundColor(ChartTheme.ThemeHolder.TabColors.containerBackground);

        tv1m.setOnClickListener(this);
        tv5m.setOnClickListener(this);
        tv15m.setOnClickListener(this);
        tv30m.setOnClickListener(this);
        tv60m.setOnClickListener(this);

        // Inside this anonymous Shape, getWidth and getHeight resolve to the Shape's own size,
        // which ShapeDrawable sets from its bounds, so the fill and the 2px outline cover the
        // whole container.
        tabContainer.setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(ChartTheme.ThemeHolder.TabColors.popupFill);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.ThemeHolder.TabColors.popupStroke);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }));
        // Runs last because it needs the divider and tab views looked up above.
        refreshTheme();
    }

    private void updateTextColors() {
        int nColor = ChartTheme.ThemeHolder.TabColors.textNormal;
        int sColor = ChartTheme.ThemeHolder.TabColors.textSelected;
        tv1m.setTextColor(selectedView == tv1m ? sColor : nColor);
        tv5m.setTextColor(selectedView == tv5m ? sColor : nColor);
        tv15m.setTextColor(selectedView == tv15m ? sColor : nColor);
        tv30m.setTextColor(selectedView == tv30m ? sColor : nColor);
        tv60m.setTextColor(selectedView == tv60m ? sColor : nColor);
    }

    public void refreshTheme() {
        int dividerColor = ChartTheme.ThemeHolder.ColorPalette.dividerColor;
        divider1.setBackgroundColor(dividerColor);
        divider2.setBackgroundColor(dividerColor);
        divider3.setBackgroundColor(dividerColor);

        updateTextColors();
    }

    /**
     * Clamps the requested width to at least 67dp and calls setWidth only when the request differs
     * from the current width; for example, at density 3 a realWith of 150 gives max(150, 201) =
     * 201px.
     */
    public void adjustWidth(int realWith) {
        final View contentView = getContentView();
        if (contentView != null) {
            final int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, contentView
                    .getResources().getDisplayMetrics());
            if (getWidth() != realWith) {
                setWidth(Math.max(realWith, min));
            }
        }
    }

    public void setCategoryInfo(CategoryInfo info) {
        categoryInfo = info;
    }

    void highlightSelectedType(LineType type) {
        // Throws if type is null; a tab whose tag is null never matches, because equalsIgnoreCase
        // returns false for null.
        final String q = type.value;
        String t1m = (String) tv1m.getTag();
        String t5m = (String) tv5m.getTag();
        String t15m = (String) tv15m.getTag();
        String t30m = (String) tv30m.getTag();
        String t60m = (String) tv60m.getTag();

        int sColor = ChartTheme.ThemeHolder.TabColors.textSelected;

        // Each check is independent, so tabs that share a tag would all be highlighted.
        if (q.equalsIgnoreCase(t1m)) {
            tv1m.setTextColor(sColor);
        }
        if (q.equalsIgnoreCase(t5m)) {
            tv5m.setTextColor(sColor);
        }
        if (q.equalsIgnoreCase(t15m)) {
            tv15m.setTextColor(sColor);
        }
        if (q.equalsIgnoreCase(t30m)) {
            tv30m.setTextColor(sColor);
        }
        if (q.equalsIgnoreCase(t60m)) {
            tv60m.setTextColor(sColor);
        }
    }


    /**
     * A null listener disables the callback, but taps still update the selection and dismiss the
     * popup.
     */
    public void setListener(OnLineTypeSelectedListener listener) {
        this.listener = listener;
    }


    void resetTextColors() {
        // Does nothing unless all five tabs have been looked up.
        if (tv1m == null) return;
        if (tv5m == null) return;
        if (tv15m == null) return;
        if (tv30m == null) return;
        if (tv60m == null) return;

        int nColor = ChartTheme.ThemeHolder.TabColors.textNormal;
        tv1m.setTextColor(nColor);
        tv5m.setTextColor(nColor);
        tv15m.setTextColor(nColor);
        tv30m.setTextColor(nColor);
        tv60m.setTextColor(nColor);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Stored so that later refreshTheme calls keep this tab highlighted.
        selectedView = (TextView) v;
        updateTextColors();

        if (listener != null) {
            final String name = selectedView.getText().toString();
            // The visible text becomes the name and the tag is converted to the type, so the two
            // can differ.
            final LineType type = LineType.fromValue((String) selectedView.getTag());
            listener.onLineTypeSelected(name, type);
        }
        // Dismissing after the callback means the listener runs while the popup is still showing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnLineTypeSelectedListener {
        /**
         * 处理周期选择事件
         *
         * @param name 周期名称
         * @param type 周期类型
         * @see LineType
         */
        void onLineTypeSelected(String name, LineType type);
    }
}
