/*
 * Registers one handler on a JsBridgeWebView, then simulates a finished page load so the bridge
 * script gets loaded. It calls the Java object exposed to JavaScript as a page would: once with
 * the registered name and once with an unknown one. Handler work is posted to the main looper, so
 * the test idles it before checking what arrived and what was sent back.
 */
package com.nortevio.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's message reaches the handler registered under its name, and the handler's answer goes
 * back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerGoesBack() {
        JsBridgeWebView webView = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        final List<String> received = new ArrayList<>();
        webView.registerHandler("ytx:share", new JsBridge.BridgeHandler() {
            @Override
            public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback) {
                received.add(data);
                callback.callback("shared");
            }
        });
        ShadowWebView shadow = shadowOf(webView);
        webView.loadUrl("http://127.0.0.1/page");
        // The client's onPageFinished is called by hand because Robolectric's WebView loads
        // nothing and fires no client callbacks.
        new JsBridge.BridgeWebViewClient(webView.getBridge()).onPageFinished(webView, "http://127.0.0.1/page");
        assertEquals(WebViewJavascriptBridge.BRIDGE_SCRIPT, shadow.getLastLoadedUrl());

        WebViewJavascriptBridge page = (WebViewJavascriptBridge) shadow.getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
        page.send("ytx:share", "{\"type\":0}", "cb_1");
        page.send("ytx:unknown", "{}", "cb_2");
        // Without idling, the posted handler calls have not run yet, and received would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the registered name reaches a handler; the unknown name leads to no call.
        assertEquals(1, received.size());
        assertEquals("{\"type\":0}", received.get(0));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("_handleCallback(\"cb_1\",\"shared\")"));
    }
}
