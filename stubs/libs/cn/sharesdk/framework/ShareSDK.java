/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): framework.ShareSDK, the platforms by name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static boolean removeCookieOnAuthorize;

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }

    /** Wechat or WechatMoments by NAME; null for a platform this app has none of. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
