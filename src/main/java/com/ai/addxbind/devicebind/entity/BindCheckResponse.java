// The cloud's answer to a bind check: data is null while no camera has used the operations; once
// one has, data names the operation it used and the camera's serial number.
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

public class BindCheckResponse extends BaseResponse {
    private DataBean data;

    public BindCheckResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String opretionId;
        private String serialNumber;

        public DataBean() {
        }

        public String getOpretionId() {
            return opretionId;
        }

        public void setOpretionId(String opretionId) {
            this.opretionId = opretionId;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }
}
