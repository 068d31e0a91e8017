// Reports a failed bind for the camera whose serial number the user scanned: failDesc is the
// failure kind the app saw (-2: the camera would not power up; other values: the connect step),
// bindCode the flow's bind code.
package com.ai.addxbind.devicebind.entity;

import com.ai.addx.model.request.BaseEntry;

public class BindErrorEntry extends BaseEntry {
    private String serialNumber;
    private int failDesc;
    private String bindCode;

    public BindErrorEntry() {
    }

    public BindErrorEntry(String serialNumber, int failDesc, String bindCode) {
        this.serialNumber = serialNumber;
        this.failDesc = failDesc;
        this.bindCode = bindCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getFailDesc() {
        return failDesc;
    }

    public void setFailDesc(int failDesc) {
        this.failDesc = failDesc;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }
}
