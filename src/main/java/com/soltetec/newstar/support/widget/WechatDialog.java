/*
 * Shows a dialog whose layout depends on layoutType, and copies the adviser's account to the
 * clipboard each time it is shown. Tapping the jump area calls WechatUtil.openWechat, or for
 * layoutType 1 WechatUtil.launchMiniProgram with the adviser and source. It then dismisses the
 * dialog and sends an analytics event. The close button only dismisses, and touching outside the
 * dialog does not.
 */
package com.soltetec.newstar.support.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.WechatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class WechatDialog extends AppCompatDialog {

    private int layoutType = 0;
    private String wechatAccount;
    private String source;
    private LinearLayout jumpContainer;
    private ImageView closeButton;
    private Context context;
    private AdviserWechat adviserWechat;

    private WechatDialog(Context context) {
        super(context, R.style.GoldStockDialog);
    }

    public WechatDialog(Context context, int layoutType, String source) {
        this(context);
        this.context = context;
        this.layoutType = layoutType;
        this.source = source;
    }

    private void setupContentView() {
        // layoutType 1 selects the add-assistant layout, and any other value selects the other
        // layout.
        setContentView(layoutType == 1 ? R.layout.dialog_wc_add_assistant : R.layout.dialog_cp_wc);
    }

    private void initViews() {
        jumpContainer = (LinearLayout) findViewById(R.id.container_jump);
        jumpContainer.setOnClickListener(this::onJumpClicked);
        closeButton = (ImageView) findViewById(com.soltetec.plutostars.R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismiss();
        // The click is reported to the analytics helper after the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onJumpClicked(View view) {
        copyWechatAndJump();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void copyWechatAndJump() {
        if (getContext() == null) {
            return;
        }

        if (layoutType != 1) {
            WechatUtil.openWechat(context);
        } else {
            // Uses the adviser set through setAdviser, which may still be null if it was never
            // called.
            WechatUtil.launchMiniProgram(context, adviserWechat, 19, source);
        }
        this.dismiss();

        // Sent only after a successful jump path. It is not sent when the context is null or when
        // the dialog is closed.
        new SensorsDataHelper.SensorsDataBuilder().withTitle("复制微信").withEventName("前往微信，领取金股").track();
    }

    /**
     * Call this before show(), which copies the adviser's account; layoutType 1 also needs it when
     * the user taps the jump area.
     */
    public void setAdviser(AdviserWechat adviserWechat) {
        this.adviserWechat = adviserWechat;
        // A null adviser clears the account too, so show() then puts null text on the clipboard.
        this.wechatAccount = adviserWechat != null ? adviserWechat.wechat : null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initViews();
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() runs first, so onCreate has built the views before the clipboard write. The
        // copy repeats on every show, with the label "wechatAccount".
        super.show();
        if (getContext() != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("wechatAccount", wechatAccount);
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
