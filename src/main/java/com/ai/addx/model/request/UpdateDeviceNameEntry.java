/*
 * Request body pairing a device serial number with its new name; the two-argument constructor sets
 * both at once, and the empty one leaves them null for the setters.
 */
package com.ai.addx.model.request;

/**
 * Renames a device.
 */
public class UpdateDeviceNameEntry extends BaseEntry {

    private String serialNumber;
    private String deviceName;

    public UpdateDeviceNameEntry() {
    }

    public UpdateDeviceNameEntry(String serialNumber, String deviceName) {
        this.serialNumber = serialNumber;
        this.deviceName = deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
