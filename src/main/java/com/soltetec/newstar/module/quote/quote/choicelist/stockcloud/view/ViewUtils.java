/*
 * Converts sp and dp values to pixels using the display metrics of the given Resources. It also
 * formats numbers as short strings, scaling large amounts into 万, 亿 or 万亿 units and keeping fewer
 * decimals as the value grows within each unit.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view;

import android.content.res.Resources;

import java.text.DecimalFormat;

/**
 * 尺寸换算与数值格式化工具
 */
public class ViewUtils {
    static public float sp(Resources resource, float value) {
        // scaledDensity includes the user's font scale, so text sizes follow the system font
        // setting.
        return value * resource.getDisplayMetrics().scaledDensity;
    }

    public static float dp(Resources resource, float value) {
        // For example, on a display with density 3, 3 dp becomes 9 px.
        return value * resource.getDisplayMetrics().density;
    }

    public static String formatAmount(double amount){
        return formatAmountWithDigits(amount, 2);
    }

    /**
     * Keeps the sign and scales by magnitude into 万 or 亿 units. For example, 123456 gives
     * "12.35万", 2.5e9 gives "25.0亿", and 1.5e12 gives "1.50万亿". Zero always gives "0.0". Below 10000,
     * any digits value other than 2 drops the fraction.
     */
    public static String formatAmountWithDigits(double amount, int digits){
        String value = "";
        if(amount == 0) {
            value = "0.0";
        } else if(Math.abs(amount) < 10000) {
            // With digits other than 2, the "#" pattern rounds to a whole number, so 1234.7 gives
            // "1235".
            DecimalFormat f = digits == 2 ? new DecimalFormat("0.00") : new DecimalFormat("#");
            value = f.format(amount);
        } else if(Math.abs(amount) < 100000000){
            // Bands are chosen by absolute value and DecimalFormat keeps the minus sign, so
            // -123456 gives "-12.35万".
            DecimalFormat f = new DecimalFormat("#.00");
            value = f.format(amount / 10000) + "万";
        } else if(Math.abs(amount) < 1000000000){
            DecimalFormat f = new DecimalFormat("#.00");
            value = f.format(amount / 100000000) + "亿";
        } else if(Math.abs(amount) < 10000000000.0){
            // From 1e9 up to below 1e10 one decimal is kept: 3.14e9 / 1e8 = 31.4 gives "31.4亿".
            DecimalFormat f = new DecimalFormat("#.0");
            value = f.format(amount / 100000000) + "亿";
        } else if(Math.abs(amount) < 1000000000000.0){
            // No decimals from 1e10 up to below 1e12: 3.456e11 / 1e8 = 3456 gives "3456亿".
            DecimalFormat f = new DecimalFormat("#");
            value = f.format(amount / 100000000) + "亿";
        } else if(Math.abs(amount) < 10000000000000.0){
            DecimalFormat f = new DecimalFormat("#.00");
            value = f.format(amount / 1000000000000.0) + "万亿";
        } else if(Math.abs(amount) < 100000000000000.0){
            DecimalFormat f = new DecimalFormat("#.0");
            value = f.format(amount / 1000000000000.0) + "万亿";
        } else {
            DecimalFormat f = new DecimalFormat("#");
            value = f.format(amount / 1000000000000.0) + "万亿";
        }
        return value;
    }

    static public String formatDecimal(double number) {
        String value = "";
        if(number == 0) {
            value = "0";
        } else {
            // "0.##" keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46" and
            // 2.50 gives "2.5".
            DecimalFormat f = new DecimalFormat("0.##");
            value = f.format(number);
        }
        return value;
    }

}
