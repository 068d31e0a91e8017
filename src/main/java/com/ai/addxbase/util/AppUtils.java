// The app's app helper: hands on to blankj's utilcode AppUtils for
// the app's name, debug flag and foreground/background events (told to the app's own
// Utils.OnAppStatusChangedListener, registered under a key), and asks the LocationManager whether
// location is on.
package com.ai.addxbase.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.belvovia.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {
    private static final Map<Object, com.blankj.utilcode.util.Utils.OnAppStatusChangedListener> LISTENERS = new HashMap<>();

    private AppUtils() {
    }

    public static String getAppName() {
        return com.blankj.utilcode.util.AppUtils.getAppName();
    }

    public static boolean isAppDebug() {
        return com.blankj.utilcode.util.AppUtils.isAppDebug();
    }

    /**
     * Whether the phone's location service is on (needed to see Wi-Fi networks).
     */
    @SuppressWarnings("deprecation")
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Tells listener when the whole app goes to the foreground or background, until
     * unregisterAppStatusChangedListener(key). A key registers one listener at a time.
     */
    public static synchronized void registerAppStatusChangedListener(Object key, final Utils.OnAppStatusChangedListener listener) {
        unregisterAppStatusChangedListener(key);
        com.blankj.utilcode.util.Utils.OnAppStatusChangedListener adapter = new com.blankj.utilcode.util.Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                listener.onForeground();
            }

            @Override
            public void onBackground(Activity activity) {
                listener.onBackground();
            }
        };
        LISTENERS.put(key, adapter);
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(adapter);
    }

    public static synchronized void unregisterAppStatusChangedListener(Object key) {
        com.blankj.utilcode.util.Utils.OnAppStatusChangedListener adapter = LISTENERS.remove(key);
        if (adapter != null) {
            com.blankj.utilcode.util.AppUtils.unregisterAppStatusChangedListener(adapter);
        }
    }
}
