/*
 * Lets the user name a device found over Bluetooth before it joins the device's own access point.
 * The name field starts with a default built from the app name. An empty field shows an error and
 * disables Next. Pressing Next stores the name on the current bind item and in the local AP device
 * record. It then copies that device's serial, SSID and passwords into this activity's intent as
 * extras and hands the same intent to APSetPasswordActivity.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.blankj.rxbus.RxBus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class APSetDeviceNameActivity : BaseToolBarActivity() {
    companion object {
        fun start(context: Context, intent: Intent) {
            // The caller's intent is only retargeted, not rebuilt, so any extras it already
            // carries pass on to this screen.
            intent.setClass(context, APSetDeviceNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ap_set_device_name
    override fun clickBackButton(): Boolean = true

    override fun getToolBarTitle(): String? = null

    override fun initView() {
        super.initView()

        // The watcher is attached before the default name is set at the end of initView, so that
        // setText runs afterTextChanged once and sets the error and Next state from the start.
        findViewById<TextInputEditText>(R.id.et_device_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty or null text shows the invalid-name message; any other text sets the error
                // to an empty string instead.
                findViewById<TextInputLayout>(R.id.et_device_name_root).error = if (TextUtils.isEmpty(s)) {
                    getString(R.string.device_name_invalid_tips)
                } else {
                    ""
                }
                setNextButtonState()
            }
        })

        myToolBar.setLeftShowDrawable(false)

        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If mBindItem, its bleDevice or the deviceInfo is null, the matching steps are
                // skipped but the close event and the next screen still run. APSetPasswordActivity
                // then finds USERSN or another required extra missing and finishes at once.
                BleWifiManager.INSTANCE.mBindItem?.let { item ->
                    item.bleDevice?.let { bleDevice ->
                        bleDevice.deviceInfo?.let {
                            // The name is taken from the field at click time, so it is whatever
                            // the watcher last accepted as non-empty.
                            it.deviceName = findViewById<TextInputEditText>(R.id.et_device_name).text.toString()
                            APDeviceManager.INSTANCE.updateLocalApDeviceName(bleDevice.userSn, it.deviceName)
                        }
                        // These keys must match the ones APSetPasswordActivity.initView reads
                        // back.
                        intent.putExtra(
                            "USERSN",
                            bleDevice.userSn
                        )
                        intent.putExtra(
                            "DEVICE_SERIAL_NO",
                            bleDevice.deviceInfo?.serialNumber
                        )
                        intent.putExtra(
                            "WIFI_SSID",
                            bleDevice.apSSID
                        )
                        intent.putExtra(
                            "WIFI_PASSWORD",
                            bleDevice.apPassword
                        )
                        intent.putExtra(
                            "WIFI_SAVE_PASSWORD",
                            bleDevice.safePassword
                        )
                    }
                }

                // The close event is posted before the next screen starts, so only activities
                // already open receive it.
                RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                APSetPasswordActivity.start(this@APSetDeviceNameActivity, intent)
            }

        })

        findViewById<TextInputEditText>(R.id.et_device_name).setText(getString(R.string.device_default_name, AppUtils.getAppName()))
        findViewById<TextInputLayout>(R.id.et_device_name_root).hint = GlobalSwap.resConfig(R.string.device_name).configDevice()
    }

    private fun setNextButtonState() {
        // Next is enabled only while the name field has at least one character.
        findViewById<TextView>(R.id.tv_next).isEnabled = !TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.et_device_name).text)
    }

    override fun onResume() {
        super.onResume()
        // Checks the button again on every resume, in case the field changed while the screen was
        // in the background.
        setNextButtonState()
    }
}
