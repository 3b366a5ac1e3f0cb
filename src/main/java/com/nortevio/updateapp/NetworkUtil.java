/*
 * Classifies the active connection as none, mobile or Wi-Fi, for deciding how to download.
 */
package com.nortevio.updateapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which network the download would go over.
 */
public final class NetworkUtil {

    public enum NetworkType {
        TYPE_NONE,
        TYPE_WIFI,
        TYPE_MOBILE
    }

    private NetworkUtil() {
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or one that is not connected gives TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.TYPE_NONE;
        }
        // Every connected type other than mobile, Ethernet and VPN included, counts as TYPE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.TYPE_MOBILE : NetworkType.TYPE_WIFI;
    }
}
