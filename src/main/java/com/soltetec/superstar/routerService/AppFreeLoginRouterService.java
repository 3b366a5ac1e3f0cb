/*
 * Gathers the app services the one-key login helper needs, and ARouter resolves it as an
 * IProvider. It covers the pre-login switch, runtime permission requests, the regular and
 * parameterised login pages, and token login calls, plus the Application, SDK timeout and app key
 * passed to those calls.
 */
package com.soltetec.superstar.routerService;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface AppFreeLoginRouterService extends IProvider {
    Boolean canPreLogin();

    /**
     * Emits whether the permissions were granted; the helper acts only on that boolean.
     */
    Observable<Boolean> requestPermissions(String... permissions);

    /**
     * 启动登录页面
     */
    void startLoginPage(Context context);

    /**
     * 用一键登录获取的数据登录
     */
    void loginWithOneKeyData(Context context, long timeOut, String appKey, Object data);

    void loginWithOneKeyDataExtras(Context context, long timeOut, String appKey, Object data, String extraOne, String extraTwo, String extraThree);

    /**
     * 跳转到一个有参数的页面登录
     */
    void loginWithPageParams(Context context, String one, String two, String three);

    Application getApplication();

    long getSdkTimeout();

    String getAppKey();
}
