/*
 * Reads app settings pushed through the online configuration manager and turns each raw string
 * into the type its callers need. Every method fetches its value fresh from OnlineConfigManager's
 * singleton, using a key held in this class or written inline, so nothing is cached here. Boolean
 * switches are decoded by one of three rules: the exact value "1", anything non-empty except "0",
 * or a JSON boolean. Text values are returned unchanged, and the ad settings are also offered as a
 * parsed object.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.SixAdParams;

public class OnlineConfigUtil {

    /**
     * Lookup keys for getConfig; several getters below pass one of these, while
     * isOpenAppPermission and getWechatAppOriginId use string literals instead.
     */
    private static String envCommand = "env_command";
    private static String hotStockQuestion = "question_hot_stock";
    private static String bigDataExamineStockQuestion = "question_big_data_examine_stock";
    private static String newReportQuestion = "question_new_report";

    private static String companyIntroductionPartOne = "question_company_introduction_part_one";
    private static String companyIntroductionPartTwo = "question_company_introduction_part_two";
    private static String companyIntroductionCopyright = "question_company_introduction_copyright";
    private static String companyIntroductionConsultingCompany = "question_company_introduction_consulting_company";


    private static String meShare = "me_share";
    private static String complaintsHotline = "complaints_hotline";

    private static String customerServiceHotline = "customer_service_hotline";

    private static String bigVNoTextLiveTitle = "big_v_no_text_live_title";
    private static String bigVNoLiveTitle = "big_v_no_live_title";
    private static String wechatEnable = "wechat_enable";
    private static String alipayEnable = "alipay_enable";

    private static String passwordFreeSwitch = "password_free_switch";

    private static String shareDownloadLogo = "share_download_logo";
    private static String guestHasPermission = "guest_has_permission";
    private static String onlinePermission = "online_permission";
    private static String videoTradeConfig = "video_trade_config";
    private static String futuresTradeable = "isFuturesTradeable";
    private static String onlineRealTimeNewsJump = "online_real_time_news_jump";


    private static String adParams = "ad_params";
    //选股默认股票
    private static String defaultStocks = "default_stocks";
    private static String xwkpShare = "xwkp_share";


    /**
     * Any non-empty value other than "0" counts as tradeable, so "1" or "true" give true, while an
     * empty value or "0" gives false.
     */
    public static boolean isFuturesTradeable(Context context) {
        String configJson = com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, futuresTradeable);
        return !TextUtils.isEmpty(configJson) && !"0".equals(configJson);
    }


    /**
     * Only the exact string "1" turns the switch on; "0", "true" or an empty value all read as
     * off.
     */
    public static boolean isPasswordFreeSwitchOn(Context context) {
        String switchState = com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, passwordFreeSwitch);
        return "1".equals(switchState);
    }

    /**
     * Same rule as the password-free switch: on only for the exact value "1".
     */
    public static boolean isShareDownloadLogoOn(Context context) {
        String isOn = com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, shareDownloadLogo);
        return "1".equals(isOn);
    }

    /**
     * The text getters return the configured string as is, with no fallback applied here.
     */
    public static String getCompanyIntroductionPartOne(Context context) {
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, companyIntroductionPartOne);
    }


    public static String getCompanyIntroductionCopyright(Context context) {
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, companyIntroductionCopyright);
    }

    public static String getCompanyIntroductionConsultingCompany(Context context) {
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, companyIntroductionConsultingCompany);
    }

    public static String getEnvCommand(Context context) {
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, envCommand);
    }

    public static String getComplaintsHotline(Context context){
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, complaintsHotline);
    }

    public static String getCustomerServiceHotline(Context context){
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, customerServiceHotline);
    }

    /**
     * An empty value yields a SixAdParams built with its no-arg constructor; otherwise Gson parses
     * the string as JSON, and malformed JSON makes fromJson throw to the caller.
     */
    public static SixAdParams getAdParams(Context context){
        String adParaString=com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, adParams);
        if(TextUtils.isEmpty(adParaString)){
            return new SixAdParams();
        }else {
            Gson gson=new com.google.gson.Gson();
            return gson.fromJson(adParaString,SixAdParams.class);
        }
    }

    /**
     * Reads the same key as getAdParams but returns it unparsed, for callers that handle the JSON
     * themselves.
     */
    public static String getAdParamsString(Context context){
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, adParams);
    }

    /**
     * An empty value means no guest access; otherwise the value is read as a JSON boolean, so
     * "true" gives true and "false" gives false, and the Boolean is unboxed on return.
     */
    public static boolean isGuestHasPermission(Context context){
        String guestHasPermissionString=com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context,guestHasPermission);
        if(TextUtils.isEmpty(guestHasPermissionString)){
            return false;
        }else{
            Gson gson=new Gson();
            return gson.fromJson(guestHasPermissionString,Boolean.class);
        }
    }

    /**
     * Uses an inline key, and only the exact value "1" grants the permission.
     */
    public static boolean isOpenAppPermission(Context context) {
        String openAppPermissionStr = com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, "open_app_permission");
        return "1".equals(openAppPermissionStr);
    }


    /**
     * 获取小程序的 ID
     * @param context context
     * @return id
     */
    public static String getWechatAppOriginId(Context context) {
        // Returned as stored, with no empty check.
        return com.nortevio.library.onlineconfig.OnlineConfigManager.getInstance().getConfig(context, "wechat_app_origin_id");
    }
}
