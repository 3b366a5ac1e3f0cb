/*
 * A SimpleDialog preset asking the user to contact an advisor through an external messaging app.
 * The left button records an analytics event with toTouGu set to 否. The right button tries to
 * launch that app's launcher activity and records the same event with 是. pageName, set by the
 * constructor to 直播列表页, is used as the event title, and setPageName can replace it before any
 * click.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.ToastUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

/**
 * 微信联系投顾
 */
public class WeChatContactDialog extends SimpleDialog {
    private String pageName;

    public WeChatContactDialog(Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setLeftText(context.getString(R.string.dialog_live_left_bottom));
        setContentText(context.getString(R.string.dialog_live_request_permission));
        setRightText(context.getString(R.string.connect_csr));
        setPageName("直播列表页");
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        new SensorsDataHelper.SensorsDataBuilder().withTitle(pageName)
                .withEventName("点击联系投顾")
                .withParam("toTouGu", "否")
                .track();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // startActivity throws when the target app's component cannot be found; the catch shows a
        // toast instead. The event below is tracked in both cases.
        try {
            Intent intent= new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the external app in its own task rather than on top of this app's
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("您还未安装微信");
        }
        new SensorsDataHelper.SensorsDataBuilder().withTitle(pageName)
                .withEventName("点击联系投顾")
                .withParam("toTouGu", "是")
                .track();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
