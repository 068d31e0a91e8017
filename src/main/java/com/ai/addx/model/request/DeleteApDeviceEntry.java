package com.ai.addx.model.request;

import java.util.List;

/**
 * Removes hotspot (AP mode) devices, by userSn, from the account's server copy.
 */
public class DeleteApDeviceEntry extends BaseEntry {

    private List<String> userSnList;

    public DeleteApDeviceEntry() {
    }

    public List<String> getUserSnList() {
        return userSnList;
    }

    public void setUserSnList(List<String> userSnList) {
        this.userSnList = userSnList;
    }
}
