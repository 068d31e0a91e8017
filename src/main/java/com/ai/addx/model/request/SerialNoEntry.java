/*
 * Request body naming one device by serial number, with an optional flag; the three constructors
 * set no fields, only the serial number, or both.
 */
package com.ai.addx.model.request;

/**
 * A request about one device. needDeviceVoice (OTA start) asks the device to announce the update.
 */
public class SerialNoEntry extends BaseEntry {

    private String serialNumber;
    /**
     * A boxed Boolean so it can stay null when unset; the one-argument constructor leaves it null,
     * which is not the same as an explicit false.
     */
    private Boolean needDeviceVoice;

    public SerialNoEntry() {
    }

    public SerialNoEntry(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNoEntry(String serialNumber, Boolean needDeviceVoice) {
        this.serialNumber = serialNumber;
        this.needDeviceVoice = needDeviceVoice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Boolean getNeedDeviceVoice() {
        return needDeviceVoice;
    }

    public void setNeedDeviceVoice(Boolean needDeviceVoice) {
        this.needDeviceVoice = needDeviceVoice;
    }
}
