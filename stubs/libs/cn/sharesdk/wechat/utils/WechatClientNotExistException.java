/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): wechat.utils.WechatClientNotExistException, the WeChat app is not installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
