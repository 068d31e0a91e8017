package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Common part of every app-server reply: result is 0 (or positive) on success and negative on
 * failure, msg carries the server's message. Subclasses add their own data.
 */
public class BaseResponse implements JsonBean {

    private int result;
    private String msg;

    public BaseResponse() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{result=" + result + ", msg='" + msg + "'}";
    }
}
