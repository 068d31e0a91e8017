/*
 * Reply whose data is a list with one DataBean per device, each pairing a serial number with the
 * time and image URL of its latest event picture.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the last event picture of each device.
 */
public class DeviceThumbImageResponse extends BaseResponse {

    public List<DataBean> data;

    public DeviceThumbImageResponse() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * lastPushTime in seconds.
     */
    public static class DataBean implements JsonBean {

        private String serialNumber;
        /**
         * A long holding seconds; to use it as milliseconds, multiply by 1000, so 60 becomes 60000
         * ms.
         */
        private long lastPushTime;
        /**
         * Kept as a string; the code does not fetch or check it.
         */
        private String lastPushImageUrl;

        public DataBean() {
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public long getLastPushTime() {
            return lastPushTime;
        }

        public void setLastPushTime(long lastPushTime) {
            this.lastPushTime = lastPushTime;
        }

        public String getLastPushImageUrl() {
            return lastPushImageUrl;
        }

        public void setLastPushImageUrl(String lastPushImageUrl) {
            this.lastPushImageUrl = lastPushImageUrl;
        }
    }
}
