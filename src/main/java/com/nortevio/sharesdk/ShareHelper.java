/*
 * Builds ShareSDK share parameters for a web page, a picture or plain text and sends them through
 * a named platform. share picks the kind from which arguments are present, and each path ends in
 * doShare. doShare looks up the platform, wraps the caller's listener through ShareManager and
 * starts the share. An unknown platform name is reported to the listener as an error.
 */
package com.nortevio.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a web page or a picture on a platform (Wechat.NAME, WechatMoments.NAME, ...).
 */
public final class ShareHelper {

    /**
     * Static methods only, so no instances.
     */
    private ShareHelper() {
    }

    /**
     * A web page when there is a url, else the picture at imageUrl, else the text.
     */
    public static void share(String platformName, Context context, String title, String content, String imageUrl,
                             String url, PlatformActionListener listener) {
        // A non-empty url always wins: the share becomes a web page even when an image is given.
        if (!TextUtils.isEmpty(url)) {
            shareWebpage(platformName, context, title, content, imageUrl, url, listener);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        // Without a url, a non-empty imageUrl makes it a picture share and otherwise it is plain
        // text, with title and text set in both cases.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setShareType(Platform.SHARE_TEXT);
        }
        doShare(platformName, params, listener);
    }

    public static void shareWebpage(String platformName, Context context, String title, String content,
                                    String imageUrl, String url, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        // For a web page the image is optional and is only set when present.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        }
        doShare(platformName, params, listener);
    }

    public static void shareImage(String platformName, Context context, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        // This takes a local file path instead of a URL.
        params.setImagePath(imagePath);
        doShare(platformName, params, listener);
    }

    private static void doShare(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // An unknown platform name calls onError with a null platform and ACTION_SHARE, then
        // returns without sharing. Without a listener the failure goes unreported.
        if (platform == null) {
            if (listener != null) {
                listener.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("no platform " + platformName));
            }
            return;
        }
        // The listener is set before share is called, so the share's result reaches whatever
        // ShareManager's start returns.
        platform.setPlatformActionListener(ShareManager.getInstance().start(platform, listener));
        platform.share(params);
    }
}
