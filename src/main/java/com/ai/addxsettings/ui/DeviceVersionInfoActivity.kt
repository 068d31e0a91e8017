// Firmware page of a device: its firmware and MCU versions, whether a newer firmware is there, and for the
// admin the update: started on the server (DeviceClicent.startOta), then its progress is polled every
// 3 s until the device reports it installed, failed or timed out. startNeedOtaCheck opens the page and
// offers the update at once when one is there.
package com.ai.addxsettings.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceClicent
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.model.OtaStateResponse
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.blankj.rxbus.RxBus
import java.io.Serializable

/**
 * mUpdating is the page's only update state: startPolling sets it, finishUpdate clears it, and
 * showState draws from it together with firmwareStatus.
 */
class DeviceVersionInfoActivity : BaseToolBarActivity() {

    companion object {
        /**
         * Set only by startNeedOtaCheck; it makes addListeners offer the update right away.
         */
        private const val EXTRA_NEED_OTA_CHECK = "NEED_OTA_CHECK"
        /**
         * Delay between progress queries while an update runs.
         */
        private const val POLL_MS = 3000L

        @JvmStatic
        fun start(context: Context, device: DeviceBean) {
            context.startActivity(intent(context, device, false))
        }

        /** Opens the page and offers the firmware update at once when the device has one. */
        @JvmStatic
        fun startNeedOtaCheck(context: Context, device: DeviceBean) {
            context.startActivity(intent(context, device, true))
        }

        private fun intent(context: Context, device: DeviceBean, check: Boolean): Intent {
            val intent = Intent(context, DeviceVersionInfoActivity::class.java)
            intent.putExtra("DEVICE_BEAN", device as Serializable)
            intent.putExtra(EXTRA_NEED_OTA_CHECK, check)
            return intent
        }
    }

    private lateinit var device: DeviceBean
    /**
     * The status request currently running, cancelled in onDestroy.
     */
    private var mPolling: IDeviceClient.RequestCancelble? = null
    private var mUpdating = false
    /**
     * Posted on the main handler to send the next status query, and removed in onDestroy.
     */
    private val mPoll = Runnable { checkOtaStatus() }

    override fun getToolBarTitle(): String = getString(R.string.firmware_version)

    override fun getLayoutId(): Int = R.layout.activity_device_version_info

