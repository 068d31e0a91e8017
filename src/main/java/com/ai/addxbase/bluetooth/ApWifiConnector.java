// The phone's side of a camera's hotspot: which Wi-Fi the phone is on, the hotspot's address (the
// Wi-Fi gateway, where the camera serves its local WebSocket), and joining a hotspot by SSID and
// password (a WifiNetworkSpecifier request from Android 10 on, a saved network before), waiting up
// to a time-out for the phone to be on it.
package com.ai.addxbase.bluetooth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ai.addxbase.contentprovider.MyApp;
import com.belvovia.common.utils.LogUtils;

public final class ApWifiConnector {
    private static final String TAG = "ApWifiConnector";
    private static final long POLL_MS = 1000L;

    public interface Listener {
        void onResult(boolean connected);
    }

    public static final ApWifiConnector INSTANCE = new ApWifiConnector();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private Runnable mPoll;
    private Runnable mTimeout;
    private Listener mListener;

    private ApWifiConnector() {
    }

    private static Context app() {
        return MyApp.getInstance();
    }

    /** The SSID of the Wi-Fi the phone is on, without quotes, or null. */
    public static String currentSsid() {
        WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid;
    }

    public static boolean isOn(String ssid) {
        return ssid != null && ssid.equals(currentSsid());
    }

    /** The Wi-Fi gateway's IPv4 address (dotted), or null when the phone has none. */
    public static String gatewayAddress() {
        WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        int ip = dhcp.gateway;
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * Joins ssid and reports once: true as soon as the phone is on it, false after timeoutMs. An
     * earlier join still waiting is given up (reported false).
     */
    public void connect(final String ssid, String password, long timeoutMs, Listener listener) {
        finish(false);
        mListener = listener;
        if (isOn(ssid)) {
            finish(true);
            return;
        }
        LogUtils.d(TAG, "connect to " + ssid);
        try {
            request(ssid, password);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "join request failed: " + e);
        }
        mPoll = new Runnable() {
            @Override
            public void run() {
                if (isOn(ssid)) {
                    finish(true);
                } else {
                    mHandler.postDelayed(this, POLL_MS);
                }
            }
        };
        mHandler.postDelayed(mPoll, POLL_MS);
        mTimeout = new Runnable() {
            @Override
            public void run() {
                finish(false);
            }
        };
        mHandler.postDelayed(mTimeout, timeoutMs);
    }

    private void request(String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (password != null && password.length() >= 8) {
                specifier.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            final ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            releaseNetwork();
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Sockets go to the hotspot even though it has no internet.
                    cm.bindProcessToNetwork(network);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(true);
                        }
                    });
                }
            };
            cm.requestNetwork(request, mNetworkCallback);
        } else {
            WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (password == null || password.isEmpty()) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            int id = wifi.addNetwork(config);
            if (id != -1) {
                wifi.enableNetwork(id, true);
            }
        }
    }

    private void finish(boolean connected) {
        if (mPoll != null) {
            mHandler.removeCallbacks(mPoll);
            mPoll = null;
        }
        if (mTimeout != null) {
            mHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
        Listener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onResult(connected);
        }
    }

    /** Gives up a join still waiting (without report) and lets go of the hotspot network. */
    public void release() {
        mListener = null;
        finish(false);
        releaseNetwork();
    }

    private void releaseNetwork() {
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                cm.bindProcessToNetwork(null);
                cm.unregisterNetworkCallback(mNetworkCallback);
            } catch (RuntimeException e) {
                LogUtils.w(TAG, "release: " + e);
            }
            mNetworkCallback = null;
        }
    }
}
