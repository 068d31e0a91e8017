// The connecting page of the add-camera flow. In the Bluetooth flows it first hands the camera the
// bind message over Bluetooth; then it asks the cloud every 3 s whether the camera has bound itself
// with the operation, and moves on to naming the camera once it has. After 2 minutes (or when
// opened for a failure) it shows the failed state, with retry and help.
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.alibaba.fastjson.JSONObject
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelHelper

class ConnResultActivity : BaseToolBarActivity() {

    companion object {
        private const val EXTRA_OPERATION_ID = "EXTRA_OPERATION_ID"
        private const val EXTRA_FAILED = "EXTRA_FAILED"
        private const val EXTRA_TIMEOUT = "EXTRA_TIMEOUT"
        /**
         * The pause between one answer from the cloud and the next ask. The asks are chained
         * rather than timed, so a slow answer pushes every later ask back.
         */
        private const val CHECK_INTERVAL_MS = 3000L
        /**
         * 120 * 1000 = 120 000 ms, which is 2 minutes, counted from the latest startChecking call.
         */
        private const val TIMEOUT_MS = 120 * 1000L
        /** The failure kind ScanQrCodeOtherActivity reports: the camera did not connect. */
        private const val FAILED_CONNECT = 1

        /** Connects the camera with the operation (ids joined by commas); intent's extras go along. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, operationId: String, intent: Intent? = null) {
            val next = Intent(context, ConnResultActivity::class.java)
            // The caller's extras are copied first, so the operation id and failed flag set below
            // replace any extras of the same name that it carried.
            intent?.extras?.let { next.putExtras(it) }
            next.putExtra(EXTRA_OPERATION_ID, operationId)
            // Set explicitly so that a failed flag arriving in the copied extras cannot open a new
            // attempt in the failed state.
            next.putExtra(EXTRA_FAILED, false)
            context.startActivity(next)
        }

        /** Opens the page in its failed state; isTimeout: the camera did not bind in time. */
        @JvmStatic
        fun startFailedPage(context: Context, operationId: String?, isTimeout: Boolean) {
            val next = Intent(context, ConnResultActivity::class.java)
            // May be null. The page then opens failed anyway, and the help button falls back to
            // DeviceViewModel.sBindCode.
            next.putExtra(EXTRA_OPERATION_ID, operationId)
            next.putExtra(EXTRA_FAILED, true)
            next.putExtra(EXTRA_TIMEOUT, isTimeout)
            context.startActivity(next)
        }
    }

    private lateinit var mBindViewModel: DeviceBindViewModel
    private var mOperationId: String? = null
    /**
     * True only between startChecking and stopChecking. The observer ignores results outside that
     * window, so a result arriving before the send or after a failure neither moves on nor
     * restarts the asks.
     */
    private var mChecking = false

    /**
     * Makes one ask and does nothing without an operation id. The observer posts the next ask, not
     * this runnable.
     */
    private val mCheckRunnable = Runnable { mOperationId?.let { mBindViewModel.checkBindResult(it) } }
    /**
     * Fires once, TIMEOUT_MS after checking starts, unless stopChecking removes it first.
     */
    private val mTimeoutRunnable = Runnable { showFailed(true) }

    override fun getLayoutId(): Int = R.layout.activity_bindflow_conn_result

