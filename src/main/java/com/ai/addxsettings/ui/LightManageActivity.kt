/*
 * Shows and edits a device's light settings: night vision on or off, its sensitivity, infrared or
 * white-light night mode, white-light flashing and the recording indicator lamp. initView tags
 * each setting row with a key string. Each user change builds a UserConfigBean holding the serial
 * number and only the changed field, then sends it with that row's key through
 * deviceConfigViewModel.setDeviceConfig. setConfigLiveData reports back the key and a state, which
 * toggles that row's loading spinner. On success config is first replaced by cacheConfig and
 * updateUi redraws every row; on error updateUi redraws from the unchanged config, so the edit is
 * visually undone.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import java.io.Serializable
import java.util.HashMap

/**
 * Serves as the single checked-change listener for the flash, indicator lamp and night vision
 * switches, and tells them apart by the id of the switch's grandparent view.
 */
class LightManageActivity : BaseDeviceConfigActivity(), CompoundButton.OnCheckedChangeListener {
    override fun getToolBarTitle(): String {
        return getString(R.string.light_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_light_manage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The tags set here are the keys sent with each request, and showLoadingWithKey later uses
     * them to find the row again. They are assigned before super.initView().
     */
    override fun initView() {
        findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).tag =
            "KEY_NIGHT_SENSITIVITY"
        findViewById<CommonSettingItemView>(R.id.switch_night_version).tag =
            "KEY_NEED_NIGHT_VISION"
        findViewById<CommonSettingItemView>(R.id.config_night_mode).tag = "KEY_NIGHT_MODE"
        findViewById<CommonSettingItemView>(R.id.item_flash_state).tag = "KEY_FLASH_ENABLE"
        // Devices without light support lose the flash container, flash switch and white-flash
        // text; setFlashTvIfSupport skips the same case.
        if (!device!!.isSupportLight) {
            findViewById<LinearLayout>(R.id.ll_flash_container).visibility = View.GONE
            findViewById<CommonSettingItemView>(R.id.item_flash_state).visibility = View.GONE
            findViewById<TextView>(R.id.tv_white_flash).visibility = View.GONE
        }
        setFlashTvIfSupport()
        findViewById<TextView>(R.id.record_Indicate_light_tip).text = GlobalSwap.resConfig(R.string.indicator_des)
            .configWith(DeviceUtil.getDeviceCategray(device))
        findViewById<CommonSettingItemView>(R.id.record_Indicate_light).tag = "KEY_RECORD_LIGHT_SET"
        super.initView()
        findViewById<TextView>(R.id.tv_night_version_tips).text = GlobalSwap.resConfig(R.string.night_version_tips)
            .configWith(DeviceUtil.getDeviceCategray(device))

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends recLamp as 1 or 0 from the switch's current state. It runs from onCheckedChanged after
     * the switch has already flipped, so the value sent is the new state.
     */
    private fun toRequestRecordLightSetting() {
        run {
            val userConfigBean = UserConfigBean()
            userConfigBean.serialNumber = device!!.serialNumber
            userConfigBean.recLamp = if (findViewById<CommonSettingItemView>(R.id.record_Indicate_light).switchCheck) 1 else 0
            deviceConfigViewModel.setDeviceConfig(
                findViewById<CommonSettingItemView>(R.id.record_Indicate_light).tag as String,
                userConfigBean
            )
        }
    }

    private fun setFlashTvIfSupport() {
        if (!device!!.isSupportLight) return
        findViewById<TextView>(R.id.tv_white_flash).text = GlobalSwap.resConfig(R.string.camera_white_tips)
            .configDevice()
    }

    /**
     * Searches under R.id.container for the row whose tag equals key and sets its loading state to
     * 1 (shown) or 0 (hidden). The key must be one of the tags assigned in initView, or no row is
     * found.
     */
    private fun showLoadingWithKey(key: String, showLoading: Boolean) {
        findViewById<View>(R.id.container).findViewWithTag<CommonSettingItemView>(key)
            .setLoadingState(
                if (showLoading) 1 else 0
            )
    }

    override fun addListeners() {
        super.addListeners()

        // Opens motion detection with request code 100. onActivityResult reloads cacheConfig for
        // that code whatever the result code is.
        findViewById<CommonSettingItemView>(R.id.cc_to_star_motion).setOnClickListener {
            val intent = Intent(this, MotionDetectionActivity::class.java)
            intent.putExtra("DEVICE_BEAN", device as Serializable)
            startActivityForResult(intent, 100)
        }
        findViewById<CommonSettingItemView>(R.id.record_Indicate_light).setOnCheckedChangeListener(this)
        findViewById<CommonSettingItemView>(R.id.item_flash_state).setOnCheckedChangeListener(this)
        findViewById<CommonSettingItemView>(R.id.switch_night_version).setOnCheckedChangeListener(this)
        // The description map is keyed by the same display strings as the two choices, so each
        // choice shows its own description.
        findViewById<CommonSettingItemView>(R.id.config_night_mode).setOnClickListener { v: View ->
            val descMap = HashMap<String, String>()
            descMap[getString(R.string.night_mode_red)] = getString(R.string.infrared_des)
            descMap[getString(R.string.night_mode_white)] = getString(R.string.whitelight_des)
            CommonBottomDialog.Builder(this@LightManageActivity)
                .displayedValues(
                    arrayOf<String?>(
                        getString(R.string.night_mode_red),
                        getString(R.string.night_mode_white)
                    )
                )
                .subDisplayedValues(descMap)
                .itemClick(object : CommonBottomDialog.OnItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        // Choosing the value already shown sends nothing. Otherwise descText is
                        // updated first, because setNightMode reads the choice back from descText.
                        if (value == findViewById<CommonSettingItemView>(R.id.config_night_mode).descText) return
                        findViewById<CommonSettingItemView>(R.id.config_night_mode).descText = value
                        setNightMode()
                    }
                })
                .show(v)
        }
        // Same pattern as the night mode dialog: descText must be set before setNightSensitivity
        // reads it, and the chosen label is also passed to statisticValue.
        findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).setOnClickListener { v: View ->
            CommonBottomDialog.Builder(this@LightManageActivity)
                .displayedValues(arrayOf<String?>(getString(R.string.high), getString(R.string.medium), getString(R.string.low)))
                .itemClick(object : CommonBottomDialog.OnItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        if (value == findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).descText) return
                        findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).descText = value
                        setNightSensitivity()
                        statisticValue("device_night_params", value)
                    }
                })
                .show(v)
        }

        // Each emission pairs a request key with its state. A null state is ignored. For LOADING,
        // ERROR, NET_ERROR and SUCCESS the key is force-unwrapped, so those emissions must carry a
        // key.
        deviceConfigViewModel.setConfigLiveData.observe(this, Observer<Pair<String?, RxViewModel.State?>> { stringStatePair: Pair<String?, RxViewModel.State?> ->
            val state = stringStatePair.second
            val key = stringStatePair.first
            LogUtils.d(TAG, "setConfigLiveData========key:$key===state:$state")
            if (state == null) return@Observer
            when (state) {
                RxViewModel.State.LOADING -> {
                    showLoadingWithKey(key!!, true)
                }

                // Redrawing from the unchanged config puts a switch or label the user just changed
                // back to its saved value.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.network_error)
                    showLoadingWithKey(key!!, false)
                    updateUi()
                }

                RxViewModel.State.SUCCESS -> {
                    // Adopts cacheConfig before redrawing, so the UI reflects the saved change.
                    config = cacheConfig
                    showLoadingWithKey(key!!, false)
                    updateUi()
                }

                else -> {}
            }
        })
    }

    /**
     * True only when the device is online and not sleeping.
     */
    val isEnabled: Boolean
        get() = device!!.isDeviceOnLine && !device!!.isDeviceSleep

    /**
     * Does nothing until config is loaded. Every switchCheck set here is programmatic, so
     * onCheckedChanged ignores it and no request is sent.
     */
    override fun updateUi() {
        if (null == config) return

        // 白光闪烁
        findViewById<CommonSettingItemView>(R.id.item_flash_state).switchCheck = DeviceConfigHelp.isWhiteFlashOpen(config)

        // 夜视相关
        onNightVersionSwitcherChanged(DeviceConfigHelp.isNightVersionOpen(config))
        // Level 3 shows high, 1 shows low, and 2, null or any other value shows medium.
        findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).descText =
            sensitivityStr
        // The label comes from DeviceConfigHelp.isNightVersionOpen applied to nightVisionMode.
        // setNightMode sends 0 when the red label is chosen and 1 otherwise.
        findViewById<CommonSettingItemView>(R.id.config_night_mode).descText = getString(
            if (DeviceConfigHelp.isNightVersionOpen(config?.nightVisionMode)) R.string.night_mode_white
            else R.string.night_mode_red
        )
        //录像状态灯
        if (device!!.isSupportRecLamp) {
            findViewById<CommonSettingItemView>(R.id.record_Indicate_light).visibility = View.VISIBLE
            findViewById<TextView>(R.id.record_Indicate_light_tip).visibility = View.VISIBLE
            findViewById<CommonSettingItemView>(R.id.record_Indicate_light).setDescText(
                if (null != config && DeviceConfigHelp.isRecordIndicateLightOpen(config)) R.string.open_led
                else R.string.close_led
            )
        } else {
            findViewById<CommonSettingItemView>(R.id.record_Indicate_light).visibility = View.GONE
            findViewById<TextView>(R.id.record_Indicate_light_tip).visibility = View.GONE
        }
        LogUtils.d(
            TAG,
            "isRecordIndicateLightOpen====：" + DeviceConfigHelp.isRecordIndicateLightOpen(config)
        )
        // The switch state is set even when the row is hidden because the device lacks a recording
        // lamp.
        findViewById<CommonSettingItemView>(R.id.record_Indicate_light).switchCheck =
            DeviceConfigHelp.isRecordIndicateLightOpen(config)

        //运动检测和白光灯
        if (DeviceConfigHelp.isMotionDetectionOpen(config)) {
            // With motion detection on, the flash switch is usable and the shortcut row to motion
            // detection is hidden.
            findViewById<CommonSettingItemView>(R.id.item_flash_state).itemEnable = true
            findViewById<CommonSettingItemView>(R.id.cc_to_star_motion).visibility = View.GONE
            findViewById<View>(R.id.cc_to_start_sport_split).visibility = View.GONE
        } else {
            // With motion detection off, the flash switch is disabled and shown off locally,
            // without any request. The shortcut row appears so the user can turn motion detection
            // on.
            findViewById<CommonSettingItemView>(R.id.item_flash_state).setItemEnable(false) {}
            findViewById<CommonSettingItemView>(R.id.item_flash_state).switchCheck = false
            findViewById<CommonSettingItemView>(R.id.cc_to_star_motion).visibility = View.VISIBLE
            findViewById<View>(R.id.cc_to_start_sport_split).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                // Takes the config cached by the motion detection screen and redraws, so the flash
                // switch's enabled state follows any change made there.
                config = cacheConfig
                updateUi()
            }
        }
    }

    /**
     * Called from updateUi and directly from the user's toggle, so the dependent rows appear or
     * disappear before the request returns. The night mode row needs light support as well as
     * night vision on.
     */
    private fun onNightVersionSwitcherChanged(on: Boolean) {
        findViewById<CommonSettingItemView>(R.id.switch_night_version).switchCheck = on
        if (on) {
            findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).visibility = View.VISIBLE
            if (device!!.isSupportLight) {
                findViewById<CommonSettingItemView>(R.id.config_night_mode).visibility = View.VISIBLE
            } else {
                findViewById<CommonSettingItemView>(R.id.config_night_mode).visibility = View.GONE
            }
        } else {
            findViewById<CommonSettingItemView>(R.id.config_night_mode).visibility = View.GONE
            findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).visibility = View.GONE
        }
    }

    private val sensitivityStr: String
        get() {
            return getSensitivityByLevel(config?.nightThresholdLevel)
        }

    /**
     * Maps a stored threshold level to a label. Example: level 1 gives low, level 5 gives medium.
     * setNightSensitivity maps labels back as high to 3, low to 1 and anything else to 2.
     */
    private fun getSensitivityByLevel(nightThresholdLevel: Int?): String {
        return if (nightThresholdLevel == null) {
            getString(R.string.medium)
        } else if (nightThresholdLevel == 1) {
            getString(R.string.low)
        } else if (nightThresholdLevel == 2) {
            getString(R.string.medium)
        } else if (nightThresholdLevel == 3) {
            getString(R.string.high)
        } else {
            getString(R.string.medium)
        }
    }

    /**
     * Sends whiteLightScintillation as 1 or 0 from the switch, which already holds the user's new
     * state.
     */
    private fun setFlashEnable() {
        val userConfigBean = UserConfigBean()
        userConfigBean.serialNumber = device!!.serialNumber
        userConfigBean.whiteLightScintillation = if (findViewById<CommonSettingItemView>(R.id.item_flash_state).switchCheck) 1 else 0
        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(R.id.item_flash_state).tag as String,
            userConfigBean
        )
    }

    /**
     * Only switches the user actually pressed pass this check, which keeps programmatic changes
     * from updateUi from sending requests.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        when ((buttonView.parent.parent as View).id) {
            R.id.item_flash_state -> {
                // A disabled flash switch, meaning motion detection is off, is flipped back off
                // locally and nothing is sent.
                if (!findViewById<CommonSettingItemView>(R.id.item_flash_state).itemEnable) {
                    findViewById<CommonSettingItemView>(R.id.item_flash_state).switchCheck = false
                } else {
                    setFlashEnable()
                }
            }

            R.id.record_Indicate_light -> {
                toRequestRecordLightSetting()
            }

            else -> {
                if (!buttonView.isPressed) return
                // This branch is reached by switch_night_version, the only other row registered
                // with this listener. Its dependent rows update first, then the request is sent,
                // then the change is recorded for statistics.
                onNightVersionSwitcherChanged(isChecked)
                setNightEnable()
                statisticSwitch("device_night", isChecked)
            }
        }
    }

    /**
     * Converts the shown label to a level: high gives 3, low gives 1, medium or any other text
     * gives 2. The request goes under the sensitivity row's key.
     */
    internal fun setNightSensitivity() {
        val userConfigBean = UserConfigBean()
        userConfigBean.serialNumber = device!!.serialNumber
        val protocol = findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).descText
        if (protocol == getString(R.string.high)) {
            userConfigBean.nightThresholdLevel = 3
        } else if (protocol == getString(R.string.low)) {
            userConfigBean.nightThresholdLevel = 1
        } else {
            userConfigBean.nightThresholdLevel = 2
        }
        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).tag as String,
            userConfigBean
        )
    }

    /**
     * Sends needNightVision together with the threshold derived from the current sensitivity
     * label, using the same mapping as setNightSensitivity. The request uses the night vision
     * switch's key, so that row shows the loading state.
     */
    private fun setNightEnable() {
        val userConfigBean = UserConfigBean()
        userConfigBean.serialNumber = device!!.serialNumber
        userConfigBean.needNightVision = if (findViewById<CommonSettingItemView>(R.id.switch_night_version).switchCheck) 1 else 0
        val protocolNight =
            findViewById<CommonSettingItemView>(R.id.rl_night_version_duration).descText
        if (protocolNight == getString(R.string.high)) {
            userConfigBean.nightThresholdLevel = 3
        } else if (protocolNight == getString(R.string.low)) {
            userConfigBean.nightThresholdLevel = 1
        } else {
            userConfigBean.nightThresholdLevel = 2
        }
        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(R.id.switch_night_version).tag as String,
            userConfigBean
        )
    }

    /**
     * Sends nightVisionMode 0 when the row shows the infrared label and 1 for any other label.
     */
    internal fun setNightMode() {
        val userConfigBean = UserConfigBean()
        userConfigBean.serialNumber = device!!.serialNumber
        val selectedValue = getString(R.string.night_mode_red)
        userConfigBean.nightVisionMode =
            if (selectedValue == findViewById<CommonSettingItemView>(R.id.config_night_mode).descText) 0 else 1
        deviceConfigViewModel.setDeviceConfig(
            findViewById<CommonSettingItemView>(R.id.config_night_mode).tag as String,
            userConfigBean
        )
    }
}
