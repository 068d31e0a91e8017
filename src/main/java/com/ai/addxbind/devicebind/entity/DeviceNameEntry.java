// Names a newly bound camera and puts it in a location (an existing one by id).
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.request.BaseEntry;

/**
 * Request body for naming a camera. The four-argument constructor fills every field. The
 * no-argument constructor leaves the strings null and locationId at 0, to be filled through the
 * setters.
 */
public class DeviceNameEntry extends BaseEntry {
    private String serialNumber;
    private String deviceName;
    /**
     * A plain int, so a location that was never set reads as 0, not null.
     */
    private int locationId;
    /**
     * Carried next to locationId. Nothing in this class checks that the name and the id refer to
     * the same location.
     */
    private String locationName;

    public DeviceNameEntry() {
    }

    public DeviceNameEntry(String serialNumber, String deviceName, int locationId, String locationName) {
        this.serialNumber = serialNumber;
        this.deviceName = deviceName;
        this.locationId = locationId;
        this.locationName = locationName;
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

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
