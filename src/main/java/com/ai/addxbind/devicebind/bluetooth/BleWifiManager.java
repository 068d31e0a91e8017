// Talks to the camera being added over Bluetooth LE (GATT): it writes a JSON request to the bind
// service's request characteristic (0xAD02), then reads the camera's JSON reply from the reply
// characteristic (0xAD03). Requests: {"cmd":"bind","message":<bind message>} hands the camera the
// message of a bind operation (Wi-Fi credentials and operation id, or the cable operation id), and
// {"cmd":"apInfo"} asks a hotspot camera for its BleDevice record. A reply has "result" (0: done).
// It also holds the flow's current camera (mBindItem) and the bind message prepared for it.
package com.ai.addxbind.devicebind.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ai.addxbase.bluetooth.ApWifiConnector;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvovia.common.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Only one exchange runs at a time, and exchange first cancels any earlier one. The connection
 * moves through connectGatt, discoverServices, the request write, the reply read and onReply, each
 * step reposted to the main thread. Any failure along the way, or the timeout, ends in report,
 * which closes the connection and calls the caller's callback at most once.
 */
public class BleWifiManager {
    private static final String TAG = "BleWifiManager";
    public static final UUID REQUEST_UUID = UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb");
    public static final UUID REPLY_UUID = UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb");
    /**
     * The 20 s budget covers the whole exchange, from connectGatt to the reply being read, not
     * each step separately.
     */
    private static final long EXCHANGE_TIMEOUT_MS = 20000L;

    public static final BleWifiManager INSTANCE = new BleWifiManager();

    /** The camera being added. */
    public DeviceSearcher.ScanData mBindItem;
    /** The bind message prepared for mBindItem, sent by the connecting page. */
    public String message;

    /** One request's outcome: the reply (result 0) or a failure. */
    public interface Callback {
        void onSuccess(JSONObject reply);

        void onFailed(String reason);
    }

    /**
     * GATT callbacks may arrive on another thread, so each one hands its work to this main-looper
     * handler. The timeout also runs here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This holds the connection of the exchange in progress. Callbacks whose gatt is not this
     * object belong to a closed or replaced connection and are dropped.
     */
    private BluetoothGatt mGatt;
    private Callback mCallback;
    private byte[] mRequest;
    private Runnable mTimeout;

    private BleWifiManager() {
    }

    public DeviceSearcher.ScanData getCurrentItem() {
        return mBindItem;
    }

    /** The camera's newest record becomes the flow's current camera. */
    public void setCurrentItem(DeviceSearcher.ScanData item) {
        mBindItem = item;
    }

    /** The phone is on the hotspot of the hotspot camera being added. */
    public boolean isSSIDSameOne() {
        // mBindItem is read once into a local, so the null checks and the SSID lookup all use the
        // same item. The result is false until a hotspot SSID has been stored on the item, for
        // example by readApInfo.
        DeviceSearcher.ScanData item = mBindItem;
        if (item == null || item.getBleDevice() == null || TextUtils.isEmpty(item.getBleDevice().getApSSID())) {
            return false;
        }
        return ApWifiConnector.isOn(item.getBleDevice().getApSSID());
    }

    /** Hands the camera the bind message. */
    public void sendBindMessage(Context context, DeviceSearcher.ScanData item, String bindMessage, Callback callback) {
        // An ordered JSONObject keeps insertion order, so the text written is
        // {"cmd":"bind","message":...} with cmd first.
        JSONObject request = new JSONObject(true);
        request.put("cmd", "bind");
        request.put("message", bindMessage);
        exchange(context, item, request, callback);
    }

    /** Reads a hotspot camera's details and keeps them on the item. */
    public void readApInfo(Context context, final DeviceSearcher.ScanData item, final Callback callback) {
        JSONObject request = new JSONObject(true);
        request.put("cmd", "apInfo");
        exchange(context, item, request, new Callback() {
            @Override
            public void onSuccess(JSONObject reply) {
                // The reply's fields are bound by name onto a BleDevice (userSn, apSSID,
                // apPassword, safePassword, deviceInfo). The result is stored on the item before
                // the caller hears success, so isSSIDSameOne can already use it.
                item.setBleDevice(reply.toJavaObject(DeviceSearcher.BleDevice.class));
                callback.onSuccess(reply);
            }

            @Override
            public void onFailed(String reason) {
                callback.onFailed(reason);
            }
        });
    }

    /** Gives up the exchange still running, without a report. */
    public void cancel() {
        // mCallback is cleared before finish so the abandoned caller hears nothing. Events already
        // posted for the old connection fail their gatt != mGatt check, because finish sets mGatt
        // to null.
        mCallback = null;
        finish();
    }

