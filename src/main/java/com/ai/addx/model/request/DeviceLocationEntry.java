/*
 * Pairs a device serial number with the id of the target location; the two-argument constructor
 * sets both at once.
 */
package com.ai.addx.model.request;

/**
 * Moves a device to another of the user's locations.
 */
public class DeviceLocationEntry extends BaseEntry {

    private String serialNumber;
    /**
     * An int, so it defaults to 0 when the entry is built with the empty constructor and never
     * set.
     */
    private int locationId;

    public DeviceLocationEntry() {
    }

    public DeviceLocationEntry(String serialNumber, int locationId) {
        this.serialNumber = serialNumber;
        this.locationId = locationId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