    override fun initView() {
        super.initView()
        // Without the extra an empty bean is used, so the lateinit field is always set.
        device = intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean ?: DeviceBean()
        findViewById<CommonSettingItemView>(R.id.item_firmware_version).apply {
            setContentText(getString(R.string.firmware_version))
            // Shows displayGitSha, else firmwareId, else nothing.
            setDescText(device.displayGitSha ?: device.firmwareId ?: "")
            setArrowVisible(View.GONE)
        }
        findViewById<CommonSettingItemView>(R.id.item_mcu_version).apply {
            setContentText(getString(R.string.mcu_version))
            setDescText(device.mcuNumber ?: "")
            setArrowVisible(View.GONE)
            // The MCU row shows only when the device reports an MCU number.
            visibility = if (device.mcuNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_update).setOnClickListener { confirmUpdate() }
        showState()
    }

    override fun addListeners() {
        super.addListeners()
        // A device already updating resumes polling instead of being offered a new update.
        if (device.isFirmwareUpdateing) {
            startPolling()
        } else if (intent.getBooleanExtra(EXTRA_NEED_OTA_CHECK, false) && hasUpdate()) {
            confirmUpdate()
        }
    }

    private fun hasUpdate(): Boolean =
        device.firmwareStatus and (DeviceBean.FIRMWARE_NEW_VERSION or DeviceBean.FIRMWARE_FORCE_UPDATE) != 0

    private fun showState() {
        val stateText = findViewById<TextView>(R.id.tv_ota_state)
        val update = findViewById<TextView>(R.id.tv_update)
        when {
            mUpdating -> {
                stateText.setText(R.string.fireware_is_updating)
                update.visibility = View.GONE
            }
            hasUpdate() -> {
                stateText.setText(R.string.new_firmware_available)
                // Non-admins get no button and a text saying an admin must update.
                update.visibility = if (device.isAdmin) View.VISIBLE else View.GONE
                if (!device.isAdmin) stateText.text = GlobalSwap.resConfig(R.string.need_admin_ota).configDevice()
            }
            else -> {
                stateText.setText(R.string.firmware_is_latest)
                update.visibility = View.GONE
            }
        }
    }

    private fun confirmUpdate() {
        // Same rule as the button: only the admin of an online device can start the update.
        if (!device.isAdmin) {
            ToastUtils.showShort(GlobalSwap.resConfig(R.string.need_admin_ota).configDevice())
            return
        }
        if (device.isDeviceOffline) {
            ToastUtils.showShort(R.string.device_offline_cannot_update)
            return
        }
        CommonCornerDialog(this)
            .setMessage(GlobalSwap.resConfig(R.string.update_firmware_tips).configDevice())
            .setLeftText(R.string.cancel)
            .setRightText(R.string.update_now)
            .setRightClickListener { startUpdate() }
            .show()
    }

    private fun startUpdate() {
        showLoadingDialog()
        DeviceClicent.getInstance().startOta(device.serialNumber, true, object : IDeviceClient.ResultListener<Any> {
            override fun onResult(responseMessage: IDeviceClient.ResponseMessage, result: Any?) {
                dismissLoadingDialog()
                // A negative response code is a failure; any other code starts polling.
                if (responseMessage.responseCode < 0) {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    return
                }
                startPolling()
            }
        })
    }

    private fun startPolling() {
        // Set first so showState hides the button; the first query then runs at once.
        mUpdating = true
        findViewById<ProgressBar>(R.id.pb_ota).visibility = View.VISIBLE
        showState()
        checkOtaStatus()
    }

    private fun checkOtaStatus() {
        // Each answer decides whether the next query is posted POLL_MS later, so only one query is
        // pending at a time.
        mPolling = DeviceClicent.getInstance().checkOtaStatus(device.serialNumber,
            object : IDeviceClient.ResultListener<OtaStateResponse> {
                override fun onResult(responseMessage: IDeviceClient.ResponseMessage, result: OtaStateResponse?) {
                    onOtaState(result)
                }
            })
    }

    private fun onOtaState(state: OtaStateResponse?) {
        // Answers arriving after the page closes are ignored.
        if (isFinishing) return
        val progress = findViewById<ProgressBar>(R.id.pb_ota)
        when (state?.state) {
            RxViewModel.OtaState.START, RxViewModel.OtaState.UPDATE, RxViewModel.OtaState.INSTALLING -> {
                // A totalSize of 0 leaves the bar indeterminate. For example, 400 of 1600 fills a
                // quarter of it.
                if (state.totalSize > 0) {
                    progress.isIndeterminate = false
                    progress.max = state.totalSize
                    progress.progress = state.transferredSize
                }
                // Still running, so query again in 3 s.
                mBaseMainHandler.postDelayed(mPoll, POLL_MS)
            }
            RxViewModel.OtaState.SUCCESS -> {
                finishUpdate()
                // Clears every status bit, so showState shows the latest-firmware text.
                device.firmwareStatus = 0
                state.targetFirmware?.let { device.firmwareId = it; device.displayGitSha = it }
                findViewById<CommonSettingItemView>(R.id.item_firmware_version).setDescText(device.displayGitSha ?: "")
                ToastUtils.showShort(R.string.update_firmware_success)
                // Lets the device list reload with the new firmware.
                RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
            }
            else -> {
                // Any other state, including a null answer, ends the update as failed.
                finishUpdate()
                ToastUtils.showShort(R.string.update_firmware_failed)
            }
        }
        showState()
    }

    private fun finishUpdate() {
        mUpdating = false
        findViewById<ProgressBar>(R.id.pb_ota).visibility = View.GONE
    }

    override fun onDestroy() {
        // Stops both the posted query and the request in flight.
        mBaseMainHandler.removeCallbacks(mPoll)
        mPolling?.cancel()
        super.onDestroy()
    }
}
