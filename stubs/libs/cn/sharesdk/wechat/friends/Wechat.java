/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves: wechat.friends.Wechat. This
 * stand-in has no bridge to the WeChat app, so it finds no client, as on a phone without WeChat.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return false;
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}
