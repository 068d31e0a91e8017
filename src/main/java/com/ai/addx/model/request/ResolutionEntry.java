/*
 * Request body pairing a device serial number with the resolution to record at; both are plain
 * strings, so no format is checked here and either stays null until set.
 */
package com.ai.addx.model.request;

/**
 * Sets the recording resolution of a device.
 */
public class ResolutionEntry extends BaseEntry {

    private String serialNumber;
    private String recResolution;

    public ResolutionEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRecResolution() {
        return recResolution;
    }

    public void setRecResolution(String recResolution) {
        this.recResolution = recResolution;
    }
}
