/*
 * Static switches for the environment panel. Paired methods flip several library-wide flags
 * together: logging, test mode and server selection. The trade switch is persisted in shared
 * preferences. Both the log pair and the mode pair call HttpApiFactory.clear() before changing any
 * flag, and the mode pair resets ApiFactory last.
 */
package com.soltetec.newstar.provider.env;

import android.content.Context;

import com.nortevio.common.log.LogConfig;
import com.nortevio.domain.DomainManager;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.websocket.core.Logger;
import com.lorneza.httpprovider.ApiFactory;
import com.lorneza.httpprovider.server.ServerUrls;
import com.lorneza.trade.d.ConfigFlags;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.webview.WebViewFragment;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.skin.util.LogUtil;

public class EnvDebugUtil {

    /**
     * 打开调试日志
     */
    public static void enableDebugLogs() {
        HttpApiFactory.clear();
        LogUtil2.setEnabled(true);
        ConfigFlags.setTestMode(true);
        LogConfig.setEnabled(true);
        LogUtil.setManualEnable(true);

        SensorsDataAPI.sharedInstance(NBApplication.getInstance()).enableLog(true);
        Logger.setEnabled(true);
    }

    /**
     * 关闭调试日志
     */
    public static void disableDebugLogs() {
        HttpApiFactory.clear();
        LogUtil2.setEnabled(false);
        ConfigFlags.setTestMode(false);
        LogConfig.setEnabled(false);
        LogUtil.setManualEnable(false);
        Logger.setEnabled(false);
        SensorsDataAPI.sharedInstance(NBApplication.getInstance()).enableLog(false);
    }

    /**
     * 打开联调模式
     */
    public static void setDebugMode(Context context) {
        // DomainManager, ServerUrls and ApiFactory change together so that domain lookup and
        // server URLs agree on test mode.
        DomainManager.setTestMode(true);

        HttpApiFactory.clear();
        ServerUrls.testMode = true;
        // reset runs after testMode is written, so ApiFactory sees the new value.
        ApiFactory.reset();
    }

    /**
     * 设置正式模式
     */
    public static void setReleaseMode(Context context) {
        DomainManager.setTestMode(false);

        HttpApiFactory.clear();
        ServerUrls.testMode = false;
        ApiFactory.reset();
    }

    public static void enableWebViewDebug() {
        // One-way: nothing in this class sets it back to false.
        WebViewFragment.debugMode = true;
    }

    public static void setTradeSwitch(Context context, boolean on) {
        // The preference file and key must match isTradeSwitchOn exactly.
        SharedPrefsUtil.putBoolean(context, "env_debug_util", "tradeSwitch", on);
    }

    public static boolean isTradeSwitchOn(Context context) {
        return SharedPrefsUtil.getBoolean(context, "env_debug_util", "tradeSwitch");
    }
}
