package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

/**
 * Reply to deleting event videos.
 */
public class DeleteRecordResponse extends BaseResponse {

    public DataBean data;

    public DeleteRecordResponse() {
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
