/*
 * Returns, in a nested DataBean, the name of the codec the device now uses by default, as a single
 * string.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply to changing the video codec of a device.
 */
public class SwitchEnCodeResponse extends BaseResponse {

    public DataBean data;

    public SwitchEnCodeResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * A plain string, null until set; nothing here checks it against known codec names.
         */
        private String defaultCodec;

        public DataBean() {
        }

        public String getDefaultCodec() {
            return defaultCodec;
        }

        public void setDefaultCodec(String defaultCodec) {
            this.defaultCodec = defaultCodec;
        }
    }
}
