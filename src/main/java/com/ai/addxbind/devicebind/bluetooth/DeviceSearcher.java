// Finds cameras waiting to be added, over Bluetooth LE: each camera advertises the bind service
// (16-bit UUID 0xAD01) with service data holding a JSON record of itself (ScanData). The searcher
// keeps one record per camera; listeners hear onLoadedInfo when a camera shows up (and, with null,
// the current list when they start listening) and onChange when a camera's record changes (e.g. an
// Ethernet cable was plugged in). Scanning runs while anybody listens.
package com.ai.addxbind.devicebind.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.ai.addxbase.contentprovider.MyApp;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvovia.common.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One record per serial number is kept in mList, in the order cameras were found. The scan runs
 * while mScanner is non-null and is started and stopped as listeners come and go.
 */
public class DeviceSearcher {
    private static final String TAG = "DeviceSearcher";
    /**
     * BleWifiManager uses this service UUID too, to find the request and reply characteristics on
     * the connected camera.
     */
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000ad01-0000-1000-8000-00805f9b34fb");

    private static final DeviceSearcher INSTANCE = new DeviceSearcher();

    public interface ChangeListener {
        /** A camera was found (data), or (data null) the list as it is when listening starts. */
        void onLoadedInfo(List<ScanData> list, ScanData data);

        /** The record of a camera already found changed. */
        void onChange(List<ScanData> list, ScanData data);
    }

    /** A camera's advertised record. */
    public static class ScanData {
        /**
         * This is the device of the scan result that produced the record, and BleWifiManager
         * connects to it.
         */
        private final BluetoothDevice device;
        private final String address;
        private final String record;
        private final String userSn;
        private final String deviceName;
        private final String iconUrl;
        private final String cableMac;
        private final String wirelessMac;
        private final boolean cable;
        private final boolean network;
        private final String support;
        private final boolean apMode;
        /**
         * udpQRCode and bleDevice are the only mutable fields. They are set by the flow after
         * discovery and carried over when a newer advertisement replaces the record.
         */
        private String udpQRCode;
        private BleDevice bleDevice;

        ScanData(BluetoothDevice device, String record, JSONObject json) {
            this.device = device;
            this.address = device == null ? null : device.getAddress();
            // The raw advertised text is kept so onResult can tell a repeated advertisement from a
            // changed one by comparing strings.
            this.record = record;
            this.userSn = json.getString("sn");
            this.deviceName = json.getString("name");
            this.iconUrl = json.getString("icon");
            this.cableMac = json.getString("cableMac");
            this.wirelessMac = json.getString("wifiMac");
            // The flags are numbers in the JSON. Only 1 means true, and a missing key reads as 0.
            // For example, {"cable":1,"net":0} gives cable true and network false.
            this.cable = json.getIntValue("cable") == 1;
            this.network = json.getIntValue("net") == 1;
            // When "support" is missing it defaults to "wifi", so such a camera has supportWire
            // true and supportCable false.
            this.support = json.getString("support") == null ? "wifi" : json.getString("support");
            this.apMode = json.getIntValue("ap") == 1;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public String getAddress() {
            return address;
        }

        /** The advertised JSON text. */
        public String getRecord() {
            return record;
        }

        public String getDeviceName() {
            return deviceName;
        }

        /**
         * getDeviceUserSn and getUserSN both return the advertised "sn".
         */
        public String getDeviceUserSn() {
            return userSn;
        }

        public String getUserSN() {
            return userSn;
        }

        public String getDeviceIconUrl() {
            return iconUrl;
        }

        public String getCableMacAddress() {
            return cableMac;
        }

        public String getWirelessMacAddress() {
            return wirelessMac;
        }

        /** An Ethernet cable is plugged in. */
        public boolean cableEnabled() {
            return cable;
        }

        /** The camera reaches the internet (through the cable). */
        public boolean isNetoworkEnabled() {
            return network;
        }

        public boolean supportCable() {
            // The expected values are "cable", "wifi" and "both". Any other value makes
            // supportCable, supportWire and supportCableAndWire all false.
            return "cable".equals(support) || "both".equals(support);
        }

        public boolean supportWire() {
            return "wifi".equals(support) || "both".equals(support);
        }

        public boolean supportCableAndWire() {
            return "both".equals(support);
        }

        /** The camera runs its own hotspot (the local AP flow). */
        public boolean isApMode() {
            return apMode;
        }

        /** The QR code (Base64 PNG) of the cable bind message sent to this camera. */
        public String getUdpQRCode() {
            return udpQRCode;
        }

        public void setUdpQRCode(String udpQRCode) {
            this.udpQRCode = udpQRCode;
        }

        /** The hotspot details the camera gave over Bluetooth (AP mode), or null. */
        public BleDevice getBleDevice() {
            return bleDevice;
        }

        public void setBleDevice(BleDevice bleDevice) {
            this.bleDevice = bleDevice;
        }
    }

    /** A hotspot camera's details, read over Bluetooth: its userSn, hotspot SSID, current and new password. */
    public static class BleDevice {
        /**
         * These fields are filled by name from the apInfo reply through the setters, in
         * BleWifiManager.readApInfo.
         */
        private String userSn;
        private String apSSID;
        private String apPassword;
        private String safePassword;
        private ApDeviceInfo deviceInfo;

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getApSSID() {
            return apSSID;
        }

