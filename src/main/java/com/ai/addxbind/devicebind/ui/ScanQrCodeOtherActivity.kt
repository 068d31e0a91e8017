/*
 * Scans a QR code with the camera or from a picked image, then hands the decoded text to
 * DeviceViewModel according to the entry type in the launching intent: a bind error report, a
 * share request, or a support request lookup. The decoded text is kept in mSerialNumber, and two
 * LiveData streams on the view model then drive the spinner and decide whether to return,
 * broadcast, or open BindDeviceCourseActivity. Camera permission is checked on every onStart, and
 * scanning and the sweep animation run only once it is granted; onStop halts both. Failed lookups
 * re-arm scanning after a two-second delay through resetScanAnimAndUi.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvovia.common.StartForResult
import com.belvovia.common.permission.PermissionHelper
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.SharePrefsUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.permission.PermissionPageStep
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.withBindCommon
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxscancode.view.QRCodeReaderView
import com.ai.addxvideo.track.other.TrackManager
import com.yzq.zxing.android.BeepManager

import rx.Subscription

/**
 * The reader view reports back through the OnQRCodeReadListener callbacks onQRCodeRead,
 * cameraNotFound and QRCodeNotFoundOnCamImage.
 */
class ScanQrCodeOtherActivity : BaseActivity(), QRCodeReaderView.OnQRCodeReadListener {


    companion object {
        const val CONNECT_FAILED_DESC = "connect_failed_desc"
        /**
         * Extra key whose value selects the entry type; initView copies it into mEnterType, and
         * onQRCodeRead and both observers branch on it.
         */
        const val TYPE = "type"
        const val BIND_CODE: String = "bind_code"
        const val TYPE_CONNECT_FAILED = 1
        //分享相关
        const val TYPE_GET_FRIEND_QR = 2
        const val TYPE_QUESTION = 3
        /**
         * Compared with the CONNECT_FAILED_DESC value, not with TYPE, to pick the launch_button
         * tracking value.
         */
        const val TYPE_OPEN_DEVICE_FAILED = -2

        /**
         * state is stored as CONNECT_FAILED_DESC for the error upload and tracking. operaId is
         * stored as BIND_CODE for the support lookup. fromPageAction is forwarded to
         * BindDeviceCourseActivity.
         */
        fun startWhenConnectFailed(context: Context, state: Int, operaId: String, fromPageAction: String) {
            val intent = Intent(context, ScanQrCodeOtherActivity::class.java)
            intent.putExtra(CONNECT_FAILED_DESC, state)
            intent.putExtra(TYPE, TYPE_CONNECT_FAILED)
            intent.putExtra(BIND_CODE, operaId)
            intent.putExtra("PAGE_ACTION_FROM", fromPageAction)
            context.startActivity(intent)
        }

        /**
         * Uses request code 1, and on success the caller receives the scanned serial under the
         * "result" extra.
         */
        fun startActivityForQRReslut(context: Activity) {
            val intent = Intent(context, ScanQrCodeOtherActivity::class.java)
            intent.putExtra(TYPE, TYPE_QUESTION)
            context.startActivityForResult(intent, 1)
        }

        /**
         * Sets no BIND_CODE or CONNECT_FAILED_DESC, so later reads give null and 0 respectively.
         */
        fun start(context: Context) {
            val intent = Intent(context, ScanQrCodeOtherActivity::class.java)
            intent.putExtra(TYPE, TYPE_CONNECT_FAILED)
            context.startActivity(intent)
        }


        /**
         * Reuses the caller's intent, so any extras it already holds travel along with the new
         * class and TYPE.
         */
        fun startShareQr(context: Context, intent: Intent) {
            intent.setClass(context, ScanQrCodeOtherActivity::class.java)
            intent.putExtra(TYPE, TYPE_GET_FRIEND_QR)
            context.startActivity(intent)
        }
    }

    /**
     * Built on first access, which also adds it to qrcoderview_root and registers this activity as
     * its listener. Any call in initQRCodeView, stopScanAnim or onActivityResult can be that first
     * access.
     */
    private val qrcoderview: QRCodeReaderView by lazy {
        val reader = QRCodeReaderView(this@ScanQrCodeOtherActivity)
        reader.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        reader.setOnQRCodeReadListener(this@ScanQrCodeOtherActivity)
        findViewById<FrameLayout>(R.id.qrcoderview_root).addView(reader)
        reader
    }
    private val permissionHelper by lazy { PermissionHelper.newInstance(this@ScanQrCodeOtherActivity) }
    private var mRequestCodeSub: Subscription? = null

