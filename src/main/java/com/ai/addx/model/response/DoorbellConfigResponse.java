/*
 * Reply that wraps the doorbell settings under data.doorbellConfig. It reuses the
 * DoorbellConfigBean nested in the request class, so the settings read here have the same type the
 * request carries.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.request.DoorbellConfigEntry;

/**
 * Reply with the doorbell settings of a device.
 */
public class DoorbellConfigResponse extends BaseResponse {

    public DataBean data;

    public DoorbellConfigResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Null until set; the getter returns the same object, so edits to it change this reply.
         */
        private DoorbellConfigEntry.DoorbellConfigBean doorbellConfig;

        public DataBean() {
        }

        public DoorbellConfigEntry.DoorbellConfigBean getDoorbellConfig() {
            return doorbellConfig;
        }

        public void setDoorbellConfig(DoorbellConfigEntry.DoorbellConfigBean doorbellConfig) {
            this.doorbellConfig = doorbellConfig;
        }
    }
}
