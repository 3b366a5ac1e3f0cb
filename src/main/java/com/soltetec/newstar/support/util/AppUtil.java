/*
 * Stateless helpers for quote screens and the device: finding quotes or stocks in lists by market
 * code, percent change, duration text, a persisted install identifier, a quote's status label,
 * keep-screen-on, skin, phone checks and the local IPv4 address. getMarketStatusText also reads
 * the application-wide market status from NBApplication, and getUuid keeps its value in
 * SharedPreferences between calls.
 */
package com.soltetec.newstar.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.RankResult;
import com.nortevio.support.core.utils.MathUtil;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import com.sina.ggt.skin.SkinManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App相关工具类
 */
public class AppUtil {
    /**
     * Returns the index of the first element whose market code equals the quotation's. Returns -1
     * for a null or empty list, a null quotation or no match.
     */
    public static int indexOfQuotation(List<Quotation> quotationList, Quotation quotation){
        if(quotationList == null || quotationList.isEmpty() || quotation == null){
            return -1;
        }
        for (int i = 0; i < quotationList.size(); i++) {
            if(quotationList.get(i).getMarketCode().equals(quotation.getMarketCode())){
                return i;
            }
        }
        return -1;
    }

    public static int indexOfStock(List<Stock> stockList, Stock stock){
        if(stockList == null || stockList.isEmpty() || stock == null){
            return -1;
        }
        for (int i = 0; i < stockList.size(); i++) {
            if(stockList.get(i).getMarketCode().equals(stock.getMarketCode())){
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取两个毕竟价的变化百分比
     * */
    public static float percentChange(float previous, float current){
        // A zero on either side returns 0, which avoids dividing by zero. Otherwise previous 10
        // and current 12.5 give (2.5 / 10) * 100 = 25, which is then passed to MathUtil.round with
        // 2.
        if(previous == 0 || current == 0){
            return 0;
        }
        return (float) MathUtil.round((current - previous) / previous * 100, 2);
    }

    /**
     * Only name, price, code and market are copied. The double price is narrowed to float, and
     * other Quotation fields keep their defaults.
     */
    public static Quotation fromRankResult(RankResult rankResult){
        Quotation quotation = new Quotation();
        quotation.name = rankResult.name;
        quotation.now = (float) rankResult.price;
        quotation.code = rankResult.code;
        quotation.market = rankResult.market;
        return quotation;
    }

    /**
     * The fraction is dropped before formatting. For example, 45.7 gives "00:45", 125 gives
     * "02:05" and 3725 gives "01:02:05". Zero or negative input gives "00:00".
     */
    public static String formatDuration(float second) {
        int sec = (int) second;
        if (second <= 0) {
            return "00:00";
        } else if (second < 60) {
            return String.format(Locale.getDefault(), "00:%02d", sec % 60);
        } else if (second < 60 * 60) {
            return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", sec / (60 * 60), sec % (60 * 60) / 60, sec % 60);
        }
    }

    /**
     * Generates the identifier on the first call and stores it under key "UUID" in the private
     * preferences file of the same name. Later calls read it back unchanged.
     */
    public static String getUuid(Context context){
        SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid =  preferences.getString("UUID", null);

        if(uuid == null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The value is the random UUID's 32 hex digits without dashes, followed by the decimal
            // System.nanoTime value.
            uuid = UUID.randomUUID().toString().replace("-","")+ System.nanoTime();

            editor.putString("UUID", uuid);
            editor.commit();
        }

        return uuid;
    }

    /**
     * Checks run in this order: quotationInfo status 2 or 3 (not listed, delisted), a closed
     * market from the application, the quote's own state, and finally the market description or an
     * empty string. quotation must be non-null whenever the first two checks don't return.
     */
    public static String getMarketStatusText(Quotation quotation, QuotationInfo quotationInfo) {
        if (quotationInfo != null && quotationInfo.status != 1) {
            if (quotationInfo.status == 2) {
                return "未上市";
            }
            if (quotationInfo.status == 3) {
                return "已退市";
            }
        }

        MarketStatus marketStatus = NBApplication.getInstance().marketStatus;
        if (marketStatus != null && marketStatus == MarketStatus.CLOSE_MARKET) {
            return marketStatus.getDesc();
        }
        if (quotation.state != null && quotation.state != Quotation.STATE.NORMAL) {
            if (quotation.state == Quotation.STATE.NO_IN_MARKET) {
                return "未上市";
            } else if (quotation.state == Quotation.STATE.EXIT_MARKET) {
                return "已退市";
            } else if (quotation.state != Quotation.STATE.NORMAL && quotation.state != Quotation.STATE.NO_DATA) {
                return "停牌";
            }
        }

        if (marketStatus != null) {
            return marketStatus.getDesc();
        } else {
            return "";
        }
    }

    /**
     * 设置常亮状态
     *
     * @param runningActivity runningActivity
     * @param on              on
     */
    public static void setKeepScreenOn(Activity runningActivity, boolean on) {
        if (runningActivity == null || runningActivity.getWindow() == null) {
            return;
        }
        if (on) {
            runningActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            runningActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 是否是暗色皮肤
     *
     * @return true dark 模式
     */
    public static boolean isDarkSkin() {
        // True only when a skin is set and its name equals "dark", ignoring case.
        return SkinManager.getInstance().getCurrentSkin() != null
                && SkinManager.getInstance().getCurrentSkin().name.equalsIgnoreCase("dark");
    }

    /**
     * 判断手机号是否合法
     *
     * @param mobiles 手机号码
     * @return 是否合法
     */
    public static boolean isValidPhone(String mobiles) {
        if (mobiles == null || TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Requires exactly 11 digits: a 1, then 3 to 9. For example, "13800000000" passes and
        // "12800000000" fails.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static String getLocalIpAddress() {
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }

                    String ip = ia.getHostAddress();
                    // 过滤掉127.0.0.1
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        // This break leaves only the inner loop, so a later interface with a
                        // qualifying address overwrites hostIp. The result is the first such
                        // address of the last interface that has one.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil2.error("dev", "SocketException");
            e.printStackTrace();
        }
        return hostIp;
    }

}
