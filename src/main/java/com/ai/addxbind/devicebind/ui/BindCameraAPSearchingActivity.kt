// Hotspot (AP) flow: looks for the camera in hotspot mode over Bluetooth LE, reads its hotspot
// details from it, keeps it in the phone's list of hotspot cameras and goes on to naming it. After
// a minute without a camera it offers to search again or the troubleshooting page.
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.alibaba.fastjson.JSONObject
import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

/**
 * The shared DeviceSearcher pushes scan results here between search() and stop(). mReading keeps
 * it to one Bluetooth read of a camera at a time.
 */
class BindCameraAPSearchingActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {

    companion object {
        /**
         * 60 * 1000 = 60000 ms. The not-found view appears if nothing has reached onFound by then,
         * even during a read, because only stop() removes the timer.
         */
        private const val SEARCH_TIMEOUT_MS = 60 * 1000L

        @JvmStatic
        fun start(context: Context, intent: Intent) {
            // The caller's intent is reused with its extras, and it is handed on unchanged to the
            // naming and troubleshooting pages.
            intent.setClass(context, BindCameraAPSearchingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mReading = false
    /**
     * Held in a field so that the same instance can be removed from the handler. A fresh lambda
     * could never be cancelled.
     */
    private val mTimeoutRunnable = Runnable { showNotFound() }

    override fun getLayoutId(): Int = R.layout.activity_bindflow_ap_searching

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "ap_searching")
        findViewById<TextView>(R.id.search_again).setOnClickListener { search() }
        findViewById<TextView>(R.id.have_problem).setOnClickListener {
            BindCameraNextActivity.start(this, intent)
        }
        // Any event with this tag finishes the page, so a later step can close the whole hotspot
        // flow. The subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop() in onStop, so returning from a later page starts a fresh search with
        // a fresh one-minute timer.
        search()
    }

    override fun onStop() {
        super.onStop()
        stop()
    }

    override fun onDestroy() {
        stop()
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun search() {
        // Reset here so that a new search can read a camera even if an earlier read never called
        // back.
        mReading = false
        findViewById<View>(R.id.searching).visibility = View.VISIBLE
        findViewById<View>(R.id.not_found).visibility = View.GONE
        findViewById<TextView>(R.id.search_tip).setText(R.string.bindflow_searching)
        // Removing before posting leaves at most one timer pending, so tapping search again
        // restarts the full minute instead of stacking timers.
        mBaseMainHandler.removeCallbacks(mTimeoutRunnable)
        mBaseMainHandler.postDelayed(mTimeoutRunnable, SEARCH_TIMEOUT_MS)
        DeviceSearcher.get().clearAllDataAndRequest()
        DeviceSearcher.get().addListener(this)
    }

    private fun stop() {
        mBaseMainHandler.removeCallbacks(mTimeoutRunnable)
        DeviceSearcher.get().removeListener(this)
        // Cancels any hotspot read that readCamera started.
        BleWifiManager.INSTANCE.cancel()
    }

    private fun showNotFound() {
        stop()
        findViewById<View>(R.id.searching).visibility = View.GONE
        findViewById<View>(R.id.not_found).visibility = View.VISIBLE
        findViewById<TextView>(R.id.search_tip).setText(R.string.bindflow_ap_not_found)
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData?) {
        // Only hotspot-mode cameras are read, and only while no read is running. The first match
        // wins, and later results are ignored until that read fails.
        if (data != null && data.isApMode && !mReading) {
            readCamera(data)
        }
    }

    override fun onChange(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        // Changes go through the same check, so a listed camera that later reports hotspot mode is
        // picked up too.
        onLoadedInfo(list, data)
    }

    private fun readCamera(data: DeviceSearcher.ScanData) {
        mReading = true
        findViewById<TextView>(R.id.search_tip).setText(R.string.bindflow_reading_camera)
        BleWifiManager.INSTANCE.readApInfo(this, data, object : BleWifiManager.Callback {
            override fun onSuccess(reply: JSONObject) {
                val ble = data.bleDevice
                // The reply itself is not used. Success means the scanned device now holds both a
                // hotspot SSID and a serial number; otherwise mReading is cleared so that the next
                // scan result can be tried.
                if (ble?.apSSID.isNullOrEmpty() || ble?.deviceInfo?.serialNumber.isNullOrEmpty()) {
                    LogUtils.w(TAG, "camera sent no hotspot details")
                    mReading = false
                    return
                }
                onFound(data)
            }

            override fun onFailed(reason: String) {
                // A failed read frees the page for the next result, while the one-minute timer
                // keeps running.
                mReading = false
            }
        })
    }

    private fun onFound(data: DeviceSearcher.ScanData) {
        // Stopping first cancels the timer, so the not-found view cannot appear after the flow has
        // moved on.
        stop()
        val ble = data.bleDevice!!
        val device = DeviceBean()
        // Values read from the camera take priority. The scan's own userSn and name are used only
        // where the camera sent none.
        device.userSn = ble.userSn ?: data.deviceUserSn
        device.serialNumber = ble.deviceInfo!!.serialNumber
        device.deviceName = ble.deviceInfo!!.deviceName ?: data.deviceName
        device.icon = data.deviceIconUrl
        device.apDeviceSSID = ble.apSSID
        device.apDeviceSSIDPassword = ble.apPassword
        if (ble.userSn == null) {
            // Writes the fallback userSn back onto the scanned device, so steps that read the
            // current item see the same value.
            ble.userSn = device.userSn
        }
        // The camera is saved locally and set as the current item before the naming page opens, so
        // that page works on this camera.
        APDeviceManager.INSTANCE.addLocalApDevice(device)
        BleWifiManager.INSTANCE.setCurrentItem(data)
        APSetDeviceNameActivity.start(this, intent)
    }
}
