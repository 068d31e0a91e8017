/*
 * Pairs an activity zone's name with its device's name as two mutable strings; both stay null
 * until their setters run, since the constructor sets nothing.
 */
package com.ai.addx.model;

/**
 * An activity zone drawn on a device's picture.
 */
public class ZoneBean implements JsonBean {

    private String deviceName;
    private String zoneName;

    public ZoneBean() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
