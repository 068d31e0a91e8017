// Opens a support request about binding the camera with this serial number, with the flow's bind
// code (or the operation id of the failed bind).
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.request.BaseEntry;

public class BindHelpEntry extends BaseEntry {
    private String serialNumber;
    private String bindCode;

    public BindHelpEntry() {
    }

    public BindHelpEntry(String serialNumber, String bindCode) {
        this.serialNumber = serialNumber;
        this.bindCode = bindCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }
}
