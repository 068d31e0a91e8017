// Asks the camera for its device record and settings; the reply carries "info" (a DeviceBean) and
// "settings" (a UserConfigBean).
package com.ai.addxbase.bluetooth.request;

import com.ai.addxbase.bluetooth.APRequestKey;

public class APDeviceInfoMessage extends BaseRequestData {
    public APDeviceInfoMessage() {
        super(APRequestKey.REQUEST_GET_INFO);
    }
}
