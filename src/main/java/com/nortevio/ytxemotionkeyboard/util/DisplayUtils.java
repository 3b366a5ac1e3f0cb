/*
 * Static helpers that read screen sizes, status and navigation bar heights, and a brand-specific
 * system setting for a hidden navigation bar. Sizes come from the default display's metrics in the
 * current orientation. getNavBarSettingKey chooses the Settings.Global key that isNavBarHidden
 * reads.
 */
package com.nortevio.ytxemotionkeyboard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * 获取虚拟NavigationBar高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeight(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the height left for apps, while getRealMetrics includes system bars.
        // Their difference is the navigation bar, for example 2340 - 2214 = 126.
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // Overwrites the same metrics object, so the usable height has to be read before this
        // call.
        act.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            // Equal heights mean no navigation bar takes screen space, so 0 is returned.
            return 0;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels follows the current rotation, so the value changes between portrait and
        // landscape.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static String getNavBarSettingKey() {
        // Brands compare case-insensitively; a null, empty or unlisted brand uses the same key as
        // HUAWEI.
        String brand = Build.BRAND;
        if (StringUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's internal dimen by reflection, then by resource name if that fails.
        // It stays 0 if both fail, and callers add the result directly.
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id, read as an object and parsed from its string form.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object)
                    .toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            // getIdentifier returns 0 when the name is unknown, and the check leaves the height at
            // 0 in that case.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            }
        }
        return statusHeight;
    }

    public static boolean isNavBarHidden(Context context) {
        // A missing setting reads as 0, so the bar counts as shown unless the brand's key holds a
        // nonzero value.
        int flag = Settings.Global.getInt(context.getContentResolver(),
                getNavBarSettingKey(), 0);
        return flag != 0;
    }
}
