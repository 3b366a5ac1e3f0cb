package com.nortevio.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The object a page talks to: it is added to the web view as {@link #INTERFACE_NAME}, and the
 * script that {@link JsBridge.BridgeWebViewClient} puts into each page wraps it as
 * window.WebViewJavascriptBridge.callHandler(name, data, callback). A message goes to the handler
 * registered under its name, on the main thread; the handler answers through its
 * {@link JavaScriptCallback}. Only a page of the origin that the app itself loads (see
 * {@link #trust}) gets the script and reaches the handlers.
 */
public class WebViewJavascriptBridge {

    public static final String INTERFACE_NAME = "YtxJsBridge";

    /**
     * Answers the page for one message.
     */
    public interface JavaScriptCallback {
        void callback(String data);
    }

    static final String BRIDGE_SCRIPT = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={};var seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + "window." + INTERFACE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleCallback:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(ev);"
            + "})();";

    private final WebView webView;
    private final Map<String, JsBridge.BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String trustedOrigin;
    private String pageOrigin;

    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
    }

    public void registerHandler(String name, JsBridge.BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Called by the page (on the web view's thread).
     *
     * @param callbackId "" when the page wants no answer
     */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(handlerName, data, callbackId);
            }
        });
    }

    void dispatch(String handlerName, String data, final String callbackId) {
        if (!trusted()) {
            return;
        }
        JsBridge.BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            Log.w("WebViewJavascriptBridge", "no handler for " + handlerName);
            return;
        }
        handler.handler(data, new JavaScriptCallback() {
            @Override
            public void callback(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                String script = "javascript:window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleCallback("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ");";
                webView.loadUrl(script);
            }
        });
    }

    /**
     * The app loads this address itself: pages of its origin are the ones that get the bridge (a
     * script run on the page has no origin and changes nothing).
     */
    void trust(String url) {
        String origin = origin(url);
        if (origin != null) {
            trustedOrigin = origin;
        }
    }

    /**
     * The web view shows the page of this address now.
     */
    void open(String url) {
        pageOrigin = origin(url);
    }

    /**
     * Puts the script that wraps this object into the page that just loaded, if its origin is trusted.
     */
    void inject(String url) {
        open(url);
        if (trusted()) {
            webView.loadUrl(BRIDGE_SCRIPT);
        }
    }

    private boolean trusted() {
        return pageOrigin != null && pageOrigin.equals(trustedOrigin);
    }

    private static String origin(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null || uri.getScheme() == null || uri.getAuthority() == null ? null : uri.getScheme() + "://" + uri.getAuthority();
    }

    void release() {
        handlers.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
