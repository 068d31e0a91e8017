package com.ai.addx.model.request;

/**
 * Asks for the person-detection notification settings of a user on a device.
 */
public class PersonDetectEntry extends BaseEntry {

    private String serialNumber;
    private int userId;

    public PersonDetectEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
