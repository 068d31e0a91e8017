// The Wi-Fi side of the Wi-Fi chooser: it follows Wi-Fi being switched on and off and the scans'
// results (the networks by SSID, 5 GHz marked), posting each as a State with its value to
// mStateData, checks the location service and permission the scan needs, and keeps the Wi-Fi
// networks a camera was bound with (SSID and password, in the app's preferences).
package com.ai.addxbind.devicebind.viewmodel;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.WiFiBean;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.belvovia.common.permission.PermissionHelper;
import com.belvovia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WiFiViewModel extends RxViewModel {
    private static final String PREFS = "bind_saved_wifi";
    private static final String KEY_LIST = "wifi";

    public enum State {
        /** A scan finished; the value is the ArrayList of WiFiBean found (possibly empty). */
        WIFI_SCAN_FINISH,
        /** The location service is off; the value (Boolean) asks to offer turning it on. */
        LOCATION_SERVICE_DISABLE,
        WIFI_DISABLED,
        WIFI_ENABLE,
        LOCATION_PERMISSION_GRANT,
        /** The value (Boolean) is true when the denial came from a check, not from the user's answer. */
        LOCATION_PERMISSION_DENIED
    }

    public final MutableLiveData<Pair<State, Object>> mStateData = new MutableLiveData<>();
    private final WifiManager mWifiManager;
    private boolean mListenScan;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    post(State.WIFI_ENABLE, null);
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    post(State.WIFI_DISABLED, null);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && mListenScan) {
                post(State.WIFI_SCAN_FINISH, scanResults());
            }
        }
    };

    public WiFiViewModel(@NonNull Application application) {
        super(application);
        mWifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void post(State state, Object value) {
        mStateData.setValue(new Pair<>(state, value));
    }

    /** Starts following Wi-Fi on/off and scan results. */
    public void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getApplication().registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRegistered) {
            getApplication().unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /** Whether scan results are posted (WIFI_SCAN_FINISH). */
    public void setIsListenScan(boolean listen) {
        mListenScan = listen;
    }

    /** Starts a scan; the results that are there already are posted at once when there are any. */
    public void startScan() {
        mListenScan = true;
        if (mWifiManager == null) {
            post(State.WIFI_SCAN_FINISH, new ArrayList<WiFiBean>());
            return;
        }
        boolean started = false;
        try {
            started = mWifiManager.startScan();
        } catch (SecurityException e) {
            LogUtils.w(TAG, "startScan: " + e);
        }
        ArrayList<WiFiBean> cached = scanResults();
        if (!started || !cached.isEmpty()) {
            post(State.WIFI_SCAN_FINISH, cached);
        }
    }

    /** Posts the results of the last scan as they are (WIFI_SCAN_FINISH). */
    public void postScanResults() {
        post(State.WIFI_SCAN_FINISH, scanResults());
    }

    /** The networks of the last scan, one per SSID, hidden ones left out. */
    public ArrayList<WiFiBean> scanResults() {
        Map<String, WiFiBean> bySsid = new LinkedHashMap<>();
        List<ScanResult> results = null;
        try {
            results = mWifiManager == null ? null : mWifiManager.getScanResults();
        } catch (SecurityException e) {
            LogUtils.w(TAG, "getScanResults: " + e);
        }
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                WiFiBean old = bySsid.get(result.SSID);
                boolean is5G = result.frequency > 4900;
                if (old == null) {
                    WiFiBean bean = new WiFiBean();
                    bean.setSsid(result.SSID);
                    bean.set5G(is5G);
                    bySsid.put(result.SSID, bean);
                } else if (!is5G) {
                    // A network on both bands can be joined on 2.4 GHz.
                    old.set5G(false);
                }
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    /**
     * Checks what the scan needs: the location service (LOCATION_SERVICE_DISABLE, with needOpen),
     * then the permission (LOCATION_PERMISSION_GRANT or LOCATION_PERMISSION_DENIED from a check).
     */
    public void checkLocation(boolean needOpen) {
        Context context = getApplication();
        if (!AppUtils.isLocationEnabled(context)) {
            post(State.LOCATION_SERVICE_DISABLE, needOpen);
        } else {
            postPermission(true);
        }
    }

    /** Posts whether the location permission is granted; fromCheck tells a check from the user's answer. */
    public void postPermission(boolean fromCheck) {
        if (hasLocationPermission(getApplication())) {
            post(State.LOCATION_PERMISSION_GRANT, null);
        } else {
            post(State.LOCATION_PERMISSION_DENIED, fromCheck);
        }
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionHelper.isPermissionsAllGranted(context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    // ---- the Wi-Fi networks cameras were bound with

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject saved(Context context) {
        String json = prefs(context).getString(KEY_LIST, null);
        JSONObject object = json == null ? null : JSON.parseObject(json, Feature.OrderedField);
        return object == null ? new JSONObject(true) : object;
    }

    /** Keeps ssid with its password (the newest first). */
    public static void saveWifi(Context context, String ssid, String password) {
        JSONObject old = saved(context);
        JSONObject list = new JSONObject(true);
        list.put(ssid, password == null ? "" : password);
        for (Map.Entry<String, Object> entry : old.entrySet()) {
            if (!entry.getKey().equals(ssid)) {
                list.put(entry.getKey(), entry.getValue());
            }
        }
        prefs(context).edit().putString(KEY_LIST, list.toJSONString()).apply();
    }

    public static void deleteSavedWifi(Context context, String ssid) {
        JSONObject list = saved(context);
        list.remove(ssid);
        prefs(context).edit().putString(KEY_LIST, list.toJSONString()).apply();
    }

    /** The saved password of ssid, or null. */
    public static String getSavedPassword(Context context, String ssid) {
        return ssid == null ? null : saved(context).getString(ssid);
    }

    public static List<WiFiBean> getSavedWifiList(Context context) {
        List<WiFiBean> list = new ArrayList<>();
        for (String ssid : saved(context).keySet()) {
            WiFiBean bean = new WiFiBean();
            bean.setSsid(ssid);
            list.add(bean);
        }
        return list;
    }
}
