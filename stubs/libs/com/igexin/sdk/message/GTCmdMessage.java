/*
 * Stand-in for the Getui push SDK's command result (plain stand-in; see com.igexin.sdk.PushManager).
 */
package com.igexin.sdk.message;

/**
 * Plain holder; action is 0 and strings null until set.
 */
public class GTCmdMessage {

    private int action;
    private String appid;
    private String clientId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
