/*
 * ARouter provider for opening the login page from an activity, along with a from string.
 */
package com.soltetec.superstar.routerService;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppRouterService extends IProvider {
    void openLoginPage(Activity activity, String from);
}
