/*
 * Wraps a single DeviceBean as the reply's data, reachable through the public field or getData;
 * null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;

/**
 * Reply with one device.
 */
public class GetSingleDeviceResponse extends BaseResponse {

    public DeviceBean data;

    public GetSingleDeviceResponse() {
    }

    public DeviceBean getData() {
        return data;
    }

    public void setData(DeviceBean data) {
        this.data = data;
    }
}
