/*
 * Wraps a list of per-device records in one upload request; each DataItem is a flat mutable record
 * of one hotspot device's identity, firmware, battery, time zone, upload time and saved settings.
 * setList stores the list object itself, not a copy, so later changes to that list still show in
 * the request.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Uploads the hotspot (AP mode) devices kept on the phone; settings is the whole DeviceBean as JSON.
 */
public class ApDeviceEntry extends BaseEntry {

    /**
     * Null until setList is called; the no-argument constructor leaves it unset.
     */
    private List<DataItem> list;

    public ApDeviceEntry() {
    }

    public List<DataItem> getList() {
        return list;
    }

    public void setList(List<DataItem> list) {
        this.list = list;
    }

    /**
     * One device; lastAct is the upload time in seconds.
     */
    public static class DataItem implements JsonBean {

        private String sn;
        private String userSn;
        private String deviceName;
        private String firmwareId;
        /**
         * Primitive int, so it reads 0 when never set and cannot tell an unset level from an empty
         * battery.
         */
        private int batteryLevel;
        private String timeZone;
        /**
         * As an int of seconds it tops out at 2147483647; a millisecond count would overflow it,
         * so callers must divide by 1000 first.
         */
        private int lastAct;
        /**
         * Kept as one string, so the whole settings object must be turned into JSON text before
         * setSettings and parsed back after getSettings.
         */
        private String settings;

        public DataItem() {
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public int getLastAct() {
            return lastAct;
        }

        public void setLastAct(int lastAct) {
            this.lastAct = lastAct;
        }

        public String getSettings() {
            return settings;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }
    }
}
