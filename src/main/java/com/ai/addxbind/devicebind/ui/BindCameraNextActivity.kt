/*
 * Shows reset instructions with key phrases highlighted and, in the cable AP bind flow, waits for
 * the device being bound to show up in a device search. Pressing next shows a loading dialog, arms
 * a five-second timeout and registers this activity as a DeviceSearcher listener. A scan result
 * whose deviceUserSn matches BleWifiManager's bind item moves the flow on through BindHelper,
 * while the timeout sends the user to BindCameraActivity instead. onCancel undoes the wait and
 * runs in both onStop and onDestroy. Outside the cable AP flow, next just closes the screen.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.google.android.material.checkbox.MaterialCheckBox

class BindCameraNextActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {
    /**
     * Fetched in onCreate and passed to BindHelper once a matching device is found.
     */
    private lateinit var deviceBindViewModel: DeviceBindViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar,"scan_sound_way")
        deviceBindViewModel = ViewModelHelper.get(
            DeviceBindViewModel::class.java,
            this
        )
        // LinkMovementMethod together with a transparent highlight lets spans in these texts take
        // touches without a colored press highlight.
        findViewById<TextView>(R.id.power_desc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.power_desc).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.power_desc).text = initSpan(R.string.double_click_power_button, R.string.change_net_device_power_des_key_point)

        findViewById<TextView>(R.id.plug_desc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.plug_desc).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.plug_desc).text = initSpan(R.string.long_press_reset_button, R.string.add_device_power_des_key_point)

        // Here the checkbox enables or disables the next button, so it cannot be pressed until the
        // user confirms hearing the voice.
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_next).isEnabled = isChecked
        }


        findViewById<TextView>(R.id.heard_scan_qr).setOnClickListener {
            val heardVoice = findViewById<MaterialCheckBox>(R.id.heard_voice)
            heardVoice.isChecked = heardVoice.isChecked.not()
        }


        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            when(ADDXBind.getBindType()){
                ADDXBind.BindType.CABLE_AP->{
                    // Without a bind item there is nothing to match scan results against, so the
                    // tap does nothing.
                    if(null != BleWifiManager.INSTANCE.mBindItem){
                        showLoadingDialog()
                        // Removing the runnable before posting keeps repeated taps from stacking
                        // several timeouts; the newest tap restarts the five seconds.
                        findViewById<TextView>(R.id.tv_next).removeCallbacks(timeoutRunnable)
                        findViewById<TextView>(R.id.tv_next).postDelayed(timeoutRunnable,5000L)
                        DeviceSearcher.get().clearAllDataAndRequest()
                        DeviceSearcher.get().addListener(this@BindCameraNextActivity)
                    }
                }
                else->{
                    this@BindCameraNextActivity.finish()
                }
            }
        }

        findViewById<TextView>(R.id.have_problem).setOnClickListener {
            intent.putExtra("connect_failed_desc", -2)
            OtherErrorActivity.start(this@BindCameraNextActivity, intent)
        }

    }

    /**
     * Leaving view cancels any pending wait, so neither the timeout nor a result jump fires while
     * the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        onCancel()
    }

    /**
     * Finds targetInt's text inside contentInt's text, ignoring case, and colors that range with
     * the theme color; if it is absent, the whole text is returned unstyled. Example: in "Press
     * and hold RESET" with the target "reset", start is 15 and the span covers 15 to 20.
     */
    private fun initSpan(contentInt:Int,targetInt: Int): SpannableString {
        val allString = getString(contentInt)
        val content = getString(targetInt)
        val start = allString.indexOf(content, 0, true)
        return if (start < 0){
            SpannableString(allString)
        }else{
            SpannableString(allString).apply {
                setSpan(ForegroundColorSpan(resources.getColor(R.color.theme_color)), start,start + content.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onCancel()
    }

    /**
     * Fires when no matching device has been reported within five seconds of tapping next.
     */
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
        BindCameraActivity.start(this@BindCameraNextActivity,intent)
    }

    /**
     * Can run more than once, as in onStop followed by onDestroy. Each step only removes the
     * dialog, listener or callback that may still be in place.
     */
    private fun onCancel() {
        dismissLoadingDialog()
        DeviceSearcher.get().removeListener(this)
        findViewById<TextView>(R.id.tv_next).removeCallbacks(timeoutRunnable)
    }

    /**
     * Both listener callbacks go through onSearchedData, so a match from either an incremental
     * change or a loaded batch ends the wait.
     */
    override fun onChange(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        onSearchedData(data)
    }

    override fun clickBackButton(): Boolean {
        // In the cable AP flow, back opens BindCameraActivity and reports the press as handled,
        // instead of the default back behavior.
        if (ADDXBind.isInCableAPBindFlow()){
            BindCameraActivity.start(this@BindCameraNextActivity,intent)
            return true
        }
        return super.clickBackButton()
    }

    /**
     * Ignores null data and any device whose deviceUserSn differs from the bind item's. On a
     * match, the scan data becomes the current item before the bind flow starts. The listener and
     * timeout are then removed, so later results and the timeout no longer act on this wait.
     */
    private fun onSearchedData(scanData: DeviceSearcher.ScanData?) {
        scanData?.apply {
            if (BleWifiManager.INSTANCE.mBindItem?.deviceUserSn == scanData.deviceUserSn){
                BleWifiManager.INSTANCE.currentItem = scanData
                BindHelper.jumpToBindFlow(
                    this@BindCameraNextActivity,
                    scanData,
                    deviceBindViewModel
                )
                DeviceSearcher.get().removeListener(this@BindCameraNextActivity)
                findViewById<TextView>(R.id.tv_next).removeCallbacks(timeoutRunnable)
            }
        }
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData?) {
        onSearchedData(data)
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    companion object{
        @JvmStatic
        fun start(context: Context,intent: Intent){
            // Reuses the caller's intent with a new target class, so its extras carry over to this
            // screen.
            intent.setClass(context, BindCameraNextActivity::class.java)
            context.startActivity(intent)
        }
    }

}
