/*
 * Handles the power-on confirmation step of device binding and gates access to the next bind page.
 * A checkbox, toggled directly or through the "light on" text, marks the next button as selected.
 * Tapping next runs a chain of location service, then location permission, then Bluetooth. Any
 * outcome of that chain routes to either the AP page or the camera bind page. A bootup tracking
 * event spans each onStart to onStop, and countlyEndWay records which exit path the user last
 * took. The shared GlobalBindViewModel is initialised under this class name in onCreate and
 * cleared under the same name in onDestroy.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.StatusBarUtil
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.permission.PermissionPageStep
import com.ai.addxbase.permission.ServicePageStep
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BlueToothStep
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxvideo.track.other.TrackManager
import com.google.android.material.checkbox.MaterialCheckBox

class AddDevice1Activity : BaseToolBarActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AddDevice1Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_1
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    /**
     * Holds the end_way value reported in onStop. It starts as the literal text "null" and is
     * overwritten with "other", "back" or "next" by the matching exit path.
     */
    private var countlyEndWay: String = "null"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, -591879)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "turn_on")
        // The class name is used as the key, and the same key is passed to clearIfNeed in
        // onDestroy.
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)

        // Toggling the checkbox here fires its checked-change listener, so tv_next's selected
        // state stays in sync.
        findViewById<TextView>(R.id.heard_light_on).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val checkBox = findViewById<MaterialCheckBox>(R.id.heard_voice)
                checkBox.isChecked = !checkBox.isChecked
            }
        })
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                val tvNext = findViewById<TextView>(R.id.tv_next)
                // This changes only the appearance; the tv_next click handler reads the checkbox
                // itself.
                tvNext.isSelected = p1
            }
        })
        findViewById<TextView>(R.id.can_not_power_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With no scanned serial number, the generic error page opens with code -2 put
                // into this activity's own intent. Otherwise the course page opens, and a null
                // request id or serial number is sent as an empty string.
                if (GlobalBindViewModel.getInstance()
                        .sLocalSNFromScanQR.isNullOrEmpty()
                ) {
                    countlyEndWay = "other"
                    //其他问题
                    intent.putExtra("connect_failed_desc", -2)
                    OtherErrorActivity.start(
                        this@AddDevice1Activity, intent
                    )
                } else {
                    jumpToCourse(
                        this@AddDevice1Activity, GlobalBindViewModel.getInstance()
                            .sLocalSNRequestid ?: "", GlobalBindViewModel.getInstance()
                            .sLocalSNFromScanQR ?: "",
                        "turn_on"
                    )
                }
            }
        })
        // mDeviceViewModel is lateinit, so any use before this assignment throws.
        mDeviceViewModel = ViewModelHelper.get(DeviceViewModel::class.java, this)
        mDeviceViewModel.queryBindCode(this)
    }

    private lateinit var mDeviceViewModel: DeviceViewModel

    /**
     * Opens the course page with the serial number, request id and source page as string extras.
     */
    fun jumpToCourse(context: Context, requeseId: String, sn: String, page: String) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java)
        intent.putExtra("serialNumber", sn)
        intent.putExtra("requestid", requeseId)
        intent.putExtra("PAGE_ACTION_FROM", page)
        context.startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // Every onStart opens the event and the matching onStop closes it, so each visible period
        // produces one event.
        reportEvent(true)
    }

    override fun clickBackButton(): Boolean {
        countlyEndWay = "back"
        return super.clickBackButton()
    }

    /**
     * The hardware back button goes through clickBackButton, so it also records "back".
     */
    override fun onBackPressed() {
        clickBackButton()
        super.onBackPressed()
    }

    private fun reportEvent(start: Boolean) {
        val mTrackManager = TrackManager.get()
        if (start) {
            mTrackManager.startEvent(TrackManager.Bind.ADDCAMERA_BOOTUP_SHOW)
        } else {
            val segmentation = mTrackManager.getSegmentation(TrackManager.Bind.ADDCAMERA_BOOTUP_SHOW)
            val params = withBindCommon(segmentation)
            params["end_way"] = countlyEndWay
            // Reports "change_wifi" during a rebind and "add_button" otherwise.
            params["launch_way"] =
                if (ADDXBind.isInRebindFlow()) "change_wifi" else "add_button"
            params["bind_code"] = DeviceViewModel.sBindCode
            mTrackManager.endEvent(params)
        }
    }

    override fun onStop() {
        super.onStop()
        reportEvent(false)
    }

    override fun initView() {
        super.initView()
        // A checked box proceeds at once. An unchecked box first shows a confirmation dialog, and
        // its right button proceeds anyway.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val checkBox = findViewById<MaterialCheckBox>(R.id.heard_voice)
                if (checkBox.isChecked) {
                    toRequestPermissionAndNextPage()
                } else {
                    CommonCornerDialog(this@AddDevice1Activity).setMessage(R.string.bind_device_guide_confirm_window).setRightClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            toRequestPermissionAndNextPage()
                        }
                    }).show()
                }
            }
        })
    }

    private fun toRequestPermissionAndNextPage() {
        // The same callback object is passed to every step, so each result comes back here and is
        // dispatched by step type. A successful service step requests the permission, and a
        // successful permission step requests Bluetooth. Any other success goes on with
        // permission, and a Failed result from any step goes on without it. For example, if the
        // service is enabled but the permission is denied, the result is toNextPage(false).
        BindPermissionHelper.requestLocationService(this, object : PageStep.StepResultCallback {
            override fun onStepResult(step: PageStep, result: PageStep.PageStepResult) {
                if (result == PageStep.PageStepResult.Failed) {
                    toNextPage(false)
                } else if (step is ServicePageStep) {
                    //再请求定位权限
                    BindPermissionHelper.requestLocationPermission(
                        this@AddDevice1Activity,
                        this
                    )
                } else if (step is PermissionPageStep) {
                    //请求蓝牙
                    requestBlueTooth(this)
                } else {
                    toNextPage(true)
                }
            }
        })
    }

    private fun toNextPage(havePermission: Boolean) {
        // Set before leaving, so the onStop triggered by the next page reports "next".
        countlyEndWay = "next"
        //如果是ap热点绑定 跳转AP热点界面
        if (ADDXBind.isInAPLocalBindFlow()) {
            BindCameraAPDingDongActivity.start(this, intent)
        } else {
            // newIntent refers to the same object as this activity's intent, so the extra is added
            // to the activity's own intent as well.
            val newIntent = intent
            newIntent.putExtra("PAGE_ACTION_FROM", "bootup")
            BindCameraActivity.start(this, newIntent, havePermission)
        }
    }

    private fun requestBlueTooth(resultCallback: PageStep.StepResultCallback) {
        BlueToothStep(this).execute(resultCallback)
    }

    override fun onDestroy() {
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }
}
