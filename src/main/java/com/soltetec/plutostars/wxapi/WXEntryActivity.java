/*
 * Receives callbacks from the WeChat SDK. onCreate registers with the WeChat API and hands it the
 * launching intent, and the SDK then calls back into onReq, onResp or the ShareSDK message hooks.
 * A mini-program launch response logs its extra data, opens the mini-program activity and closes
 * this one. A message carrying app-extend data shows its extra info as a toast, and a data request
 * from WeChat brings up the app's launch activity.
 */
package com.soltetec.plutostars.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.nortevio.logutil.LogUtil2;
import com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id string is used both to create the API object and to register it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Dispatches the intent to this handler; without this call, onReq and onResp are not
        // delivered.
        api.handleIntent(getIntent(), this);
    }


    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 发送到微信请求的响应结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only mini-program launch responses are handled; any other response type leaves this
        // activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            LogUtil2.d(extraData);
            WechatMinaProgramActivity.start(this);
            finish();

        }
    }


    /**
     * 微信客户端向第三方应用发送一条消息，并且第三方应用切换回微信界面时会回调到该方法
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信向第三方应用请求数据，第三方应用通过回调onGetMessageFromWXReq方法向微信终端请求数据
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts the app's own launcher entry, which returns the user from WeChat to the app.
        Intent startMain = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(startMain);
    }


}
