/*
 * Shows a modal margin-trading dialog holding one rate text. Both the left button and the close
 * icon dismiss it and report the click to the analytics helper. setRateText only stores the value,
 * and show() writes it to its view after super.show() has run onCreate and found that view.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 两融保证金
 */
public class MortgageDialog extends Dialog {
    private TextView rateView;
    /**
     * Must be set before show() to appear. A null or empty value leaves the layout's default text
     * in place.
     */
    private String rateText;

    public MortgageDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public MortgageDialog(Context context, int theme) {
        super(context, theme);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLeftClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindRate() {
        // rateView is null until onCreate has run, which the null check covers.
        if (!TextUtils.isEmpty(rateText) && rateView != null) {
            rateView.setText(rateText);
        }
    }


    protected int getLayoutId() {
        return R.layout.dialog_mortgage;
    }


    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    protected void initViews() {
        rateView = (TextView) findViewById(R.id.tv_mortgage_rate);

        findViewById(R.id.left).setOnClickListener(this::onLeftClick);
        // This close icon's id comes from com.soltetec.plutostars.R rather than this module's R.
        findViewById(com.soltetec.plutostars.R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Outside touches do not cancel the dialog, so only the left button and the close icon
        // close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        bindRate();
    }
}
