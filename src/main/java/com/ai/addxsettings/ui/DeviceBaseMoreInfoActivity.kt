/*
 * Shows a read-only "more info" screen for one device, which arrives as a serialized DeviceBean in
 * the "DEVICE_BEAN" intent extra. The toolbar base class takes its title and layout from
 * getToolBarTitle and getLayoutId, then calls initView. initView fills each setting row once from
 * the bean's fields, with no later refresh.
 */
package com.ai.addxsettings.ui

import android.os.Bundle
import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import ly.count.android.sdk.Countly

class DeviceBaseMoreInfoActivity : BaseToolBarActivity() {
    /**
     * The cast throws if the extra is missing or is not a DeviceBean; lazy delays that until
     * initView first reads device.
     */
    private val device: DeviceBean by lazy {
        intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
    }
    override fun getToolBarTitle(): String {
        return getString(R.string.more_info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_base_more_info
    }

    override fun initView() {
        findViewById<CommonSettingItemView>(R.id.ll_device_model).setDescText(device.deviceModelName)
        // The row's label is the model_number string configured with the device category, so the
        // wording can differ per category; the IP row below does the same with device_ip.
        findViewById<CommonSettingItemView>(R.id.ll_device_model).setContentText(
            GlobalSwap.resConfig(R.string.model_number).configWith(DeviceUtil.getDeviceCategray(device))
        )
        findViewById<CommonSettingItemView>(R.id.ll_device_senumber).setDescText(device.userSn)
        findViewById<CommonSettingItemView>(R.id.ll_device_mcu_version).setDescText(
            device.mcuNumber
        )
        findViewById<CommonSettingItemView>(R.id.ll_device_mic).setDescText(device.macAddress)

        // The wired MAC row is shown only when the bean has a non-empty wired address; otherwise
        // it keeps the visibility set in the layout.
        if (!device.wiredMacAddress.isNullOrEmpty()) {
            findViewById<CommonSettingItemView>(R.id.ll_device_wired_mac).visibility = View.VISIBLE
            findViewById<CommonSettingItemView>(R.id.ll_device_wired_mac).setDescText(
                device.wiredMacAddress
            )
        }

        val ipCS = findViewById<CommonSettingItemView>(R.id.ll_device_ip)
        ipCS.setDescText(device.ip)
        ipCS.setContentText(
            GlobalSwap.resConfig(R.string.device_ip).configWith(DeviceUtil.getDeviceCategray(device))
        )


        // Shows the Countly analytics device id, or empty text when the Countly SDK has not been
        // initialized.
        findViewById<CommonSettingItemView>(R.id.ll_device_cid).setDescText(
            if (Countly.sharedInstance().isInitialized) Countly.sharedInstance().getDeviceID() else ""
        )
    }
}
