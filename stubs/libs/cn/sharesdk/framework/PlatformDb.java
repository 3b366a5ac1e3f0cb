/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): framework.PlatformDb, a platform's stored account (its token, empty until authorized).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String token = "";

    public String getToken() {
        return token;
    }

    public void removeAccount() {
        token = "";
    }
}
