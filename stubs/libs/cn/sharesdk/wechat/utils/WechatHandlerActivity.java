/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): wechat.utils.WechatHandlerActivity, the activity WeChat calls back into; its hooks do
 * nothing until the app overrides them.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    /** WeChat shows a message from this app and comes back. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app for data. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }
}
