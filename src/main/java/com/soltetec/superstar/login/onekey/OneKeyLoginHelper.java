/*
 * Runs a one-key phone-number login through the ShanYan SDK and falls back to the app's regular
 * login pages. Callers start through loginBySource or loginWithExtras, which set the flow mode,
 * block re-entry with isLoggingIn and call startLoginFlow. When the router service allows
 * pre-login, it sets up the SDK once, asks for READ_PHONE_STATE and, if that is granted, opens the
 * styled auth page. Otherwise, or on denial or on an SDK failure code, continueLogin opens the
 * regular page. The singleton keeps the flow mode and extras from the entry call for the later
 * async SDK callbacks, and all platform work goes through the lazily looked-up
 * AppFreeLoginRouterService.
 */
package com.soltetec.superstar.login.onekey;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortevio.domain.DomainManager;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.utils.AbScreenUtils;
import com.google.gson.Gson;
import com.soltetec.superstar.routerService.AppFreeLoginRouterService;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class OneKeyLoginHelper {
    private static volatile OneKeyLoginHelper instance;
    /**
     * Set to true by loginBySource and to false by loginWithExtras; it chooses the auth page
     * labels, the token handler and the fallback page.
     */
    private boolean isDefaultFlow = true;
    /**
     * Set when an entry method starts and cleared by continueLogin or by the SDK result callback;
     * while it is true, new login requests are ignored.
     */
    private boolean isLoggingIn = false;
    /**
     * Set once preLogin sets up the SDK and never reset, so later flows skip preLogin.
     */
    private boolean isPreLoginStarted = false;
    private AppFreeLoginRouterService routerService;
    //携带参数的登录
    private String extraOne = "";
    /**
     * Stored by loginWithExtras and passed on unchanged to either the token login or the page
     * login with parameters.
     */
    private String extraTwo = "";
    private String extraThree = "";

    /**
     * 构建一键登录页面的UI风格
     */
    private ShanYanUIConfig buildAuthPageConfig(Context context, boolean isDefaultFlow) {
        // Builds the "other ways" link, centred 280dp from the top; tapping it logs an analytics
        // event and calls continueLogin, which opens the regular login page.
        TextView changeLoginUiTv = new TextView(context);
        changeLoginUiTv.setText(isDefaultFlow ? "其他方式登录" : "其他方式");
        changeLoginUiTv.setTextColor(-767927);
        changeLoginUiTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        RelativeLayout.LayoutParams layoutParamsChangeLoginUI = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsChangeLoginUI.setMargins(0, AbScreenUtils.dp2px(context, 280f), 0, 0);
        layoutParamsChangeLoginUI.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeLoginUiTv.setLayoutParams(layoutParamsChangeLoginUI);
        // Vertical offsets stack the layout: logo at 90, number at 140, slogan at 195 and button
        // at 220, with the custom link placed below them.
        return new ShanYanUIConfig.Builder()
                .setNavColor(-1)
                //导航栏标题
                .setNavText("快捷登录")
                .setNavTextColor(-16183001)
                //导航栏返回键图标
                .setNavReturnImgPath("sy_sdk_left")
                //logo图片
                .setLogoImgPath("preoperaicon")
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(90)
                .setLogoHidden(false)
                .setNumberColor(-16116696)
                .setNumFieldOffsetY(140)
                //登录按钮文字
                .setLogBtnText(isDefaultFlow ? "极速登录" : "绑定手机号并登录")
                .setLogBtnTextColor(-1)
                //登录按钮背景图片名
                .setLogBtnImgPath("onekeybackground")
                .setLogBtnOffsetY(220)
                //用户协议
                .setAppPrivacyOne("用户服务协议", String.format(DomainManager.getDomain(PageType.OTHER_USER_AGREEMENT)))
                .setAppPrivacyColor(-9209203, -767927)
                .setPrivacyOffsetBottomY(30)
                .setSloganTextColor(-10393218)
                .setSloganOffsetY(195)
                //添加自定义控件
                .addCustomView(changeLoginUiTv, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        new SensorsDataHelper.SensorsDataBuilder()
                                .withEventName("click_other_login")
                                .track();
                        continueLogin(context);
                    }
                })
                .build();
    }

    /**
     * 启动登录流程
     */
    private void startLoginFlow(Activity activity) {
        // When pre-login is not allowed, the flow goes straight to the regular login page.
        if (getRouterService().canPreLogin()) {
            if (!isPreLoginStarted) {
                // preLogin already requests the permission once; requestPhonePermission asks again
                // and opens the auth page based on that result.
                preLogin();
            }
            requestPhonePermission(activity);
        } else {
            continueLogin(activity);
        }
    }

    /**
     * get单例
     */
    public static OneKeyLoginHelper getInstance() {
        // Double-checked locking; instance is volatile, so a second thread sees a fully built
        // object.
        if (instance == null) {
            synchronized (OneKeyLoginHelper.class) {
                if (instance == null) {
                    instance = new OneKeyLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 唤起一键登录页面
     */
    private void startOneKeyLogin(Activity activity, Boolean isOneKeyLogin) {
        //一键登录
        if (isOneKeyLogin) {
            //设置一键登录拉起页面回调方法
            OneKeyLoginManager.getInstance().setOneKeyLoginListener(10, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int i, final String result) {
                    // Cleared first for every result code. Example: code 1000 in the default flow
                    // parses result as the token JSON, code 1011 only clears the flag, and any
                    // other code opens the regular login page.
                    isLoggingIn = false;
                    if (i == 1000) {
                        if (isDefaultFlow) {
                            loginWithOneKeyToken(activity, result);
                        } else {
                            loginWithOneKeyTokenExtras(activity, result, extraOne, extraTwo, extraThree);
                        }
                    } else if (i == 1011) {
                        //1011 时不转入其他登录方式
                    } else {
                        continueLogin(activity);
                    }
                }
            });

            //配置授权页视图
            OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthPageConfig(getRouterService().getApplication(), isDefaultFlow));

            //拉起授权页
            OneKeyLoginManager.getInstance().openLoginAuth(true);
        } else {
            // Permission was denied, so the flow falls back to the regular login page.
            continueLogin(activity);
        }

    }

    /**
     * 一键登录获取的token
     *
     * @param token 一键登录返回的数据
     */
    private void loginWithOneKeyToken(Context context, String token) {
        try {
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("click_yijian_login")
                    .track();
            // Parses the SDK result string into LanChuangPhoneData; any parse or login exception
            // is caught and ignored, and isLoggingIn is already false at this point.
            LanChuangPhoneData data = new Gson().fromJson(token, LanChuangPhoneData.class);
            getRouterService().loginWithOneKeyData(context, getRouterService().getSdkTimeout(), getRouterService().getAppKey(), data);
        } catch (Exception e) {
        }
    }

    /**
     * Same as loginWithOneKeyToken, but it also passes the three extras and logs no analytics
     * event.
     */
    private void loginWithOneKeyTokenExtras(Context context, String token, String extraOne, String extraTwo, String extraThree) {
        try {
            LanChuangPhoneData data = new Gson().fromJson(token, LanChuangPhoneData.class);
            getRouterService().loginWithOneKeyDataExtras(context, getRouterService().getSdkTimeout(), getRouterService().getAppKey(), data, extraOne, extraTwo, extraThree);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the permission result from preLogin: a grant closes any SDK auth activity and
     * removes all SDK listeners, and a denial does nothing.
     */
    private static void dismissAuthPage(Boolean dismiss) {
        if (dismiss) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            OneKeyLoginManager.getInstance().removeAllListener();
        }
    }

    private void requestPermissions(String... permissions) {
        // Used only by preLogin; the emitted grant flag decides whether dismissAuthPage acts.
        getRouterService().requestPermissions(permissions).subscribe(aBoolean -> dismissAuthPage(aBoolean));
    }

    private void requestPhonePermission(Activity activity) {
        // A grant opens the SDK auth page; a denial makes startOneKeyLogin call continueLogin.
        getRouterService().requestPermissions(Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> startOneKeyLogin(activity, aBoolean));
    }

    /**
     * 一键登录入口
     */
    public void loginBySource(Activity activity, String source) {
        // Ignores repeat taps while a login is running; the analytics event is logged only for
        // calls that are accepted.
        if (isLoggingIn) return;
        isDefaultFlow = true;
        isLoggingIn = true;
        startLoginFlow(activity);
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("user_login")
                .withParam("user_login_source", source)
                .track();
    }

    /**
     * 带参数登录
     */
    public void loginWithExtras(Activity activity, String one, String two, String three) {
        if (isLoggingIn) return;
        // Unlike loginBySource, this entry logs no analytics event.
        isDefaultFlow = false;
        isLoggingIn = true;
        this.extraOne = one;
        this.extraTwo = two;
        this.extraThree = three;
        startLoginFlow(activity);
    }

    /**
     * 继续登录
     */
    public void continueLogin(Context context) {
        // Clears the busy flag so a new login can start, then picks the page by flow mode; the
        // extras flow passes on the stored extras.
        isLoggingIn = false;
        if (isDefaultFlow) {
            getRouterService().startLoginPage(context);
        } else {
            getRouterService().loginWithPageParams(context, this.extraOne, this.extraTwo, this.extraThree);
        }
    }

    /**
     * 获取免登录路由服务
     */
    public AppFreeLoginRouterService getRouterService() {
        // Looked up once by its ARouter path and cached; the cast expects the provider registered
        // there to implement this interface.
        if (routerService == null) {
            routerService = (AppFreeLoginRouterService) ARouter.getInstance().build("/appModule/service/appFreeLoginService").navigation();
        }
        return routerService;
    }

    /**
     * 预登录
     */
    public void preLogin() {
        // Checked again because preLogin is public and can run outside startLoginFlow; the flag is
        // set before the SDK setup so later flows skip it.
        if (getRouterService().canPreLogin()) {
            isPreLoginStarted = true;
            OneKeyLoginManager.getInstance().init(getRouterService().getApplication(), "YOUR_SHANYAN_APP_ID", "YOUR_SHANYAN_APP_KEY");
            requestPermissions(Manifest.permission.READ_PHONE_STATE);
        }
    }
}
