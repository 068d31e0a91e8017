package com.ai.addx.model.request;

/**
 * Chooses the ringtone a doorbell plays when pressed (a key of its ringtone list).
 */
public class DoorbellRingEntry extends BaseEntry {

    private String serialNumber;
    private int ringKey;

    public DoorbellRingEntry() {
    }

    public DoorbellRingEntry(String serialNumber, int ringKey) {
        this.serialNumber = serialNumber;
        this.ringKey = ringKey;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getRingKey() {
        return ringKey;
    }

    public void setRingKey(int ringKey) {
        this.ringKey = ringKey;
    }
}
