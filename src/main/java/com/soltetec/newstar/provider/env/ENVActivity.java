/*
 * Hidden environment panel: a text field takes a command, and each of five buttons (debug mode,
 * release mode, logs on, logs off, WebView debug) acts through EnvDebugUtil only when
 * commandMatches() finds the typed text equal to the command from online config. A sixth button
 * flips the persisted trade-account switch with no command check and relabels itself from the
 * stored value. On creation the screen also logs the push client id and the device's memory
 * classes.
 */
package com.soltetec.newstar.provider.env;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.support.core.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ENVActivity extends NBBaseActivity {

    private EditText commandEdit;
    private Button tradeAccountButton;

    @Override
    protected void findTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evn);

        LogUtil2.d("deviceToken: " + PushManager.getInstance().getClientid(this));
        // getMemoryClass reports the per-app heap limit in megabytes; getLargeMemoryClass reports
        // the limit for apps that request a large heap.
        LogUtil2.d("Memory: " + (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()));
        LogUtil2.d("LargeMemory: " + (((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass()));

        // commandMatches() reads this field on every guarded click, so it must be bound before any
        // listener can fire.
        commandEdit = (EditText) findViewById(R.id.et_command);
        findViewById(R.id.bt_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The debug button asks for an online config refresh too (the app's start fetches
                // it first), before the command check.
                OnlineConfigManager.getInstance().update(getApplicationContext());
                // A wrong command only shows an error toast and leaves the environment unchanged.
                if(commandMatches()){
                    EnvDebugUtil.setDebugMode(ENVActivity.this);
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_debug_setting));
                }
                // Click tracking runs whether or not the command matched.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.bt_release).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(commandMatches()){
                    EnvDebugUtil.setReleaseMode(ENVActivity.this);
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_release_setting));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.bt_open_log).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(commandMatches()){
                    EnvDebugUtil.enableDebugLogs();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_log_setting));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.bt_close_log).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(commandMatches()){
                    EnvDebugUtil.disableDebugLogs();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_close_setting));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.bt_open_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (commandMatches()) {
                    EnvDebugUtil.enableWebViewDebug();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_webview_debug));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Kept as a field because toggleTradeAccount rewrites its label after each toggle.
        tradeAccountButton = (Button) findViewById(R.id.bt_open_trade_account);
        // The label is chosen from the stored switch state; toggleTradeAccount repeats the same
        // choice, so the two must change together.
        tradeAccountButton.setText(EnvDebugUtil.isTradeSwitchOn(this) ? "关闭标准户入口" : "打开标准户入口");
        tradeAccountButton.setOnClickListener(this::toggleTradeAccount);
    }

    @SensorsDataInstrumented
    private void toggleTradeAccount(View view) {
        // Reads the stored value, writes its negation, then reads it again for the label, so the
        // text shows what was persisted; for example, off becomes true and the label for on is
        // shown.
        EnvDebugUtil.setTradeSwitch(this, !EnvDebugUtil.isTradeSwitchOn(this));
        tradeAccountButton.setText(EnvDebugUtil.isTradeSwitchOn(this) ? "关闭标准户入口" : "打开标准户入口");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns true only when the online-config command is non-empty and exactly equals the typed
     * text, with case and spaces counted. With no configured command it returns false without a
     * toast, so every guarded button does nothing; a mismatch returns false and shows the error
     * toast.
     */
    private boolean commandMatches(){
        String envCommand = OnlineConfigUtil.getEnvCommand(this);
        if(TextUtils.isEmpty(envCommand)){
            return false;
        }
        boolean result = envCommand.equals(commandEdit.getText().toString());
        if(!result){
            ToastUtils.showToast(this, R.string.evn_command_error);
        }
        return result;
    }
}
