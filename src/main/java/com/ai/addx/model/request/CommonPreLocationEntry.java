/*
 * Names a device by its serial number and one of its presets by pointId.
 */
package com.ai.addx.model.request;

/**
 * Deletes a preset position (pointId) of a pan-tilt device.
 */
public class CommonPreLocationEntry extends BaseEntry {

    private String serialNumber;
    /**
     * Primitive int, so an unset pointId reads as 0 rather than null.
     */
    private int pointId;

    public CommonPreLocationEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }
}
