/*
 * Carries one toggle for a device: the mark it applies to, the event object kind and the new
 * on/off state; the four-argument constructor sets all fields in one call.
 */
package com.ai.addx.model.request;

/**
 * Turns a device's notifications for known or unknown vehicles (mark "known"/"unknown") on or off.
 */
public class NotifyLabelSettingEntry extends BaseEntry {

    private String serialNumber;
    private String mark;
    /**
     * Free-form string set alongside mark; nothing in this class checks its value.
     */
    private String eventObject;
    /**
     * Primitive boolean, so a request built with the empty constructor holds false unless
     * setChecked is called.
     */
    private boolean checked;

    public NotifyLabelSettingEntry() {
    }

    public NotifyLabelSettingEntry(String serialNumber, String mark, String eventObject, boolean checked) {
        this.serialNumber = serialNumber;
        this.mark = mark;
        this.eventObject = eventObject;
        this.checked = checked;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getEventObject() {
        return eventObject;
    }

    public void setEventObject(String eventObject) {
        this.eventObject = eventObject;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
