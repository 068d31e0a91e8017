/*
 * Carries, inside a nested DataBean, the server node address plus the Zendesk host, app id and
 * client id for the support desk, as four plain strings that are each null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply naming the server node for a host and its support desk settings.
 */
public class NodeUrlResponse extends BaseResponse {

    public DataBean data;

    public NodeUrlResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Kept as the string received; nothing in this class checks its form or adds a scheme.
         */
        private String nodeUrl;
        /**
         * Used together with appId and clientId, but the three are separate fields, and nothing
         * checks that all of them are present.
         */
        private String zendeskHost;
        private String appId;
        private String clientId;

        public DataBean() {
        }

        public String getNodeUrl() {
            return nodeUrl;
        }

        public void setNodeUrl(String nodeUrl) {
            this.nodeUrl = nodeUrl;
        }

        public String getZendeskHost() {
            return zendeskHost;
        }

        public void setZendeskHost(String zendeskHost) {
            this.zendeskHost = zendeskHost;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
