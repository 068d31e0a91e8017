// Connects the app to a camera of the AP (hotspot) list: joins the camera's hotspot, opens the local
// WebSocket and logs in, telling the caller's Callback how it went (login success, failure, or a
// time-out when the phone could not get onto the hotspot in time, so the user can join by hand).
package com.ai.addxbase.bluetooth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.bluetooth.request.BaseRequestData;
import com.ai.addxbase.bluetooth.response.BaseResponseData;
import com.belvovia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ApLoginManager {
    private static final String TAG = "ApLoginManager";
    private static final long LOGIN_TIMEOUT_MS = 45000L;

    public static final ApLoginManager INSTANCE = new ApLoginManager();

    /** What happens to one connect-and-login. */
    public abstract static class Callback {
        public void onOpen() {
        }

        public void onClose() {
        }

        public void onLoginSuccess() {
        }

        public void onLoginTimeout() {
        }

        public void onLoginFail() {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTimeouts = new HashMap<>();
    private final Map<String, APSocketManager.Cancelable> mPending = new HashMap<>();
    private LocalWebSocketClient.ConnectionListener mCloseListener;

    private ApLoginManager() {
    }

    /** The local AP camera whose hotspot the phone is on now, or null. */
    public static DeviceBean isConnectedWifiToApDevice() {
        String ssid = ApWifiConnector.currentSsid();
        if (ssid == null) {
            return null;
        }
        for (DeviceBean device : APDeviceManager.INSTANCE.getAPDeviceListExcludeIsDeleted()) {
            if (ssid.equals(device.getApDeviceSSID())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Joins ssid (password) and logs in to the camera userSn. The callback hears one of
     * onLoginSuccess, onLoginFail and onLoginTimeout, and onClose when the socket later closes.
     */
    public void scanAndConnectWifiToLogin(Activity activity, String serialNumber, final String userSn, String ssid,
                                          String password, final Callback callback) {
        cancelTimeoutScheduler(userSn);
        LogUtils.d(TAG, "login " + userSn + " on " + ssid);
        final boolean[] done = {false};
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                mTimeouts.remove(userSn);
                APSocketManager.Cancelable pending = mPending.remove(userSn);
                if (pending != null) {
                    pending.cancel();
                }
                callback.onLoginTimeout();
            }
        };
        mTimeouts.put(userSn, timeout);
        mHandler.postDelayed(timeout, LOGIN_TIMEOUT_MS);

        SocketMessageConfig config = SocketMessageConfig.defaultConfig(userSn, serialNumber, ssid, password);
        mPending.put(userSn, APSocketManager.INSTANCE.sendLoginMessage(config, new APSocketManager.Callback() {
            @Override
            public void onFailed(BaseRequestData requestData, APSocketManager.Message message) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                stopTimeout(userSn);
                if (message == APSocketManager.Message.WIFI_NOT_CONNECTED) {
                    callback.onLoginTimeout();
                } else {
                    callback.onLoginFail();
                }
            }

            @Override
            public void onSuccessMessage(BaseResponseData result, String message) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                stopTimeout(userSn);
                if (result.isSuccess()) {
                    watchClose(callback);
                    callback.onOpen();
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginFail();
                }
            }
        }));
    }

    private void stopTimeout(String userSn) {
        Runnable timeout = mTimeouts.remove(userSn);
        if (timeout != null) {
            mHandler.removeCallbacks(timeout);
        }
        mPending.remove(userSn);
    }

    private void watchClose(final Callback callback) {
        if (mCloseListener != null) {
            LocalWebSocketClient.INSTANCE.removeConnectionListener(mCloseListener);
        }
        mCloseListener = new LocalWebSocketClient.ConnectionListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClosed() {
                LocalWebSocketClient.INSTANCE.removeConnectionListener(this);
                if (mCloseListener == this) {
                    mCloseListener = null;
                }
                callback.onClose();
            }
        };
        LocalWebSocketClient.INSTANCE.addConnectionListener(mCloseListener);
    }

    /** Gives up the login of userSn still running, and its time-out. */
    public void cancelTimeoutScheduler(String userSn) {
        Runnable timeout = mTimeouts.remove(userSn);
        if (timeout != null) {
            mHandler.removeCallbacks(timeout);
        }
        APSocketManager.Cancelable pending = mPending.remove(userSn);
        if (pending != null) {
            pending.cancel();
        }
    }

    /** Closes the socket to the camera and lets go of its hotspot. */
    public void disconnectCurrentAp() {
        LocalWebSocketClient.INSTANCE.close();
        ApWifiConnector.INSTANCE.release();
        APDeviceManager.INSTANCE.apConn = false;
    }
}
