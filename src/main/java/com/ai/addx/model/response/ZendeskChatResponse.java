/*
 * Holds a single flag in a nested DataBean telling whether live support chat is offered.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply telling whether live support chat is offered.
 */
public class ZendeskChatResponse extends BaseResponse {

    public DataBean data;

    public ZendeskChatResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * A boxed Boolean, so it can be null as well as true or false; unboxing a null into a
         * boolean throws NullPointerException, so check for null first.
         */
        private Boolean zendeskChatSupport;

        public DataBean() {
        }

        public Boolean getZendeskChatSupport() {
            return zendeskChatSupport;
        }

        public void setZendeskChatSupport(Boolean zendeskChatSupport) {
            this.zendeskChatSupport = zendeskChatSupport;
        }
    }
}
