// The app's Wi-Fi and mobile-data helper: hands on to
// blankj's utilcode.
package com.belvovia.common.utils;

import android.content.Context;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    /**
     * Whether the Wi-Fi radio is switched on (connected or not).
     */
    public static boolean getWifiEnabled(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.getWifiEnabled();
    }

    /**
     * Switches Wi-Fi on or off; the system honours it only below Android 10.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        com.blankj.utilcode.util.NetworkUtils.setWifiEnabled(enabled);
    }

    public static boolean is4G(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.is4G();
    }

    /**
     * True when the active connection is mobile data.
     */
    public static boolean isMobileData(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isMobileData();
    }
}
