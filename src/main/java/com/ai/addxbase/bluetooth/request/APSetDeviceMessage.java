// Writes the camera's settings: "settings" carries the whole UserConfigBean to apply.
package com.ai.addxbase.bluetooth.request;

import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.bluetooth.APRequestKey;

public class APSetDeviceMessage extends BaseRequestData {
    private final UserConfigBean mSettings;

    public APSetDeviceMessage(UserConfigBean settings) {
        super(APRequestKey.REQUEST_SET_INFO);
        mSettings = settings;
    }

    public UserConfigBean getSettings() {
        return mSettings;
    }
}
