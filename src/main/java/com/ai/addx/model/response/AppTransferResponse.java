package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply about moving the account to another app.
 */
public class AppTransferResponse extends BaseResponse {

    public DataBean data;

    public AppTransferResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The app reads none of its members; kept for the reply's shape. */
    public static class DataBean implements JsonBean {

        public DataBean() {
        }
    }
}
