package com.soltetec.newstar.module.webview.data;

/**
 * What a page asks the app to share through the JS bridge: the platform (0, 1 or other, see
 * Share.getPlatByType) and the content.
 */
public class ShareData {
    public int type;
    public Share data;
}
