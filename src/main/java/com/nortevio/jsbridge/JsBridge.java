package com.nortevio.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The pieces of the bridge between a page and the app: the handler of one kind of message, and
 * the clients that a {@link JsBridgeWebView} needs so that each page gets the bridge.
 */
public final class JsBridge {

    private JsBridge() {
    }

    /**
     * Handles the messages of one name that the page sends.
     */
    public interface BridgeHandler {
        void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback);
    }

    /**
     * Puts the bridge into each page that finishes loading from the origin that the app loads
     * itself; a page of another origin (a link followed) gets none.
     */
    public static class BridgeWebViewClient extends WebViewClient {
        private final WebViewJavascriptBridge bridge;

        public BridgeWebViewClient(WebViewJavascriptBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (bridge != null) {
                bridge.open(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (bridge != null) {
                bridge.inject(url);
            }
        }
    }

    /**
     * The chrome client of a bridge web view (progress, titles, full-screen video stay the
     * system's).
     */
    public static class BridgeWebChromeClient extends WebChromeClient {
    }
}
