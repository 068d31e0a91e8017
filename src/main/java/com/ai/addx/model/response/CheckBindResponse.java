/*
 * Reply whose data wraps a single string, opretionId, beside BaseResponse's result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply telling whether a camera has finished binding.
 */
public class CheckBindResponse extends BaseResponse {

    public DataBean data;

    public CheckBindResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * The getter and setter follow this spelling; the value stays null until set.
         */
        private String opretionId;

        public DataBean() {
        }

        public String getOpretionId() {
            return opretionId;
        }

        public void setOpretionId(String opretionId) {
            this.opretionId = opretionId;
        }
    }
}
