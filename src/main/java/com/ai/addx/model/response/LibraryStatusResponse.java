package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Reply about the event library in a time range.
 */
public class LibraryStatusResponse extends BaseResponse {

    public DataBean data;

    public LibraryStatusResponse() {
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
