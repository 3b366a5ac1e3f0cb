/*
 * Builds the bind-phone page URL for the logged-in user, taking its query values from the user and
 * AppInfo.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;

import com.lorneza.trade.d.AppInfo;
import com.soltetec.plutostars.module.me.UserHelper;

/**
 * 绑定手机号url
 */

public class BindPhoneUrl {

    public static String buildBindPhoneUrl(Context context) {
        String url = "";
        // With no user the result is an empty string. Otherwise values are appended as they are,
        // in the order unionid, reffer, activityId, serverId, token.
        if (UserHelper.getInstance().getUser() != null) {
            url = "https://h5.example/bind-phone/index.html?unionid=" + UserHelper.getInstance().getUser().unionid;
            //add referrer
            url += "&reffer=" + AppInfo.getTestAppId();
            //add activityId
            url += "&activityId=" + AppInfo.getDefaultAppId();
            //add serverId
            url += "&serverId=" + AppInfo.getVersionCode();
            //add token
            url += "&token=" + UserHelper.getInstance().getUser().token;
        }
        return url;
    }


}
