/*
 * Request body for one AI event switch of a device. It is built either empty and filled with
 * setters, or in one step through the three-argument constructor.
 */
package com.ai.addx.model.request;

/**
 * Turns notification of one AI event type (eventObject: person, pet, ...) on or off for a device.
 */
public class SwitchAiEventEntry extends BaseEntry {

    private String serialNumber;
    /**
     * A primitive boolean, so an entry built with the no-argument constructor reads false (off)
     * until setEnabled is called; its getter takes the isEnabled form.
     */
    private boolean enabled;
    private String eventObject;

    public SwitchAiEventEntry() {
    }

    public SwitchAiEventEntry(String serialNumber, boolean enabled, String eventObject) {
        this.serialNumber = serialNumber;
        this.enabled = enabled;
        this.eventObject = eventObject;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEventObject() {
        return eventObject;
    }

    public void setEventObject(String eventObject) {
        this.eventObject = eventObject;
    }
}
