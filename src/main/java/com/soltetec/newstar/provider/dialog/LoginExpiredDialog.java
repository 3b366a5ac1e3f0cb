package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;

/**
 * 登录过期的弹窗
 */
public class LoginExpiredDialog extends SimpleDialog {

    public LoginExpiredDialog(Context context) {
        super(context);
        setTitleText("您的登录已过期，请重新登录");
        setRightText("立即登录");
        // The left text is set empty, so only the login button carries a label.
        setLeftText("");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The host must be an NBBaseActivity for this cast. Logout comes before the login, so
        // login starts with the session cleared.
        NBBaseActivity activity = (NBBaseActivity) getHostActivity();
        if (activity != null) {
            UserSession.logout(activity);
            OneKeyLoginHelper.getInstance().loginBySource(activity, "other");
        }
    }
}
