/*
 * Shows a small popup of three indicator tabs and reports the tapped one by its tag string. Each
 * tab's tag (MA, CBX or TDX) is its type value; selectedType holds the current one, and
 * updateTextColors gives the matching tab the selected color and the others the normal color. A
 * caller can set the type without a callback through setSelectedType. A tap sets the type,
 * recolors the tabs, notifies the listener and dismisses the popup.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IndexTypePopup extends PopupWindow implements View.OnClickListener {
    private LinearLayout containerLayout;
    private OnIndexItemClickListener listener;
    private TextView maTab;
    private TextView cbxTab;
    private TextView tdxTab;
    private Context context;
    /**
     * Starts equal to the MA tab's tag, but no coloring is applied until setSelectedType or a tap
     * runs updateTextColors.
     */
    private String selectedType = "MA";

    public IndexTypePopup(Context context) {
        this(context, 0);
    }

    public IndexTypePopup(Context context, int expectWidth) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_line_type_index, null);
        this.context = context;
        // The width is clamped to at least 74dp, so at density 2 a requested 100px becomes 148px;
        // the height is fixed at 115dp.
        final int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, context
                .getResources().getDisplayMetrics());
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, context
                .getResources().getDisplayMetrics());
        setWidth(expectWidth < min ? min : expectWidth);
        setHeight(height);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        background.setAlpha(70);
        setBackgroundDrawable(background);
        initViews();
    }

    private void initViews() {
        containerLayout = (LinearLayout) getContentView().findViewById(R.id.ll_line_type_view);
        maTab = (TextView) getContentView().findViewById(R.id.tv_ma);
        maTab.setText("MA");
        // Tags, not the visible labels, are compared to selectedType and passed to the listener.
        maTab.setTag("MA");
        cbxTab = (TextView) getContentView().findViewById(R.id.tv_cbx);
        cbxTab.setText("成本线");
        cbxTab.setTag("CBX");
        tdxTab = (TextView) getContentView().findViewById(R.id.tv_tdx);
        tdxTab.setText("通道线");
        tdxTab.setTag("TDX");
        tdxTab.setTextSize(14);

        maTab.setOnClickListener(this);
        cbxTab.setOnClickListener(this);
        tdxTab.setOnClickListener(this);

    }

    private void updateTextColors() {
        int nColor = ChartTheme.ThemeHolder.IndexTabColors.textNormal;
        int sColor = ChartTheme.ThemeHolder.IndexTabColors.textSelected;

        // A type that matches no tag leaves all three tabs in the normal color.
        maTab.setTextColor(selectedType.equals(maTab.getTag()) ? sColor : nColor);
        cbxTab.setTextColor(selectedType.equals(cbxTab.getTag()) ? sColor : nColor);
        tdxTab.setTextColor(selectedType.equals(tdxTab.getTag()) ? sColor : nColor);
    }

    public void setListener(OnIndexItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(String type) {
        selectedType = type;
        updateTextColors();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Recoloring happens before the callback and dismissal, so the highlight is already
        // current if the popup is shown again.
        selectedType = (String) v.getTag();
        updateTextColors();
        if (listener != null) {
            listener.onItemClick(selectedType);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnIndexItemClickListener {
        void onItemClick(String type);
    }
}
