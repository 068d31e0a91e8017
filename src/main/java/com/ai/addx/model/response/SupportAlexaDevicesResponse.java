package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the user's cameras for voice-assistant linkage: those that can be linked, per
 * platform (platformLinkedDevicesMap), and those whose firmware cannot
 * (firmwareNotSupportDeviceInfoMap).
 */
public class SupportAlexaDevicesResponse extends BaseResponse {

    public DataBean data;

    public SupportAlexaDevicesResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        public PlatformDevices platformLinkedDevicesMap;
        public PlatformDevices firmwareNotSupportDeviceInfoMap;

        public DataBean() {
        }
    }

    /** Cameras per voice-assistant platform. */
    public static class PlatformDevices implements JsonBean {
        public List<DeviceBean> alexa;

        public PlatformDevices() {
        }
    }
}
