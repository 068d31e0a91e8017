/*
 * Holds the device serial number, the name to store the position under and its coordinate, each a
 * string that stays null until set.
 */
package com.ai.addx.model.request;

/**
 * Saves the current pan-tilt position of a device under a name.
 */
public class PreLocationEntity extends BaseEntry {

    private String serialNumber;
    private String rotationPointName;
    /**
     * Kept as one string, so any coordinate pair must be formatted into text by the caller before
     * setCoordinate.
     */
    private String coordinate;

    public PreLocationEntity() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRotationPointName() {
        return rotationPointName;
    }

    public void setRotationPointName(String rotationPointName) {
        this.rotationPointName = rotationPointName;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