    private void exchange(Context context, DeviceSearcher.ScanData item, JSONObject request, Callback callback) {
        // A previous exchange is dropped silently, and its caller never gets onSuccess or
        // onFailed.
        cancel();
        BluetoothDevice device = item == null ? null : item.getDevice();
        if (device == null) {
            // This failure goes straight to the new callback, because mCallback is not set yet and
            // report would find it null.
            callback.onFailed("no device");
            return;
        }
        mCallback = callback;
        // The request is encoded to UTF-8 once here, and onServicesDiscovered writes these bytes.
        mRequest = request.toJSONString().getBytes(StandardCharsets.UTF_8);
        mTimeout = new Runnable() {
            @Override
            public void run() {
                report(null, "timeout");
            }
        };
        // The timer is armed before connecting, so a camera that never answers still ends the
        // exchange. finish removes the timer on every other ending.
        mHandler.postDelayed(mTimeout, EXCHANGE_TIMEOUT_MS);
        LogUtils.d(TAG, "exchange with " + item.getUserSN() + ": " + request.getString("cmd"));
        try {
            // With autoConnect false the phone makes a direct connection attempt, and TRANSPORT_LE
            // keeps dual-mode devices on LE. The returned object becomes mGatt, the one the
            // callbacks compare against.
            mGatt = device.connectGatt(context.getApplicationContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            // Without the Bluetooth connect permission connectGatt throws. report then fails the
            // exchange at once and clears the timer.
            report(null, "no bluetooth permission");
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    // A connected state with a failing status matches neither branch, and neither
                    // do intermediate states. Such cases are left to a later event or to the
                    // timeout.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!gatt.discoverServices()) {
                            report(null, "discover failed");
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A disconnect before the reply fails the exchange. The disconnect caused
                        // by finish itself is ignored, because mGatt is already null by then.
                        report(null, "disconnected");
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    // The request characteristic is looked up in the bind service that
                    // DeviceSearcher scans for. A camera without that service or characteristic
                    // fails with "no bind service".
                    BluetoothGattService service = gatt.getService(DeviceSearcher.SERVICE_UUID.getUuid());
                    BluetoothGattCharacteristic request = service == null ? null : service.getCharacteristic(REQUEST_UUID);
                    if (status != BluetoothGatt.GATT_SUCCESS || request == null) {
                        report(null, "no bind service");
                        return;
                    }
                    request.setValue(mRequest);
                    // A default write type is a write with response, so onCharacteristicWrite
                    // follows once the camera has acknowledged the request.
                    request.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    if (!gatt.writeCharacteristic(request)) {
                        report(null, "write failed");
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    BluetoothGattService service = gatt.getService(DeviceSearcher.SERVICE_UUID.getUuid());
                    BluetoothGattCharacteristic reply = service == null ? null : service.getCharacteristic(REPLY_UUID);
                    // The reply is read only after the request write has completed. A failed write
                    // status, a missing reply characteristic or a rejected read all fail the
                    // exchange.
                    if (status != BluetoothGatt.GATT_SUCCESS || reply == null || !gatt.readCharacteristic(reply)) {
                        report(null, "request not taken");
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // The value is taken here on the callback's own thread, before the work is posted to
            // the main thread.
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS || value == null) {
                        report(null, "read failed");
                        return;
                    }
                    // The reply is decoded as UTF-8, the same encoding used for the request.
                    onReply(new String(value, StandardCharsets.UTF_8));
                }
            });
        }
    };

    private void onReply(String text) {
        LogUtils.d(TAG, "reply " + text);
        JSONObject reply;
        try {
            // Malformed text throws and is reported as "bad reply". A null result from the parser
            // is handled by the check below.
            reply = JSON.parseObject(text);
        } catch (RuntimeException e) {
            report(null, "bad reply");
            return;
        }
        // getIntValue reads a missing "result" as 0. So {"result":0,...} succeeds, {"result":3}
        // fails with "camera refused: {"result":3}", and {} also succeeds.
        if (reply != null && reply.getIntValue("result") == 0) {
            report(reply, null);
        } else {
            report(null, "camera refused: " + text);
        }
    }

    /**
     * The callback is taken and cleared before finish and before calling out. A second report,
     * such as a timeout after a failure, then finds null and does nothing, and a callback that
     * starts a new exchange finds the old one torn down.
     */
    private void report(JSONObject reply, String reason) {
        Callback callback = mCallback;
        mCallback = null;
        finish();
        if (callback == null) {
            return;
        }
        if (reply != null) {
            callback.onSuccess(reply);
        } else {
            LogUtils.w(TAG, "exchange failed: " + reason);
            callback.onFailed(reason);
        }
    }

    /**
     * The timer and the connection are released in one place. disconnect is followed by close,
     * which frees the GATT client, and a missing permission is only logged so mGatt is still set
     * to null.
     */
    private void finish() {
        if (mTimeout != null) {
            mHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
        if (mGatt != null) {
            try {
                mGatt.disconnect();
                mGatt.close();
            } catch (SecurityException e) {
                LogUtils.w(TAG, "close: " + e);
            }
            mGatt = null;
        }
    }
}
