/*
 * Static app constants: two app id getters that branch on debugMode, a fixed version code and app
 * code, and a package-name lookup with a fallback.
 */
package com.lorneza.trade.d;

import android.content.Context;

import com.nortevio.logutil.LogUtil2;

public class AppInfo {

    private static boolean debugMode = false;

    public static String getDefaultAppId() {
        if( !debugMode ) {
            return "10000000";
        }else {
            return "10000000";
        }
    }

    public static String getTestAppId(){
        if( !debugMode ) {
            return "10000000";
        }else {
            return "10000000";
        }
    }

    public static long getVersionCode() {
        return 201;
    }


    public static String getAppCode() {

        return "YOUR_APP_CODE";
    }

    /**
     * Any exception from getPackageName, including one from a null context, is logged, and
     * "UNKNOW" is returned instead.
     */
    public static String getPackageNameSafe(Context context) {

        String packageName = "UNKNOW";
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtil2.logException(e);
        }

        return packageName;
    }
}