        public void setApSSID(String apSSID) {
            this.apSSID = apSSID;
        }

        public String getApPassword() {
            return apPassword;
        }

        public void setApPassword(String apPassword) {
            this.apPassword = apPassword;
        }

        /** The password the camera suggests for its hotspot once it is set up. */
        public String getSafePassword() {
            return safePassword;
        }

        public void setSafePassword(String safePassword) {
            this.safePassword = safePassword;
        }

        public ApDeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(ApDeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }

    public static class ApDeviceInfo {
        private String deviceName;
        private String serialNumber;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * Scan results are posted to this main-looper handler, so onResult, mList and listener calls
     * from scanning all run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ScanData> mList = new ArrayList<>();
    private final List<ChangeListener> mListeners = new ArrayList<>();
    /**
     * mScanner is non-null only while a scan started by startScan is running. startScan checks it
     * to avoid starting a second scan, and stopScan uses it to know what to stop.
     */
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            });
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanResult result : results) {
                        onResult(result);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing mScanner lets the next startScan, from addListener or
            // clearAllDataAndRequest, try again. Nothing retries on its own.
            LogUtils.w(TAG, "scan failed: " + errorCode);
            mScanner = null;
        }
    };

    private DeviceSearcher() {
    }

    public static DeviceSearcher get() {
        return INSTANCE;
    }

    public List<ScanData> getList() {
        // Callers and listeners get a copy, so they cannot change mList and can keep it while
        // later results change the real list.
        return new ArrayList<>(mList);
    }

    /**
     * Adding the same listener twice keeps a single entry, but the current list is still replayed
     * to it. startScan does nothing if a scan is already running.
     */
    public void addListener(ChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        startScan();
        listener.onLoadedInfo(getList(), null);
    }

    public void removeListener(ChangeListener listener) {
        mListeners.remove(listener);
        // Scanning stops only when the last listener leaves. The records stay in mList and are
        // replayed to the next listener.
        if (mListeners.isEmpty()) {
            stopScan();
        }
    }

    /** Forgets every camera found and scans afresh. */
    public void clearAllDataAndRequest() {
        // After the list is cleared, every camera still advertising is reported again through
        // onLoadedInfo as a new camera.
        mList.clear();
        stopScan();
        startScan();
    }

    private void startScan() {
        if (mScanner != null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) MyApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // With Bluetooth off nothing is scanned and mScanner stays null. A later addListener or
        // clearAllDataAndRequest tries again.
        if (adapter == null || !adapter.isEnabled()) {
            LogUtils.w(TAG, "bluetooth is off");
            return;
        }
        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // With no filter every advertisement is delivered, and onResult drops those without
            // bind service data. Low-latency mode scans the most often.
            scanner.startScan(null, settings, mScanCallback);
            // mScanner is set only after startScan returned without throwing. A SecurityException
            // therefore leaves scanning marked as off.
            mScanner = scanner;
        } catch (SecurityException e) {
            LogUtils.e(TAG, "no bluetooth permission: " + e);
        }
    }

    private void stopScan() {
        if (mScanner == null) {
            return;
        }
        try {
            // Errors from stopScan are only logged, and mScanner is cleared in every case so the
            // next startScan can run.
            mScanner.stopScan(mScanCallback);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "stopScan: " + e);
        }
        mScanner = null;
    }

    private void onResult(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        // Only the service data under the bind service UUID is read. Devices without it, or with
        // empty data, are skipped.
        byte[] bytes = scanRecord == null ? null : scanRecord.getServiceData(SERVICE_UUID);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        JSONObject json;
        try {
            json = JSON.parseObject(text);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "bad camera record: " + text);
            return;
        }
        // A record without "sn" is dropped, because the serial number is what matches one camera
        // across advertisements. It also guarantees getUserSN is non-null in the loop below.
        if (json == null || json.getString("sn") == null) {
            return;
        }
        ScanData data = new ScanData(result.getDevice(), text, json);
        for (int i = 0; i < mList.size(); i++) {
            ScanData old = mList.get(i);
            // Records are matched by serial number, not by Bluetooth address. The newer
            // advertisement's device and fields replace the old record.
            if (old.getUserSN().equals(data.getUserSN())) {
                // Cameras advertise repeatedly, and an identical text changes nothing, so no
                // listener is told.
                if (old.getRecord().equals(text)) {
                    return;
                }
                // The QR code and hotspot details set during the flow survive the replacement.
                data.setUdpQRCode(old.getUdpQRCode());
                data.setBleDevice(old.getBleDevice());
                mList.set(i, data);
                // The loop runs over a copy of the listeners, so a listener may add or remove
                // listeners inside its callback.
                for (ChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onChange(getList(), data);
                }
                return;
            }
        }
        // A new serial number is appended at the end, which keeps the list in discovery order.
        mList.add(data);
        LogUtils.d(TAG, "found " + data.getUserSN());
        for (ChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onLoadedInfo(getList(), data);
        }
    }
}
