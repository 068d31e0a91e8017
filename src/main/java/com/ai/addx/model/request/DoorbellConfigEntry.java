/*
 * Sends a serial number with a nested DoorbellConfigBean that groups the doorbell switches; the
 * nested object is created with the entry, so callers can set a switch through getDoorbellConfig()
 * without building one first.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

/**
 * Changes the doorbell settings of a device.
 */
public class DoorbellConfigEntry extends BaseEntry {

    private String serialNumber;
    /**
     * Created eagerly, so getDoorbellConfig returns null only if setDoorbellConfig was given null.
     */
    private DoorbellConfigBean doorbellConfig = new DoorbellConfigBean();

    public DoorbellConfigEntry() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public DoorbellConfigBean getDoorbellConfig() {
        return doorbellConfig;
    }

    public void setDoorbellConfig(DoorbellConfigBean doorbellConfig) {
        this.doorbellConfig = doorbellConfig;
    }

    /**
     * alarmWhenRemoveToggleOn: ring the alarm when the doorbell is taken off its mount.
     */
    public static class DoorbellConfigBean implements JsonBean {

        /**
         * Boxed, so it stays null until set; a fresh entry therefore carries an empty config
         * object rather than a false switch.
         */
        private Boolean alarmWhenRemoveToggleOn;

        public DoorbellConfigBean() {
        }

        public Boolean getAlarmWhenRemoveToggleOn() {
            return alarmWhenRemoveToggleOn;
        }

        public void setAlarmWhenRemoveToggleOn(Boolean alarmWhenRemoveToggleOn) {
            this.alarmWhenRemoveToggleOn = alarmWhenRemoveToggleOn;
        }
    }
}
