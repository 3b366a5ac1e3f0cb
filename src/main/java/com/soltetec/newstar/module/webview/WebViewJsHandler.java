/*
 * Routes one kind of JavaScript bridge event from a web page to a native action: navigating,
 * closing the screen, sharing, running a generic action or opening WeChat. The event kind is fixed
 * when the handler is built, so each handler instance serves one bridge event. Each incoming call
 * runs the matching private method with the raw string payload. Afterwards the owning fragment is
 * notified if it implements ActionListener. Sharing parses the payload as JSON into ShareData and
 * reports the result through one shared callback that only shows toasts.
 */
package com.soltetec.newstar.module.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.sharesdk.ShareCallback;
import com.nortevio.sharesdk.ShareHelper;
import com.nortevio.support.core.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.ShareData;
import com.soltetec.newstar.support.util.ToastUtil;

import java.util.HashMap;

public class WebViewJsHandler implements JsBridge.BridgeHandler {
    private WebViewFragment fragment;
    /**
     * Never reassigned after construction, so every call to handler takes the same switch branch
     * whatever the payload holds.
     */
    private BridgeEvent actionType;
    /**
     * Set only when the fragment itself implements ActionListener; otherwise it stays null and
     * handler skips the notification.
     */
    private ActionListener listener;

    public WebViewJsHandler(WebViewFragment fragment, JsBridgeWebView webView, BridgeEvent actionType) {

        this.fragment = fragment;
        this.actionType = actionType;
        if (fragment instanceof ActionListener) {
            this.listener = (ActionListener) fragment;
        }
    }

    private void openWechat() {
        PackageManager packageManager = fragment.getActivity().getPackageManager();
        // Returns null when no launchable app for that package is installed, which is the case the
        // hint toast covers.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.show(fragment.getActivity(), R.string.install_wechat_hint);
        } else {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getActivity().startActivity(intent);
        }
    }

    private void share (String data) {
        ShareData shareData = null;
        Share shareContent =null;
        // A null or empty payload skips parsing and reaches the early return below.
        if (!TextUtils.isEmpty(data)) {
            try {
                // Any exception here leaves shareContent null, so nothing is shared; a payload of
                // the literal JSON null is one case, since shareData.data then throws.
                shareData = new Gson().fromJson(data, new TypeToken<ShareData>(){}.getType());
                shareContent = shareData.data;
            } catch (Exception e) {
                // malformed share data: nothing is shared
            }
        }
        if (shareContent == null) {
            return;
        }
        // The numeric type picks the platform through Share.getPlatByType: 1 gives WechatMoments,
        // and 0 or any unknown value gives Wechat. The outcome comes back through shareCallback.
        ShareHelper.share(Share.getPlatByType(shareData.type), fragment.getActivity(), shareContent.title, shareContent.content, shareContent.imageUrl, shareContent.url,shareCallback);

    }
    /**
     * One callback object is reused by every share from this handler; it only shows a success or
     * failure toast.
     */
    ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            super.onError(platform, i, throwable);
            ToastUtil.show("分享失败");
        }
    };
    private void handleAction(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached, so the action is dropped in that
        // case.
        if (activity != null) {
            ActionInfo info = ActionInfo.parse(data);
            ActionHandler.handleAction(info, activity);
        }
    }

    private void finishActivity() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void trackAnalytics(String data) {

    }

    private void navigate(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Navigation navigation = Navigation.parse(data);
            Navigator.navigate(navigation, activity);
        }
    }

    @Override
    public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
        switch (actionType) {
            case NAVIGATE:
                navigate(data, callback);
                break;
            case ANALYTICS:
                trackAnalytics(data);
                break;
            case DESTROY:
                finishActivity();
                break;
            case SHARE:
                share(data);
                break;
            case ACTION:
                handleAction(data, callback);
                break;
            case WECHAT:
                openWechat();
                break;
            default:break;
        }

        // Runs after every dispatch whether or not the branch did anything, for example also after
        // a share payload failed to parse.
        if (listener != null) {
            listener.onAction(actionType);
        }
    }

    interface ActionListener {
        void onAction(BridgeEvent event);
    }
}
