/*
 * Reports one device's firmware-update progress inside a nested DataBean: the device's serial
 * number, a stage code, how much has been sent out of the total, and the target firmware string.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply with the progress of a firmware update.
 * otaStatus: 0 started, 1 downloading, 2 installing, 3 done, 4 failed, 5 timed out.
 */
public class GetOtaStatueResponse extends BaseResponse {

    public DataBean data;

    public GetOtaStatueResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        private String serialNumber;
        /**
         * Defaults to 0, which the class comment reads as started, so a DataBean never given a
         * status looks like a fresh update.
         */
        private int otaStatus;
        /**
         * With transferredSize 3000 and totalSize 12000, the share done is 3000 * 100 / 12000 = 25
         * percent; check for a totalSize of 0 first, since integer division by zero throws.
         */
        private int totalSize;
        private int transferredSize;
        private String targetFirmware;

        public DataBean() {
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public int getOtaStatus() {
            return otaStatus;
        }

        public void setOtaStatus(int otaStatus) {
            this.otaStatus = otaStatus;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public int getTransferredSize() {
            return transferredSize;
        }

        public void setTransferredSize(int transferredSize) {
            this.transferredSize = transferredSize;
        }

        public String getTargetFirmware() {
            return targetFirmware;
        }

        public void setTargetFirmware(String targetFirmware) {
            this.targetFirmware = targetFirmware;
        }
    }
}
