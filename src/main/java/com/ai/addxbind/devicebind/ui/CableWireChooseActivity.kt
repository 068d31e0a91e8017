/*
 * Screen where the user picks wireless or wired setup during device binding. Each option records
 * which way was chosen, sets the bind type from the AP flag carried in the launching intent, and
 * passes that same intent on to the next screen. start() puts the AP flag and a launch-source
 * label on the intent. Each time the screen stops, a tracking event reports the chosen way, the
 * launch source and the bind code.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.widget.RelativeLayout
import com.belvovia.common.utils.StatusBarUtil
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager

class CableWireChooseActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_cable_wire
    }

    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        BindJumpUtils.setChatInfoIfNeed(myToolBar!!, "cable_wire_choose")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        // Must be assigned here, since the wired click handler passes this lateinit field on when
        // the AP way is used.
        deviceBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this@CableWireChooseActivity)

        findViewById<RelativeLayout>(R.id.wire_title_root).setOnClickListener {
            countlyEndWay = "wireless"
            // The flag defaults to false when the extra is absent, so the QR bind type is chosen.
            if (isApConnectWay()) {
                ADDXBind.setBindType(ADDXBind.BindType.WIFI_AP)
            } else {
                ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
            }
            ChooseWifiActivity.startRebind(this@CableWireChooseActivity, intent)
        }

        findViewById<RelativeLayout>(R.id.cable_title_root).setOnClickListener {
            countlyEndWay = "wired"
            if (isApConnectWay()) {
                // With no Bluetooth bind item the tap does nothing, yet countlyEndWay is already
                // "wired" and is reported on stop.
                val deviceItem = BleWifiManager.INSTANCE.mBindItem ?: return@setOnClickListener

                BindHelper.jumpToCableBindFlow(this, deviceItem, deviceBindViewModel)
            } else {
                ADDXBind.setBindType(ADDXBind.BindType.CABLE_QR)
                CableGuideActivity.start(this, false, intent)
            }
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    private fun isApConnectWay(): Boolean {
        return intent.getBooleanExtra(BIND_TYPE_IS_AP_CONNECT, false)
    }

    companion object {
        private const val BIND_TYPE_IS_AP_CONNECT = "BIND_TYPE_IS_AP_CONNECT"
        private const val PAGE_ACTION_FROM = "PAGE_ACTION_FROM"

        fun start(context: BaseActivity, intent: Intent, isAPConnectWay: Boolean, pageFrom: String? = null) {
            intent.setClass(context, CableWireChooseActivity::class.java)
            intent.putExtra(BIND_TYPE_IS_AP_CONNECT, isAPConnectWay)
            // A non-empty pageFrom wins; otherwise the caller type decides, e.g.
            // BindCameraActivity with null pageFrom gives "addCamera_find_device_show".
            val pageFromInfo = when {
                !pageFrom.isNullOrEmpty() -> pageFrom
                context is BindCameraActivity -> "addCamera_find_device_show" //发现设备页面进入
                context is ConnResultActivity -> "addCamera_connecting_show" //配网中页面流程进入
                else -> "other"
            }
            intent.putExtra(PAGE_ACTION_FROM, pageFromInfo)
            context.startActivity(intent)
        }

    }

    private lateinit var deviceBindViewModel: DeviceBindViewModel

    /**
     * Stays "other" if the user leaves without tapping; a later tap overwrites an earlier one.
     */
    private var countlyEndWay: String = "other"

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when a choice opens the next screen, so returning here and
        // leaving again reports once more.
        reportEvent(countlyEndWay)
    }

    private fun reportEvent(countlyEndWay: String? = null) {
        val trackManager = TrackManager.get()
        val params = trackManager.getSegmentation(TrackManager.Bind.ADDCAMERA_FIND_DEVICE_SHOW).withBindCommon()
        params["end_way"] = countlyEndWay
        // A missing or empty extra is reported as "other", while launch_button below reads the
        // same extra but falls back to an empty string.
        val pageAction = intent.getStringExtra(PAGE_ACTION_FROM).let {
            if (it.isNullOrEmpty()) "other" else it
        }
        params["launch_way"] = pageAction
        val buttonAction = intent.getStringExtra(PAGE_ACTION_FROM) ?: ""
        params["launch_button"] = buttonAction
        params["bind_code"] = DeviceViewModel.sBindCode
        trackManager.reportEvent(params)
    }
}
