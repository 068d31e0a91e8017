// The kinds of request the app sends to a camera over its hotspot's local WebSocket; nameValue is
// the "requestKey" the JSON messages carry, in the requests and in the camera's replies.
package com.ai.addxbase.bluetooth;

public enum APRequestKey {
    REQUEST_LOGIN("login"),
    REQUEST_GET_INFO("getInfo"),
    REQUEST_SET_INFO("setInfo"),
    REQUEST_SET_PASSWORD("setPassword"),
    REQUEST_SET_TIME("setTime"),
    REQUEST_UNBIND("unbind");

    public final String nameValue;

    APRequestKey(String nameValue) {
        this.nameValue = nameValue;
    }

    /** The key whose nameValue is value, or null. */
    public static APRequestKey of(String value) {
        for (APRequestKey key : values()) {
            if (key.nameValue.equals(value)) {
                return key;
            }
        }
        return null;
    }
}
