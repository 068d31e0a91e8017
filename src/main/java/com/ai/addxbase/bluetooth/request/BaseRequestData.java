// Base of the requests sent to a camera over its hotspot's local WebSocket: the JSON text of the
// object (fastjson, from its getters) carries "requestKey" and a "requestId" the reply repeats, and
// each subclass adds its own fields.
package com.ai.addxbase.bluetooth.request;

import com.ai.addxbase.bluetooth.APRequestKey;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseRequestData {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final APRequestKey mKey;
    private final int mRequestId = sNextId.getAndIncrement();

    public BaseRequestData(APRequestKey key) {
        mKey = key;
    }

    public String getRequestKey() {
        return mKey.nameValue;
    }

    public int getRequestId() {
        return mRequestId;
    }

    @JSONField(serialize = false)
    public APRequestKey getKey() {
        return mKey;
    }

    /** The message as sent. */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
