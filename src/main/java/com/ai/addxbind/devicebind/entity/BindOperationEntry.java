// Asks the cloud for a new pending bind operation (its id goes to the camera in a QR code or over
// Bluetooth): the flow's bind code, the bind type ("wifi_qr", "wifi_ble", "cable_ble", "cable_qr"),
// whether it re-binds a camera the user has, and for the Bluetooth types the camera's userSn.
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.request.BaseEntry;

public class BindOperationEntry extends BaseEntry {
    private String bindCode;
    private String type;
    private boolean rebind;
    private String userSn;

    public BindOperationEntry() {
    }

    public BindOperationEntry(String bindCode, String type, boolean rebind, String userSn) {
        this.bindCode = bindCode;
        this.type = type;
        this.rebind = rebind;
        this.userSn = userSn;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRebind() {
        return rebind;
    }

    public void setRebind(boolean rebind) {
        this.rebind = rebind;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }
}
