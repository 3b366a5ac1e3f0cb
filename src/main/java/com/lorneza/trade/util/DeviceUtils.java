package com.lorneza.trade.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device's id as the servers know it: the Android id, or "" when there is none.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
