package com.nortevio.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view whose pages can send messages to the handlers registered here
 * ({@link #registerHandler}) through window.WebViewJavascriptBridge.
 */
public class JsBridgeWebView extends WebView {

    private final WebViewJavascriptBridge bridge;

    public JsBridgeWebView(Context context) {
        this(context, null);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bridge = new WebViewJavascriptBridge(this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, WebViewJavascriptBridge.INTERFACE_NAME);
        setWebViewClient(new JsBridge.BridgeWebViewClient(bridge));
    }

    public WebViewJavascriptBridge getBridge() {
        return bridge;
    }

    /**
     * Loads a page of the app: the bridge trusts its origin.
     */
    @Override
    public void loadUrl(String url) {
        bridge.trust(url);
        super.loadUrl(url);
    }

    public void registerHandler(String name, JsBridge.BridgeHandler handler) {
        bridge.registerHandler(name, handler);
    }

    /**
     * Drops the handlers, before the view is destroyed.
     */
    public void release() {
        removeJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
        bridge.release();
    }
}
