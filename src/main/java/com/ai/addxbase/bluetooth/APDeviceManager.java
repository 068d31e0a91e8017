// The cameras used through their own hotspot (AP mode), kept on the phone: each one's DeviceBean
// with its userSn, serial number, name, hotspot SSID and password, stored as JSON in the app's
// preferences. Local changes are marked not yet synced (apSyncServer false) until CameraViewModel
// has sent them to the cloud; a deletion is kept as a "deleted" mark until then. apConn is true
// while the app is logged in to a camera over its hotspot, so settings go over the local socket.
package com.ai.addxbase.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.contentprovider.MyApp;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class APDeviceManager {
    public static final APDeviceManager INSTANCE = new APDeviceManager();
    private static final String PREFS = "ap_device_list";
    private static final String KEY_LIST = "devices";

    /** True while logged in to a camera over its hotspot. */
    public boolean apConn = false;

    private List<DeviceBean> mDevices;

    private APDeviceManager() {
    }

    public static APDeviceManager getINSTANCE() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<DeviceBean> devices() {
        if (mDevices == null) {
            mDevices = new ArrayList<>();
            String json = prefs().getString(KEY_LIST, null);
            if (json != null) {
                List<DeviceBean> stored = JSON.parseArray(json, DeviceBean.class);
                if (stored != null) {
                    mDevices.addAll(stored);
                }
            }
        }
        return mDevices;
    }

    private void save() {
        prefs().edit().putString(KEY_LIST, JSON.toJSONString(devices())).apply();
    }

    private DeviceBean find(String userSn) {
        if (userSn == null) {
            return null;
        }
        for (DeviceBean device : devices()) {
            if (userSn.equals(device.getUserSn())) {
                return device;
            }
        }
        return null;
    }

    /** Every local AP camera, the ones marked deleted included. */
    public synchronized List<DeviceBean> getLocalAPDeviceList() {
        return new ArrayList<>(devices());
    }

    public synchronized List<DeviceBean> getAPDeviceListExcludeIsDeleted() {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : devices()) {
            if (!device.isDelete()) {
                list.add(device);
            }
        }
        return list;
    }

    /** The camera with this userSn, deleted ones excluded. */
    public synchronized DeviceBean getLocalApDeviceInfo(String userSn) {
        DeviceBean device = find(userSn);
        return device == null || device.isDelete() ? null : device;
    }

    public synchronized DeviceBean getLocalApDeviceInfoBySn(String serialNumber) {
        if (serialNumber == null) {
            return null;
        }
        for (DeviceBean device : devices()) {
            if (serialNumber.equals(device.getSerialNumber()) && !device.isDelete()) {
                return device;
            }
        }
        return null;
    }

    /**
     * Adds a camera found in the bind flow, or replaces the record with the same userSn. It has just
     * answered, so it is kept online: its row offers to connect.
     */
    public synchronized void addLocalApDevice(DeviceBean device) {
        DeviceBean old = find(device.getUserSn());
        if (old != null) {
            devices().remove(old);
        }
        device.setOnline(1);
        device.setDelete(false);
        device.setApSyncServer(false);
        devices().add(device);
        save();
    }

    /**
     * Takes the camera's own report (its getInfo reply) and keeps the local name, hotspot and password;
     * the report has no online flag, its deviceStatus 1001 means online.
     */
    public synchronized void updateLocalApDeviceInfo(DeviceBean info) {
        DeviceBean device = info == null ? null : find(info.getUserSn());
        if (device == null && info != null) {
            device = getLocalApDeviceInfoBySn(info.getSerialNumber());
        }
        if (device == null) {
            return;
        }
        String name = device.getDeviceName();
        String userSn = device.getUserSn();
        String ssid = device.getApDeviceSSID();
        String password = device.getApDeviceSSIDPassword();
        boolean synced = device.isApSyncServer();
        boolean deleted = device.isDelete();
        device.copy(info);
        device.setOnline(info.getDeviceStatus() == 1001 ? 1 : 0);
        device.setUserSn(userSn);
        device.setDeviceName(name);
        device.setApDeviceSSID(ssid);
        device.setApDeviceSSIDPassword(password);
        device.setApSyncServer(synced);
        device.setDelete(deleted);
        save();
    }

    public synchronized void updateLocalApDeviceName(String userSn, String name) {
        DeviceBean device = find(userSn);
        if (device != null) {
            device.setDeviceName(name);
            device.setApSyncServer(false);
            save();
        }
    }

    public synchronized void updateAPPassword(String userSn, String password) {
        DeviceBean device = find(userSn);
        if (device != null) {
            device.setApDeviceSSIDPassword(password);
            device.setApSyncServer(false);
            save();
        }
    }

    /** Marks the camera deleted; the mark goes to the cloud on the next sync, then the record goes. */
    public synchronized void deleteApDeviceFromLocal(String userSn) {
        DeviceBean device = find(userSn);
        if (device != null) {
            device.setDelete(true);
            device.setApSyncServer(false);
            save();
        }
    }

    /** The cloud has these records now: they are marked synced, and synced deletions are dropped. */
    public synchronized void setApDeviceSynced(List<DeviceBean> synced) {
        for (DeviceBean item : synced) {
            DeviceBean device = find(item.getUserSn());
            if (device == null) {
                continue;
            }
            if (device.isDelete()) {
                devices().remove(device);
            } else {
                device.setApSyncServer(true);
            }
        }
        save();
    }

    /**
     * Merges the cloud's list: records with unsynced local changes are kept as they are, the others
     * take the cloud's version, and synced records the cloud no longer has are dropped.
     */
    public synchronized void serverApDeviceSyncToLocal(List<DeviceBean> remote) {
        List<DeviceBean> merged = new ArrayList<>();
        for (DeviceBean device : devices()) {
            if (!device.isApSyncServer()) {
                merged.add(device);
            }
        }
        for (DeviceBean item : remote) {
            boolean pending = false;
            for (DeviceBean device : merged) {
                if (item.getUserSn() != null && item.getUserSn().equals(device.getUserSn())) {
                    pending = true;
                    break;
                }
            }
            if (!pending) {
                item.setApSyncServer(true);
                item.setDelete(false);
                merged.add(item);
            }
        }
        mDevices = merged;
        save();
    }
}
