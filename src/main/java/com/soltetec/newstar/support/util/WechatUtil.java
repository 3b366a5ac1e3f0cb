/*
 * Opens WeChat or one of its mini programs. Both launch methods first check that WeChat is
 * installed and show a toast if it isn't. They then build a WXLaunchMiniProgram request whose path
 * comes from a DomainManager template and whose target comes from OnlineConfigUtil, and send it
 * through the WeChat SDK.
 */
package com.soltetec.newstar.support.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nortevio.domain.DomainManager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import fc.multi.channel.library.ChannelUtil;

public class WechatUtil {

    /**
     * 唤起小程序
     *
     * @param context        context
     * @param adviserWechat  adviserWechat
     * @param courseId       courseId
     * @param isContactPlato isContactPlato
     */
    public static void launchMiniProgram(Context context, AdviserWechat adviserWechat,
                                         int courseId, String isContactPlato) {
        if (!isWechatInstalled(context)) {
            ToastUtil.show(context.getString(R.string.wechat_not_install));
            return;
        }
        // An analytics event, with isContactPlato as its source, is tracked before the request is
        // sent.
        new SensorsDataHelper.SensorsDataBuilder().withEventName("go_wechat_miniprogram")
                .withParam("source", isContactPlato)
                .track();
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String path = DomainManager.getDomain(PageType.MINI_CONTACT);
        // The template is formatted with six values in this order: package name, version, adviser
        // WeChat id, QR code URL, channel and course id. Its placeholders must match that order.
        req.path = String.format(path, "com.soltetec.plutostars", "0.9.0",
                adviserWechat.wechat,
                adviserWechat.qrcodeUrl,
                ChannelUtil.getChannel(NBApplication.getInstance()),
                String.valueOf(courseId));
        req.userName = OnlineConfigUtil.getWechatAppOriginId(context);
        // In the WeChat SDK, 0 targets the release mini program and 2 the preview. With
        // FeatureFlags.isEnabled returning false, this is always 0.
        req.miniprogramType = FeatureFlags.isEnabled() ? 2 : 0;
        api.sendReq(req);
    }

    /**
     * 唤起登录
     *
     * @param context    context
     * @param contentUrl contentUrl
     */
    public static void launchLoginMiniProgram(Context context, String contentUrl) {
        if (!isWechatInstalled(context)) {
            ToastUtil.show(context.getString(R.string.wechat_not_install));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String domain = DomainManager.getDomain(PageType.MINI_LOGIN);
        // The login template takes the single contentUrl argument.
        req.path = String.format(domain, contentUrl);
        req.userName = OnlineConfigUtil.getWechatAppOriginId(context);
        req.miniprogramType = FeatureFlags.isEnabled() ? 2 : 0;
        api.sendReq(req);

    }

    /**
     * 唤起微信
     *
     * @param context context
     */
    public static boolean openWechat(Context context) {
        // Starts WeChat's launcher activity by explicit component, and NEW_TASK allows a
        // non-Activity context. Any exception, such as WeChat being absent, shows the
        // not-installed toast and returns false.
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show(context.getString(R.string.wechat_not_install));
        }
        return false;
    }

    /**
     * 是否已经安装微信
     *
     * @param context context
     */
    public static boolean isWechatInstalled(Context context) {
        // Scans every installed package for the name com.tencent.mm. A null list counts as not
        // installed.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
