// The app's device helper. The category label is worked out by
// GlobalSwap.getDeviceCategray; this only hands on to it.
package com.ai.addxbase;

import com.ai.addx.model.DeviceBean;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";

    private DeviceUtil() {
    }

    /**
     * "camera", "doorbell" or the unknown-device label, as GlobalSwap.getDeviceCategray gives it.
     */
    public static String getDeviceCategray(DeviceBean device) {
        return GlobalSwap.INSTANCE.getDeviceCategray(device);
    }
}
