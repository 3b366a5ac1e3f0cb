/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): framework.PlatformActionListener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
