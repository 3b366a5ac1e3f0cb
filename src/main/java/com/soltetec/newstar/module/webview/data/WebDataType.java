package com.soltetec.newstar.module.webview.data;

/**
 * How a web view gets its page: every screen of the app opens a page from its URL. Parcelled by
 * ordinal (WebViewData).
 */
public enum WebDataType {
    LOAD_FROM_URL
}
