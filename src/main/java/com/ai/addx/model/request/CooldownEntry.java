/*
 * Wraps a device serial number and a nested Cooldown object in one request; the two-argument
 * constructor sets both, and Cooldown itself is filled through its setters.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

/**
 * Sets the shooting interval (cooldown between two recordings) of a device.
 */
public class CooldownEntry extends BaseEntry {

    private String serialNumber;
    private Cooldown cooldown;

    public CooldownEntry() {
    }

    /**
     * Stores the given Cooldown object as is, so changes made to it afterwards also change this
     * request.
     */
    public CooldownEntry(String serialNumber, Cooldown cooldown) {
        this.serialNumber = serialNumber;
        this.cooldown = cooldown;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Cooldown getCooldown() {
        return cooldown;
    }

    public void setCooldown(Cooldown cooldown) {
        this.cooldown = cooldown;
    }

    /**
     * userEnable: the user turned the interval on; value: the interval in seconds.
     */
    public static class Cooldown implements JsonBean {

        /**
         * Both fields are boxed, so either can stay null; callers reading getUserEnable or
         * getValue into primitives must check for null first.
         */
        private Boolean userEnable;
        private Integer value;

        public Cooldown() {
        }

        public Boolean getUserEnable() {
            return userEnable;
        }

        public void setUserEnable(Boolean userEnable) {
            this.userEnable = userEnable;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }
}
