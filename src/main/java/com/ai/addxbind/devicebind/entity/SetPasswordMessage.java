// Sets a new password for the camera's hotspot, sent on the hotspot's local WebSocket.
package com.ai.addxbind.devicebind.entity;

import com.ai.addxbase.bluetooth.APRequestKey;
import com.ai.addxbase.bluetooth.request.BaseRequestData;

public class SetPasswordMessage extends BaseRequestData {
    private String password;

    public SetPasswordMessage() {
        super(APRequestKey.REQUEST_SET_PASSWORD);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
