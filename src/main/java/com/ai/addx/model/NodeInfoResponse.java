/*
 * Wraps a single countryCode string in a data object beside BaseResponse's common fields. data is
 * public alongside its accessors, and both it and countryCode stay null until set.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/**
 * Reply telling which country the phone's address belongs to.
 */
public class NodeInfoResponse extends BaseResponse {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String countryCode;

        public DataBean() {
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
