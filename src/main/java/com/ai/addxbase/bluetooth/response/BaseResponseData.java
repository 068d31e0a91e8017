// The common part of a camera's reply on the hotspot's local WebSocket: the requestKey and
// requestId of the request answered, and result (0 for success, negative for an error) with msg.
package com.ai.addxbase.bluetooth.response;

public class BaseResponseData {
    private String requestKey;
    private int requestId;
    private int result = -1;
    private String msg;

    public BaseResponseData() {
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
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

    public boolean isSuccess() {
        return result == 0;
    }
}