    override fun getToolBarTitle(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "connecting")
        mOperationId = intent.getStringExtra(EXTRA_OPERATION_ID)
        mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        mBindViewModel.mBindResultData.observe(this, Observer { result ->
            if (!mChecking || result == null) return@Observer
            // A success counts only with a serial number. A success without one is handled like
            // "not yet" and is asked again.
            if (result.first == DeviceBindViewModel.BindState.SUCCESS && result.second?.serialNumber != null) {
                onBound(result.second.serialNumber)
            } else {
                // If the camera is not bound yet, the page asks again after 3 s. For example, when
                // the fifth answer is the bound one, about 4 × 3 s = 12 s pass on top of the
                // answer times.
                mBaseMainHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MS)
            }
        })
        // Retry only closes this page, which returns to the flow's previous screen.
        findViewById<TextView>(R.id.conn_retry).setOnClickListener { finish() }
        findViewById<TextView>(R.id.conn_help).setOnClickListener {
            // Uses the flow's bind code when this page has no operation id.
            ScanQrCodeOtherActivity.startWhenConnectFailed(
                this, FAILED_CONNECT, mOperationId ?: DeviceViewModel.sBindCode, "addCamera_connecting_show"
            )
        }
        findViewById<TextView>(R.id.conn_use_cable).setOnClickListener {
            // Acts only while a Bluetooth bind item is held; otherwise the tap does nothing.
            BleWifiManager.INSTANCE.mBindItem?.let {
                BindHelper.jumpToCableAndWirelessBindFlow(this, it, mBindViewModel)
            }
        }
        // The page fails at once on an explicit failure or when there is no operation id to ask
        // about. The timeout wording comes only from startFailedPage.
        if (intent.getBooleanExtra(EXTRA_FAILED, false) || mOperationId.isNullOrEmpty()) {
            showFailed(intent.getBooleanExtra(EXTRA_TIMEOUT, false))
        } else {
            showConnecting()
            // Runs after showConnecting, so the status text it sets is not overwritten.
            sendToCameraIfNeed()
        }
    }

    private fun showConnecting() {
        findViewById<View>(R.id.conn_connecting).visibility = View.VISIBLE
        findViewById<View>(R.id.conn_failed).visibility = View.GONE
        findViewById<TextView>(R.id.conn_state).setText(R.string.bindflow_connecting)
    }

    /** In the Bluetooth flows the camera first gets the bind message; the QR flows skip this. */
    private fun sendToCameraIfNeed() {
        val item = BleWifiManager.INSTANCE.mBindItem
        val message = BleWifiManager.INSTANCE.message
        val bluetooth = ADDXBind.getBindType() == ADDXBind.BindType.WIFI_AP || ADDXBind.getBindType() == ADDXBind.BindType.CABLE_AP
        // Other bind types, or a missing item or message, go straight to asking the cloud.
        if (!bluetooth || item == null || message.isNullOrEmpty()) {
            startChecking()
            return
        }
        findViewById<TextView>(R.id.conn_state).setText(R.string.bindflow_sending_to_camera)
        BleWifiManager.INSTANCE.sendBindMessage(this, item, message, object : BleWifiManager.Callback {
            override fun onSuccess(reply: JSONObject) {
                // Cleared once the camera has taken the message, so a later pass through this
                // method goes straight to checking instead of sending it again.
                BleWifiManager.INSTANCE.message = null
                findViewById<TextView>(R.id.conn_state).setText(R.string.bindflow_connecting)
                startChecking()
            }

            override fun onFailed(reason: String) {
                LogUtils.w(TAG, "camera did not take the bind message: $reason")
                // Not a timeout, so the "connect failed" text appears. No asks were started.
                showFailed(false)
            }
        })
    }

    private fun startChecking() {
        mChecking = true
        // Removing the timer before posting it means repeated calls leave one timer, not several.
        mBaseMainHandler.removeCallbacks(mTimeoutRunnable)
        mBaseMainHandler.postDelayed(mTimeoutRunnable, TIMEOUT_MS)
        // The first ask happens immediately rather than after 3 s.
        mCheckRunnable.run()
    }

    private fun stopChecking() {
        mChecking = false
        // Removing both pending callbacks stops a queued ask or timeout from firing after success,
        // failure or destroy.
        mBaseMainHandler.removeCallbacks(mCheckRunnable)
        mBaseMainHandler.removeCallbacks(mTimeoutRunnable)
    }

    private fun onBound(serialNumber: String) {
        stopChecking()
        LogUtils.d(TAG, "camera $serialNumber bound")
        ADDXBind.setMSN(serialNumber)
        // Copies this page's intent, so the extras from start() travel on to the naming page
        // together with the serial number.
        val next = Intent(intent)
        next.setClass(this, SetDeviceNameActivity::class.java)
        next.putExtra("DEVICE_SERIAL_NO", serialNumber)
        startActivity(next)
        finish()
    }

    private fun showFailed(isTimeout: Boolean) {
        stopChecking()
        // Also cancels a Bluetooth send still in progress, for example when the timeout fires.
        BleWifiManager.INSTANCE.cancel()
        findViewById<View>(R.id.conn_connecting).visibility = View.GONE
        findViewById<View>(R.id.conn_failed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.conn_failed_text).setText(
            if (isTimeout) R.string.bindflow_connect_timeout else R.string.bindflow_connect_failed
        )
        val item = BleWifiManager.INSTANCE.mBindItem
        // The cable option is offered only for an item that supports cable, and only outside the
        // cable AP flow.
        findViewById<View>(R.id.conn_use_cable).visibility =
            if (item != null && item.supportCable() && !ADDXBind.isInCableAPBindFlow()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Pending asks and the timer are removed so they cannot run against a destroyed page.
        stopChecking()
        BleWifiManager.INSTANCE.cancel()
        super.onDestroy()
    }
}
