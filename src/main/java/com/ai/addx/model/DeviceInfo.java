package com.ai.addx.model;

/**
 * Reply of a device reached directly over its hotspot (AP mode) socket: the device itself and its
 * settings.
 */
public class DeviceInfo implements JsonBean {

    private DeviceBean info;
    private UserConfigBean settings;

    public DeviceInfo() {
    }

    public DeviceBean getInfo() {
        return info;
    }

    public void setInfo(DeviceBean info) {
        this.info = info;
    }

    public UserConfigBean getSettings() {
        return settings;
    }

    public void setSettings(UserConfigBean settings) {
        this.settings = settings;
    }
}
