/*
 * Popup menu that offers four fixed playback speeds, 1.0, 1.25, 1.5 and 2.0, from an inflated
 * layout. The current speed is held in one field. Both setSpeed and a click change it and then
 * recolour the four items, so only the matching item shows the highlight colour. A click reports
 * the item's label text and the speed to the registered listener, then dismisses the popup. Any
 * other speed value leaves every item in the plain colour.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpeedPopupWindow extends PopupWindow implements View.OnClickListener {
    private SpeedSelectListener listener;
    private LinearLayout container;
    private TextView speedItem1;
    private TextView speedItem2;
    private TextView speedItem3;
    private TextView speedItem4;
    /**
     * Starts at 1.0, so the first item is highlighted when the popup is created.
     */
    private float speed = 1.0f;

    public SpeedPopupWindow(Context context, int width) {
        super(context);
        // 55dp is converted to pixels for this display, e.g. 110 px at density 2; any smaller
        // width, including the 0 from the one-argument constructor, is raised to it.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
        width = width < minWidth ? minWidth : width;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_speed_container, null);
        setContentView(view);

        // Together with a non-null background, these settings let the popup take focus and touches
        // and close on a tap outside it.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initViews();
    }

    public SpeedPopupWindow(Context context) {
        this(context, 0);
    }

    private void initViews() {
        container = getContentView().findViewById(R.id.ll_tab_container_view);
        speedItem1 = getContentView().findViewById(R.id.tv_speed1);
        speedItem2 = getContentView().findViewById(R.id.tv_speed2);
        speedItem3 = getContentView().findViewById(R.id.tv_speed3);
        speedItem4 = getContentView().findViewById(R.id.tv_speed4);
        speedItem1.setOnClickListener(this);
        speedItem2.setOnClickListener(this);
        speedItem3.setOnClickListener(this);
        speedItem4.setOnClickListener(this);
        // Applies the initial highlight for the default 1.0 speed.
        updateSpeedColors();
    }

    private void updateSpeedColors() {
        // Returns early when the items are not bound yet.
        if(speedItem1 == null) {
            return;
        }
        int commonColor = Color.parseColor("#162641");
        int selectColor = Color.parseColor("#F44849");
        // Exact float comparison works here because 1.0, 1.25, 1.5 and 2.0 are all exactly
        // representable in binary.
        speedItem1.setTextColor(speed == 1.0f ? selectColor : commonColor);
        speedItem2.setTextColor(speed == 1.25f ? selectColor : commonColor);
        speedItem3.setTextColor(speed == 1.5f ? selectColor : commonColor);
        speedItem4.setTextColor(speed == 2.0f ? selectColor : commonColor);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        updateSpeedColors();
    }

    public void setSpeedSelectListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any other id leaves speed unchanged, but the listener is still called with the current
        // speed.
        int id = v.getId();
        if (id == R.id.tv_speed1) {
            speed = 1.0f;
        } else if (id == R.id.tv_speed2) {
            speed = 1.25f;
        } else if (id == R.id.tv_speed3) {
            speed = 1.5f;
        } else if (id == R.id.tv_speed4) {
            speed = 2.0f;
        }
        updateSpeedColors();
        if (listener != null) {
            // The visible label of the clicked item is passed as the description. The cast holds
            // because only the four TextViews are registered with this click handler.
            listener.onSpeedSelected(((TextView) v).getText().toString(), speed);
        }
        dismiss();
        // Reports the click to the analytics SDK after the popup is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only delegates to PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(String desc, float speed);
    }
}
