/*
 * Shows an advanced settings screen for one device and routes taps on its three rows to other
 * screens. The device arrives as a serializable "DEVICE_BEAN" extra and is read in
 * doBeforeSetContentView, before initView and the click handlers use it. initView shows or hides
 * each row from the device's role, state and feature flags. Each tap is refused with a toast while
 * firmware is updating. An Int received on the RxBus tag "mCurrent" is kept and passed on to the
 * encode-switch screen.
 */
package com.ai.addxsettings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_device_senior_setting.*
import java.io.Serializable

class DeviceSeniorSettingActivity : BaseToolBarActivity(), View.OnClickListener {
    /**
     * Lazy, so it is built only when a forced-OTA tap first needs it, after device has been
     * assigned; touching it earlier would hit the uninitialized lateinit.
     */
    val deviceSettingHelper by lazy {
        DeviceSettingHelper(
            device,
            this,
            null
        )
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.advanced_info)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_senior_setting
    }

    lateinit var device: DeviceBean

    /**
     * Last value received on the RxBus "mCurrent" tag; stays 0 until an event arrives.
     */
    var mCurrent: Int = 0

    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        // Throws if the extra is missing or is not a DeviceBean, so callers must always supply it.
        device = (intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean)!!
    }

    override fun initView() {
        super.initView()
        // Visibility is set only for admins; for other users the row keeps its layout default.
        if (device.isAdmin()) {
            rl_anti_flicker!!.visibility = if (device.isAntiflickerSupport()) View.VISIBLE else View.GONE
        }

        // Sleeping or offline gives GONE; otherwise an admin whose device supports mirror flip
        // gives VISIBLE; every other case gives GONE.
        setup_set.visibility = if (device.isDeviceSleep() || device.isDeviceOffline()) View.GONE else if (device.isAdmin()) if (device.isDeviceSupportMirrorFlip()) View.VISIBLE else View.GONE else View.GONE

        // A null flag hides the row, true shows it and false hides it.
        if (device.getShowCodecChange() == null) {
            rl_AV_linkage.visibility = View.GONE
        } else {
            rl_AV_linkage.visibility =
                if (device.getShowCodecChange() ?: false) View.VISIBLE else View.GONE
        }
    }

    override fun addListeners() {
        rl_anti_flicker!!.setOnClickListener(this)
        setup_set.setOnClickListener(this)
        rl_AV_linkage.setOnClickListener(this)

        RxBus.getDefault().subscribe(this, "mCurrent", object : RxBus.Callback<Int>() {
            override fun onEvent(current: Int?) {
                // A null event would throw here.
                mCurrent = current!!
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_anti_flicker -> {
                if (device.isFirmwareUpdateing()) {
                    ToastUtils.showShort(R.string.fireware_is_updating)
                    return
                }
                toAntiFlickerActivity(context, device)
            }
            R.id.setup_set -> {
                if (device.isFirmwareUpdateing()) {
                    ToastUtils.showShort(R.string.fireware_is_updating)
                    return
                }
                // A forced OTA takes precedence over opening setup: admins go to version info and
                // other users get a dialog.
                if (device.needForceOta()) {
                    if (device.isAdmin()) {
                        deviceSettingHelper.toDeviceVersionInfo(context, device)
                    } else {
                        deviceSettingHelper.showNeedAdminOtaDialog()
                    }
                    return
                }

                startActivity(Intent(context, SetupActivity::class.java).apply {
                    putExtra("DEVICE_BEAN", device as Serializable)
                })
            }
            R.id.rl_AV_linkage -> {
                if (device.isFirmwareUpdateing()) {
                    ToastUtils.showShort(R.string.fireware_is_updating)
                    return
                }
                toSwitchEncodeActivity(context, device, mCurrent)
            }
        }
    }


    /**
     * Both launchers put the device under "DEVICE_BEAN", the key this activity itself reads.
     */
    fun toAntiFlickerActivity(context: Context, device: DeviceBean) {
        context.startActivity(Intent(context, AntiFlickerActivity::class.java).apply {
            putExtra("DEVICE_BEAN", device as Serializable)
        })
    }

    fun toSwitchEncodeActivity(context: Context, device: DeviceBean, current: Int) {
        context.startActivity(Intent(context, SwitchEncodeActivity::class.java).apply {
            putExtra("DEVICE_BEAN", device as Serializable)
            putExtra("mCurrent", mCurrent)

        })
    }


}
