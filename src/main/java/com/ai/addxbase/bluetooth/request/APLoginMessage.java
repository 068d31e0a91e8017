// Logs in to the camera on the hotspot's local WebSocket: its userSn and the hotspot password.
package com.ai.addxbase.bluetooth.request;

import com.ai.addxbase.bluetooth.APRequestKey;

public class APLoginMessage extends BaseRequestData {
    private final String userSn;
    private final String password;

    public APLoginMessage(String userSn, String password) {
        super(APRequestKey.REQUEST_LOGIN);
        this.userSn = userSn;
        this.password = password;
    }

    public String getUserSn() {
        return userSn;
    }

    public String getPassword() {
        return password;
    }
}
