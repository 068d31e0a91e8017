/*
 * Handles the reply to an AP socket unbind request and, when the device reports success, removes
 * that device's local AP record by its userSn.
 */
package com.ai.addxsettings.viewmodel

import com.ai.addx.model.DeviceBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData

/**
 * 设备确认解绑成功后，从本地删除该AP设备记录
 */
class UnbindDeviceCallback(private val device: DeviceBean) : APSocketManager.Callback() {
    override fun onSuccessMessage(result: BaseResponseData, message: String) {
        if (result.isSuccess) {
            // A reply that is not a success leaves the local record in place.
            APDeviceManager.INSTANCE.deleteApDeviceFromLocal(device.userSn)
        }
    }

    override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
    }
}
