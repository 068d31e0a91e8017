package com.ai.addx.model.response;

/**
 * Reply whose data is a single value sent as a string (an id, a 0/1 flag).
 */
public class DataBaseResponse extends BaseResponse {

    public String data;

    public DataBaseResponse() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
