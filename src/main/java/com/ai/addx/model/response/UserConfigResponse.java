/*
 * Wraps one device's settings as a UserConfigBean in the reply's data, reachable through the
 * public field or getData; null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.UserConfigBean;

/**
 * Reply with the settings of one device.
 */
public class UserConfigResponse extends BaseResponse {

    public UserConfigBean data;

    public UserConfigResponse() {
    }

    public UserConfigBean getData() {
        return data;
    }

    public void setData(UserConfigBean data) {
        this.data = data;
    }
}
