package com.ai.addx.model.request;

/**
 * Asks for the activity zones of a device.
 */
public class ZoneGetEntry extends BaseEntry {

    private String serialNumber;

    public ZoneGetEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
