// The app's device register: the devices of the account as the
// last device list brought them, by serial number.
package com.ai.addxbase;

import com.ai.addx.model.DeviceBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceManager {
    private static volatile DeviceManager sInstance;

    private final Map<String, DeviceBean> mDevices = new LinkedHashMap<>();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adds each device, or replaces the one with the same serial number. Devices without a serial
     * number are skipped.
     */
    public synchronized void putOrUpdate(List<DeviceBean> devices) {
        if (devices == null) {
            return;
        }
        for (DeviceBean device : devices) {
            if (device != null && device.getSerialNumber() != null) {
                mDevices.put(device.getSerialNumber(), device);
            }
        }
    }

    public synchronized void remove(String serialNumber) {
        if (serialNumber != null) {
            mDevices.remove(serialNumber);
        }
    }
}