    /**
     * The sweep distance is the parent's measured height minus the label's height, fixed at first
     * access. For example, a 600px parent with a 40px label gives a 560px travel every 2000ms
     * while alpha goes 0, 1, 0. If layout has not been measured yet, the result is 0 or less, and
     * the screen width is used instead.
     */
    private val scanAnim by lazy {
        var height = (findViewById<ImageView>(R.id.iv_scan_label).parent as View).measuredHeight - findViewById<ImageView>(R.id.iv_scan_label).measuredHeight
        if (height <= 0) {
            height = ScreenUtils.getScreenWidth(this)
        }
        var anim = ObjectAnimator.ofPropertyValuesHolder(findViewById<ImageView>(R.id.iv_scan_label), PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f, 0.0f), PropertyValuesHolder.ofFloat("translationY", 0f, height.toFloat()))
        anim.duration = 2000
        anim.repeatMode = ObjectAnimator.RESTART
        anim.repeatCount = ObjectAnimator.INFINITE
        // The animator is started inside the initializer, so the first access already runs it.
        anim.start()
        anim
    }
    /**
     * The default 0 matches no branch in onQRCodeRead, so a code read under an unknown type
     * triggers no request.
     */
    private var mEnterType = 0
    private var mDeviceViewModel: DeviceViewModel? = null
    /**
     * Holds the last decoded text; set in onQRCodeRead before any request, then read by both
     * observers.
     */
    private var mSerialNumber: String? = null


    override fun getLayoutId(): Int = R.layout.activity_scan_qr_code_other
    override fun setStatusBarToTranslucent(): Boolean {
        return true
    }

    /**
     * Observers are attached here, before the content view exists, and the screen is kept on while
     * scanning.
     */
    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDeviceViewModel = ViewModelHelper.get(DeviceViewModel::class.java, this@ScanQrCodeOtherActivity)
        mDeviceViewModel?.mScanQrInfoResult?.observe(this, Observer {
            it.first?.let { state ->
                when (state) {
                    DeviceViewModel.State.ERROR -> {
                        // For the connect-failed and question types, an error and a success take
                        // the same step, so the support lookup runs regardless of this result.
                        if (mEnterType == TYPE_CONNECT_FAILED || mEnterType == TYPE_QUESTION) {
                            mDeviceViewModel?.toGetZendeskRequestIdBySn(mSerialNumber, intent.getStringExtra(BIND_CODE))
                        } else if (mEnterType == TYPE_GET_FRIEND_QR) {
                            // The error code arrives as a string in the pair's second slot. -2014
                            // gets a dialog whose confirm re-arms scanning, and any other code
                            // re-arms after the delay.
                            if (it.second == (-2014).toString()) {
                                showCannotShareDeviceDialog()
                            } else {
                                resetScanAnimAndUi()
                            }
                        }
                    }
                    DeviceViewModel.State.LOADING -> {
                        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                    }
                    DeviceViewModel.State.SUCCESS -> {
                        if (mEnterType == TYPE_CONNECT_FAILED || mEnterType == TYPE_QUESTION) {
                            mDeviceViewModel?.toGetZendeskRequestIdBySn(mSerialNumber, intent.getStringExtra(BIND_CODE))
                        } else if (mEnterType == TYPE_GET_FRIEND_QR) {
                            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                            // The broadcast is limited to this app's own package by setting the
                            // package on the intent.
                            val shareSuccess = Intent(packageName + ".action.global.SCAN_SHARED_QR_SUCCESS")
                            shareSuccess.`package` = packageName
                            context.sendBroadcast(shareSuccess)
                            setResult(RESULT_OK)
                            finish()
                        }

                    }
                    else -> {}
                }
            }
        })
        // Here the pair's second value is used as the request id, both for updateSNIfInBindFlow
        // and for the course page.
        mDeviceViewModel?.mDeviceModeNoResult?.observe(this, Observer {
            it.first?.let { state ->
                when (state) {
                    DeviceViewModel.State.ERROR -> {
                        ToastUtils.showShort(R.string.shared_invalid_qr_code)
                        resetScanAnimAndUi()
                    }
                    DeviceViewModel.State.LOADING -> {
                        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                    }
                    DeviceViewModel.State.SUCCESS -> {
                        // Question mode returns the serial to the caller and finishes. If the
                        // serial is empty, scanning restarts instead.
                        if (mEnterType == TYPE_QUESTION) {
                            if (mSerialNumber.isNullOrEmpty()) {
                                resetScanAnimAndUi()
                            } else {
                                GlobalBindViewModel.getInstance().updateSNIfInBindFlow(mSerialNumber!!, it.second)
                                val intent = Intent()
                                intent.putExtra("result", mSerialNumber)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        } else {
                            // Other modes record the serial when one exists and open the course
                            // page while leaving this activity open.
                            if (!mSerialNumber.isNullOrEmpty()) {
                                GlobalBindViewModel.getInstance().updateSNIfInBindFlow(mSerialNumber!!, it.second)
                            }
                            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                            jumpToCourse(it.second)
                        }

                    }
                    else -> {}
                }
            }
        })
    }


    /**
     * Passes the caller's PAGE_ACTION_FROM, defaulting to an empty string when absent.
     */
    private fun jumpToCourse(requeseId: String) {
        jumpToCourse(this, requeseId, mSerialNumber, intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
    }

    /**
     * Only starts BindDeviceCourseActivity with the serial, request id and page; it does not
     * finish any activity.
     */
    fun jumpToCourse(context: Context, requeseId: String?, sn: String?, page: String?) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java)
        intent.putExtra("serialNumber", sn)
        intent.putExtra("requestid", requeseId)
        intent.putExtra("PAGE_ACTION_FROM", page)
        context.startActivity(intent)
    }

    override fun initView() {
        super.initView()
        // Must run before any scan result arrives, because every branch reads mEnterType.
        mEnterType = intent.getIntExtra(TYPE, 0)
        intent.getIntExtra(CONNECT_FAILED_DESC, 0)

        // The help link opens a different Zendesk article when the screen is scanning a friend's
        // share code.
        findViewById<LinearLayout>(R.id.no_qr_code).setOnClickListener {
            if (mEnterType == TYPE_GET_FRIEND_QR) {
                ZendeskManager.getInstance().showArticles(this@ScanQrCodeOtherActivity, ZendeskManager.Article.CAN_NOT_FIND_OWNER_QR)
            } else {
                ZendeskManager.getInstance().showArticles(this@ScanQrCodeOtherActivity, ZendeskManager.Article.CAN_NOT_FIND_QR)
            }
        }
        // TYPE_QUESTION matches neither branch and keeps the layout's default texts.
        when (intent.getIntExtra(TYPE, 0)) {
            TYPE_CONNECT_FAILED -> {
                findViewById<TextView>(R.id.title_tv).text = getString(R.string.scan_camera_qr_code)
                findViewById<TextView>(R.id.content_tv).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.no_qr_code).visibility = View.INVISIBLE

            }
            TYPE_GET_FRIEND_QR -> {
                findViewById<TextView>(R.id.content_tv).text = getString(R.string.share_scan_qr_content)
                findViewById<TextView>(R.id.scan_help).text = getString(R.string.can_not_find_qr_code)
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Picking an image first requests storage permission, and any outcome other than Failed
        // opens AlbumActivity with request code 5.
        findViewById<ImageView>(R.id.choose_qr_code).setOnClickListener {
            checkPermissions(object : PageStep.StepResultCallback {
                override fun onStepResult(step: PageStep?, result: PageStep.PageStepResult) {
                    if (result != PageStep.PageStepResult.Failed) {
                        activity.startActivityForResult(Intent().apply {
                            setClassName(context, "com.ai.addxsettings.ui.share.AlbumActivity")
                        }, 5)
                    }
                }
            })


        }
    }

    /**
     * A null or empty result is ignored, so the camera keeps scanning.
     */
    override fun onQRCodeRead(result: String?, data: ByteArray?, parameters: Camera.Parameters?) {
        LogUtils.e(TAG, "result : $result")
        if (!TextUtils.isEmpty(result)) {
            // Scanning is stopped before the request so that further frames cannot fire duplicate
            // reads while it is pending.
            stopScanAnim()
            mBeepManager.playBeepSoundAndVibrate()
            mSerialNumber = result
            when (mEnterType) {
                TYPE_CONNECT_FAILED -> {
                    // Uploads the scanned code with the failure state, then reports a tracking
                    // event. Its launch_button is "unable_to_power_on" only when the state equals
                    // TYPE_OPEN_DEVICE_FAILED.
                    mDeviceViewModel?.uploadBindErrorInfo(result!!, intent.getIntExtra(CONNECT_FAILED_DESC, 0))
                    val state = intent.getIntExtra(CONNECT_FAILED_DESC, 0)
                    LogUtils.d("dd", "CONNECT_FAILED_DESC=====state:$state")
                    TrackManager.get().run manager@{
                        this.getSegmentation(TrackManager.Bind.ADDCAMERA_SCANCAMCODE_SHOW).run {
                            put("launch_button", if (state == TYPE_OPEN_DEVICE_FAILED) "unable_to_power_on" else "other")
                            put("device_code", result)
                            put("bind_code", DeviceViewModel.sBindCode)
                            this@run
                        }.run {
                            this@manager.reportEvent(this.withBindCommon())
                        }
                    }
                }
                TYPE_GET_FRIEND_QR -> {
                    mDeviceViewModel?.requestShare(result!!)
                }
                // Question mode skips the upload and goes straight to the support lookup with the
                // raw result.
                TYPE_QUESTION ->
                    mDeviceViewModel?.toGetZendeskRequestIdBySn(result, intent.getStringExtra(BIND_CODE))

            }
        }

    }

    /**
     * Request code 5 is the album pick. Its EXTRA_MEDIA_URI string is handed to the reader view to
     * decode from the image, and a missing intent or URI does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            if (data == null) return
            val uri = data.getStringExtra("EXTRA_MEDIA_URI")
            uri?.run {
                qrcoderview.scanBitmap(this)
            }
        }
    }

    /**
     * The nested posts wait for the label and rect to be laid out, so the lazily built animator
     * sees measured heights rather than 0.
     */
    private fun startScanAnim() {
        findViewById<ImageView>(R.id.iv_scan_label).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_scan_label).post {
            findViewById<RelativeLayout>(R.id.rl_rect).post {
                scanAnim.start()
            }
        }
        initQRCodeView()
    }

    /**
     * If the permission panel is already showing, the prompt is skipped, so returning to the
     * screen after a denial does not ask again.
     */
    private fun checkPermission() {
        if (findViewById<LinearLayout>(R.id.permission_root).visibility == View.VISIBLE) {
            return
        }
        permissionHelper.requestPermissionsSkipRationale(arrayOf(Manifest.permission.CAMERA), findViewById<TextView>(R.id.tv_open_permission), object : StartForResult.OnPermissionResultCallback {
            override fun onCallback(results: MutableList<StartForResult.PermissionResult>?) {
                // Only one permission is requested, so the first result decides. On a grant
                // scanning starts; on a denial the panel is shown.
                if (results!![0].isGranted) {
                    startScanAnim()
                    findViewById<LinearLayout>(R.id.permission_root).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.permission_root).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * The two-second delay leaves the spinner and any toast up before scanning resumes. Without
     * camera permission, only the spinner is hidden.
     */
    private fun resetScanAnimAndUi() {
        if (permissionHelper.isGranted(Manifest.permission.CAMERA)) {
            findViewById<ProgressBar>(R.id.pb_loading).postDelayed({
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                startScanAnim()
            }, 2000)
        } else {
            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        }
    }

    private fun initQRCodeView() {
        qrcoderview.setCanScan(true)
    }

    /**
     * Cancels the sweep, hides the label and blocks further reads until initQRCodeView runs again.
     */
    private fun stopScanAnim() {
        scanAnim.cancel()
        findViewById<ImageView>(R.id.iv_scan_label).visibility = View.INVISIBLE
        qrcoderview.setCanScan(false)
    }

    /**
     * Paired with onStop: each return to the foreground re-checks permission and restarts scanning
     * if it is granted.
     */
    override fun onStart() {
        super.onStart()
        checkPermission()
    }

    override fun onStop() {
        super.onStop()
        stopScanAnim()
    }

    override fun cameraNotFound() {
    }

    /**
     * A toast appears only when the failed decode came from a picked image, not from live camera
     * frames.
     */
    override fun QRCodeNotFoundOnCamImage(isPic: Boolean) {
        if (isPic) {
            ToastUtils.showShort(R.string.no_qr_code)
        }
    }

    /**
     * Created on the first successful read and set to both beep and vibrate.
     */
    private val mBeepManager by lazy {
        BeepManager(this).apply {
            setPlayBeep(true)
            setVibrate(true)
            updatePrefs()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRequestCodeSub?.let {
            it.unsubscribe()
        }
    }

    /**
     * Requests read and write storage with the app name in its messages. It uses the "addx"
     * preferences file and skips the first rationale prompt.
     */
    internal fun checkPermissions(callback: PageStep.StepResultCallback) {
        PermissionPageStep(this)
            .setRequestedPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            )
            .setRationaleMessage(R.string.photos_permission_tips, AppUtils.getAppName())
            .setSettingsMessage(R.string.photos_permission_tips, AppUtils.getAppName())
            .setTitleMessage(R.string.android_photos_permission, AppUtils.getAppName())
            .setSharePrefsUtils(SharePrefsUtils(this, "addx"))
            .skipFirstRationale()
            .execute(callback)
    }

    /**
     * Only the confirm button is given text, and confirming restarts scanning after the usual
     * delay.
     */
    fun showCannotShareDeviceDialog() {
        CommonCornerDialog(this)
            .setMessage(R.string.admin_sharing_in_same_country)
            .setRightText(R.string.confirm)
            .setLeftText("")
            .setRightClickListener(View.OnClickListener {
                resetScanAnimAndUi()
            })
            .show()
    }

}
