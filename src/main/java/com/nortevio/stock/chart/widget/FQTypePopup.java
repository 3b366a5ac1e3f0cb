/*
 * Shows a drop-down choice of three price-adjustment types and reports the pick. The constructor
 * inflates the content layout, binds the three option views and two dividers, and then applies the
 * current theme colors. The owner sets the current type with setFqType before calling
 * showAsDropDown, which repaints the option texts so that the chosen one uses the selected color.
 * A click maps the view id to a type, repaints, hands the view's label and type to the listener,
 * and then dismisses the popup.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FQTypePopup extends PopupWindow implements View.OnClickListener {
    private LinearLayout containerLayout;
    private TextView qfqView;
    private TextView hfqView;
    private TextView bfqView;
    private View topDivider;
    private View bottomDivider;
    /**
     * Current selection, BFQ until setFqType or a click changes it; only updateTextColors reads
     * it.
     */
    private FQType fqType = FQType.BFQ;

    private OnFqTypeSelectListener selectListener;

    public FQTypePopup(Context context) {
        this(context, 0);
    }

    public FQTypePopup(Context context, int width) {
        super(context);
        // minimum width of 50dp
        int landScapeMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        width = width < landScapeMinWidth ? landScapeMinWidth : width;

        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_window_fq_container, null));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // A fully transparent window background, so only the content layout's own drawable is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));

        // bindViews must run first because applyTheme dereferences the views it looks up.
        bindViews();
        applyTheme();
    }

    private void bindViews() {
        containerLayout = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        qfqView = (TextView) getContentView().findViewById(R.id.qfq);
        hfqView = (TextView) getContentView().findViewById(R.id.hfq);
        bfqView = (TextView) getContentView().findViewById(R.id.bfq);
        topDivider = getContentView().findViewById(R.id.line1);
        bottomDivider = getContentView().findViewById(R.id.line2);

        containerLayout.setBackgroundColor(ChartTheme.current.tabColors.backgroundColor);
        qfqView.setOnClickListener(this);
        hfqView.setOnClickListener(this);
        bfqView.setOnClickListener(this);

        // Inside the anonymous Shape, getWidth and getHeight are the shape's own size, which the
        // ShapeDrawable sets to its bounds; it fills the area and then strokes a 2px border in the
        // divider color.
        containerLayout.setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#fafafa"));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.current.containerTheme.dividerColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }));
    }

    /**
     * Gives the option matching fqType the theme's selected text color and the other two the
     * normal color.
     */
    private void updateTextColors() {
        int textColor = ChartTheme.current.tabColors.normalTextColor;
        int selectedTextColor = ChartTheme.current.tabColors.selectedTextColor;
        qfqView.setTextColor(fqType == FQType.QFQ ? selectedTextColor : textColor);
        hfqView.setTextColor(fqType == FQType.HFQ ? selectedTextColor : textColor);
        bfqView.setTextColor(fqType == FQType.BFQ ? selectedTextColor : textColor);
    }

    // 多主题切换，确保样式切换生效
    public void applyTheme() {
        // Runs last in the constructor, so this drawable replaces the background set in bindViews;
        // the border width is a dp value converted to pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ChartTheme.current.popupTheme.backgroundColor);
        drawable.setStroke(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ChartTheme.current.popupTheme.borderWidth, containerLayout.getResources().getDisplayMetrics())),
                ChartTheme.current.popupTheme.borderColor);
        containerLayout.setBackground(drawable);
        // These colors hold until the next showAsDropDown or click, where updateTextColors
        // replaces them with the tab selected and normal colors.
        qfqView.setTextColor(ChartTheme.current.popupTheme.textColor);
        bfqView.setTextColor(ChartTheme.current.popupTheme.textColor);
        hfqView.setTextColor(ChartTheme.current.popupTheme.textColor);
        topDivider.setBackgroundColor(ChartTheme.current.popupTheme.dividerColor);
        bottomDivider.setBackgroundColor(ChartTheme.current.popupTheme.dividerColor);
    }

    /**
     * Stores the type without repainting; the highlight follows on the next showAsDropDown.
     */
    public void setFqType(FQType type) {
        this.fqType = type;
    }

    public void setOnFqTypeSelectListener(OnFqTypeSelectListener l) {
        selectListener = l;
    }

    /**
     * Receives the clicked option's displayed text along with its type.
     */
    public interface OnFqTypeSelectListener {
        void onFqTypeSelected(String name, FQType fqType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any view id other than the first two options falls through to BFQ, so the third option
        // needs no explicit id check.
        fqType = v.getId() == R.id.qfq ? FQType.QFQ : v.getId() == R.id.hfq ? FQType.HFQ : FQType.BFQ;
        updateTextColors();
        if (selectListener != null) {
            selectListener.onFqTypeSelected(((TextView) v).getText().toString(), fqType);
        }
        // Dismisses after notifying, so the listener runs while the popup is still showing.
        dismiss();
        // Analytics tracking runs for every click, after dismissal.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Colors are refreshed after the base class shows the window, which overrides the plain
        // text color that applyTheme set.
        super.showAsDropDown(anchor);
        updateTextColors();
    }
}
