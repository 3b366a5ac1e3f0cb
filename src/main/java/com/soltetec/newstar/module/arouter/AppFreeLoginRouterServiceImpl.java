/*
 * Exposes the phone and WeChat login flows to other modules as an ARouter service found by its
 * route path. A caller can check the online password-free switch and request permissions through
 * NBApplication. It then hands a one-key result back here, and this class passes it to
 * PhoneLoginHelper, or opens the WeChat mini-program or bind-phone pages instead. The application,
 * app key and version code come from NBApplication, AppUtils and AppInfo at call time.
 */
package com.soltetec.newstar.module.arouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nortevio.support.core.utils.AppUtils;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.plutostars.module.me.bind.BindPhoneActivity;
import com.soltetec.plutostars.module.me.phonelogin.PhoneLoginHelper;
import com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity;
import com.soltetec.superstar.routerService.AppFreeLoginRouterService;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;

import rx.Observable;

/**
 * ARouter looks this implementation up by this exact path, so callers must request the same
 * string.
 */
@Route(path = "/appModule/service/appFreeLoginService")
public class AppFreeLoginRouterServiceImpl implements AppFreeLoginRouterService {

    /**
     * Nothing to set up; every other method reaches the application through
     * NBApplication.getInstance() when it is called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public Boolean canPreLogin() {
        return OnlineConfigUtil.isPasswordFreeSwitchOn(NBApplication.getInstance());
    }

    @Override
    public Observable<Boolean> requestPermissions(String... permissions) {
        return PermissionRequest.with(NBApplication.getInstance()).request(permissions);
    }

    @Override
    public void startLoginPage(Context context) {
        WechatMinaProgramActivity.start(context);
    }

    @Override
    public void loginWithOneKeyData(Context context, long sdkTimeout, String token, Object data) {
        // Only LanChuangPhoneData is handled: null or data of any other type is dropped silently,
        // and no login starts and no callback fires.
        if (data != null && data instanceof LanChuangPhoneData) {
            PhoneLoginHelper.passwordFreeLogin2(context, sdkTimeout, token, (LanChuangPhoneData) data);
        }
    }

    @Override
    public void loginWithOneKeyDataExtras(Context context, long sdkTimeout, String token, Object data, String account, String code, String unionId) {
        // Same type rule as loginWithOneKeyData, but account, code and unionId are passed along
        // with the one-key data to the bind-phone helper instead of the plain login one.
        if (data != null && data instanceof LanChuangPhoneData) {
            PhoneLoginHelper.passwordFreeBindPhone2(context, sdkTimeout, token, (LanChuangPhoneData) data, account, code, unionId);
        }
    }

    @Override
    public void loginWithPageParams(Context context, String account, String code, String unionId) {
        // Page-based path: opens the bind-phone screen with the same three values, without any
        // one-key token or data.
        BindPhoneActivity.start(context, account, code, unionId);
    }

    @Override
    public Application getApplication() {
        return NBApplication.getInstance();
    }

    @Override
    public long getSdkTimeout() {
        return AppInfo.getVersionCode();
    }

    @Override
    public String getAppKey() {
        return AppUtils.getAppKey(NBApplication.getInstance());
    }
}
