/*
 * Shows a modal CFD info dialog with a leverage text, a yes/no flag and a cash text, plus cancel,
 * close and help buttons. Callers store values through the setters before show(). onCreate sets
 * the layout and looks up the views, and show() copies the stored values into them after
 * super.show(). A null or empty value is skipped, so the layout's own text stays. The help button
 * opens an in-app web page titled 帮助中心 and then dismisses, and each of the three click handlers
 * reports the click to the analytics auto-track helper after acting.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * CFD 信息说明
 */
public class CfdInfoDialog extends Dialog {
    private TextView leverView;
    private TextView canEmptyView;
    private TextView cashView;
    private String leverText;
    /**
     * Boxed Boolean so that null means "not set": bindCanEmpty skips a null value instead of
     * writing 否.
     */
    private Boolean canEmpty;
    private String cashText;


    public CfdInfoDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public CfdInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @SensorsDataInstrumented
    private void onHelpClick(View view) {
        openHelpPage();
        // Tracking runs after the action, so by then the dialog has already started dismissing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindCashText() {
        if (!TextUtils.isEmpty(cashText) && cashView != null) {
            cashView.setText(cashText);
        }
    }

    private void bindCanEmpty() {
        if (canEmpty != null && canEmptyView != null) {
            // true is shown as 是 and false as 否.
            canEmptyView.setText(canEmpty ? "是" : "否");
        }
    }

    private void bindLeverText() {
        if (!TextUtils.isEmpty(leverText) && leverView != null) {
            leverView.setText(leverText);
        }
    }

    private void openHelpPage() {
        Activity activity = getActivity();
        // With no activity, no page is opened, but the dialog is still dismissed below.
        if (activity != null) {
            activity.startActivity(WebViewActivityUtil.createTitledUrlIntent(activity, "http://dev-mobile.example/app-h5/module/CFD.html","帮助中心"));
        }
        dismiss();
    }


    public Activity getActivity() {
        Context context = this.getContext();
        // A themed context is unwrapped one level and its base context is cast to Activity; any
        // other context is cast directly.
        if (context instanceof ContextThemeWrapper) {
            return (Activity)((ContextThemeWrapper)context).getBaseContext();
        }
        return (Activity)context;
    }

    public void setCanEmpty(Boolean canEmpty) {
        this.canEmpty = canEmpty;
    }

    public void setLeverText(String leverText) {
        this.leverText = leverText;
    }

    protected int getLayoutId() {
        return R.layout.dialog_cfd;
    }

    public void setCashText(String cashText) {
        this.cashText = cashText;
    }

    protected void initViews() {
        leverView = (TextView) findViewById(R.id.tv_cfd_lever);
        canEmptyView = (TextView) findViewById(R.id.tv_cfd_can_empty);
        cashView = (TextView) findViewById(R.id.tv_cfd_cash);

        findViewById(R.id.left).setOnClickListener(this::onCancelClick);
        // This close icon's id comes from com.soltetec.plutostars.R, not from this module's R.
        findViewById(com.soltetec.plutostars.R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.right).setOnClickListener(this::onHelpClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Touches outside the dialog do not cancel it, so the buttons are the way to close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Binding comes after super.show() because the views are looked up in onCreate, which
        // Dialog runs during the first show. A setter called while the dialog is already showing
        // takes effect only at the next show().
        bindLeverText();
        bindCanEmpty();
        bindCashText();
    }
}
