// The app's network checks: connection state hands on
// to blankj's utilcode; isNetSystemUsable asks the system whether the network reached the internet.
package com.belvovia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when a network is connected. It does not ping, so it is safe on the main thread.
     */
    public static boolean isNetworkAvailable(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isWifiConnected();
    }

    /**
     * True when the system has validated the active network (it reached the internet, and no
     * captive portal stands in the way). Before Android 6 a connected network counts.
     */
    public static boolean isNetSystemUsable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
