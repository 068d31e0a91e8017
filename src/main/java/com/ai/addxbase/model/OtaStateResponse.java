// The app's firmware-update (OTA) status: the state of an update
// and, while one runs, its sizes and target firmware, as DeviceClicent.checkOtaStatus reports it.
package com.ai.addxbase.model;

import com.ai.addxbase.mvvm.RxViewModel;

public class OtaStateResponse {
    public RxViewModel.OtaState state;
    public String serialNumber;
    public String targetFirmware;
    /**
     * Bytes of the new firmware, and how many of them reached the device so far.
     */
    public int totalSize;
    public int transferredSize;

    public OtaStateResponse(RxViewModel.OtaState state) {
        this.state = state;
    }
}
