/*
 * Names the bridge events a web page can raise, each with the prefixed string it is sent under,
 * read through getValue.
 */
package com.soltetec.newstar.module.webview;

public enum BridgeEvent {
    NAVIGATE("ytx:navigate"),
    SHARE("ytx:share"),
    ANALYTICS("ytx:analytics"),
    DESTROY("ytx:destroy"),
    ACTION("ytx:actionInfo"),
    WECHAT("ytx:wechat");

    private String value;

    BridgeEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
