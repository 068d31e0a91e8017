/*
 * Runs the app's main tabbed screen. It builds a map of tab fragments that depends on the tenant
 * id, hands the map to a ThemeMainViewBase view holder that owns tab switching, and routes input
 * and lifecycle events to the current tab. Startup runs a chain of steps: a root check or warning
 * dialog, then a storage permission request, then a version check through AppConfigViewModel. The
 * result of that check either shows an update dialog or moves on to the notification guide. The
 * same view model's live data also sets the web tab's URL and drives the account-linkage dialog,
 * while incoming intents select a tab or ask the camera tab to start live play on the next
 * onResume.
 */
package com.ai.guard.vicohome.modules

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.belvovia.common.permission.PermissionHelper
import com.belvovia.common.utils.FragmentUtil
import com.belvovia.common.utils.LocalDebugLog
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.Const
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.SPUtils
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.response.AccountLinkedResponse
import com.ai.addx.model.response.GetLastAppResponse
import com.ai.addxbase.A4xContext
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AddxNode
import com.ai.addxbase.bluetooth.ApLoginManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.permission.PermissionDialog
import com.ai.addxbase.theme.ThemeMainViewBase
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxsettings.ADDXSettings
import com.ai.addxvideo.addxvideoplay.AddxAudioSet
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.ApDeviceListActivity
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.modules.library.LibraryFragment
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadHelper
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.notification.RegisterPushService
import com.ai.guard.vicohome.utils.AppUtils
import com.ai.guard.vicohome.utils.JumpUtils
import com.ai.guard.vicohome.weiget.dialog.AlexaRelationDialog
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog
import com.ai.guard.vicohome.weiget.dialog.RootWarningDialog
import com.ai.guard.vicohome.weiget.window.CommonPopwindow
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import com.bugsnag.android.Bugsnag
import ly.count.android.sdk.Countly

/**
 * Main screen hosting the tab fragments held in mTabFragments, keyed by the INDEX_* constants in the
 * companion object. The activity forwards app foreground and background, volume keys, back presses
 * and tab clicks to whichever fragment is current.
 */
class HomeActivity : BaseActivity(), ThemeMainViewBase.OnItemClickListener {

    /**
     * Created on first use. It owns the layout, the tab bar and the current fragment, and every
     * tab switch in this activity goes through it.
     */
    private val viewHolder: ThemeMainViewBase by lazy { ThemeMainViewBase.create() }
    /**
     * Filled only by buildSupportTypesByTenatId. The INDEX_WEBVIEW entry exists only for some
     * tenant ids, so each reader checks it for null before casting to WebViewFragment.
     */
    private lateinit var mTabFragments: LinkedHashMap<Int, Fragment>

    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares the next
     * press against it and BACK_PRESSED_INTERVAL.
     */
    private var currentBackPressedTime = 0L
    /**
     * Set to true in every onResume, so the first back press after resuming shows the toast
     * instead of leaving, however recent currentBackPressedTime is.
     */
    private var resetExitClick = false
    /**
     * Device serial taken from the launching intent; onResume passes it with doAlarm to
     * CameraFragment.startAutoLiving.
     */
    private var sn: String? = null
    private var doAlarm = false
    private var notificationGuideDialog: PermissionDialog? = null

    private var appConfigViewModel: AppConfigViewModel? = null
    /**
     * Records that a configuration change closed the notification guide, so the next change shows
     * it again.
     */
    private var hideNotificationOnRotate = false
    private var addDevicePopwindow: CommonPopwindow? = null

    //需要在onResume中切换页面
    private var needSelectedIndexAfterResume = false
    /**
     * Read only while needSelectedIndexAfterResume is true.
     */
    private var checkIndexAfterResume = 0
    /**
     * Built once on first need and then reused; its text and OK listener are set again on each
     * show.
     */
    private var mToJumpApListDialog: CustomLayoutDialog? = null
    // one listener for all resumes: adding it again does nothing
    private val mNetListener = object : NetStateChangeHelper.NetStateChangeListener {
        override fun onNetConnected(type: Int) {
            // Only connection type 1 re-runs the hotspot-device check; every other type is
            // ignored.
            if (type == 1) {
                checkCurrentNetShowOrNotApDeivceDialog()
            }
        }

        override fun onNetDisconnected() {}
    }

    /**
     * The layout comes from the view holder, so the theme implementation decides which layout this
     * activity inflates.
     */
    override fun getLayoutId(): Int {
        return viewHolder.layoutId
    }

    override fun initView() {
        // Push registration, the tab map and the view model are set up before super.initView runs;
        // checkShowLinkage and addListeners dereference appConfigViewModel with !! or ?., so it
        // must exist by then.
        RegisterPushService.startService(HomeActivity@ this@HomeActivity)
        buildSupportTypesByTenatId()
        appConfigViewModel = ViewModelHelper.get(AppConfigViewModel::class.java, this)
        super.initView()

        val view = findViewById<View>(android.R.id.content)
        // mTabFragments must already be built here, which is why buildSupportTypesByTenatId runs first
        // in initView.
        viewHolder.onCreate(HomeActivity@ this@HomeActivity, view, mTabFragments)
        // With no STATE_CHECK_INDEX extra, the device tab opens first.
        viewHolder.setTabSelection(intent.getIntExtra(STATE_CHECK_INDEX, INDEX_DEVICE))

        viewHolder.setOnItemClickListener(this)

        sn = intent.getStringExtra("AUTO_LIVING_SN")
        doAlarm = intent.getBooleanExtra("EXTRA_NOTIFICATION_DO_ALARM", false)
        // Live play is not started here; onResume reads needAutoPlay and starts it once.
        if (sn != null) {
            needAutoPlay = true
        }
        setCountlyLocation()


        if (AccountManager.getInstance().isLogin) {
            Bugsnag.setUserId(AccountManager.getInstance().sdkUserIdWithEnvNode)
        }
        //检查root,检查权限
        checkDeviceRoot()
        checkShowLinkage()

        // Runs only on the first open after install, and setIsFirstOpen then blocks it for later
        // starts, so the guide may also appear later from the version-check path.
        if (AppUtils.checkIsFirstInstall(application)
                && !SharePreManager.getInstance(HomeActivity@ this@HomeActivity).isFirstOpen) {
            checkNotificationOpen()
            SharePreManager.getInstance(HomeActivity@ this@HomeActivity).setIsFirstOpen()
        }

        // Foreground and background events reach the current tab only when it is a BaseFragment;
        // other fragments get nothing. onDestroy unregisters this listener.
        com.ai.addxbase.util.AppUtils.registerAppStatusChangedListener(this, object : Utils.OnAppStatusChangedListener {
            override fun onForeground() {
                val cur = getCurrentFragment()
                if (cur is BaseFragment) {
                    cur!!.onForeground()
                }
            }

            override fun onBackground() {
                val cur = getCurrentFragment()
                if (cur is BaseFragment) {
                    cur!!.onBackground()
                }
            }
        })

        // Checks for a hotspot connection once at creation; later connections are caught by
        // mNetListener after onResume registers it.
        checkCurrentNetShowOrNotApDeivceDialog()
    }

    /**
     * Example: for either of the first two tenant ids, the web entry is inserted before device,
     * library and mine; for either of the last two it is appended after them; any other tenant
     * gets only the three fixed tabs. LinkedHashMap keeps this insertion order.
     */
    private fun buildSupportTypesByTenatId() {
        mTabFragments = LinkedHashMap<Int, Fragment>()

        if (A4xContext.getInstance().getmTenantId() == "provisionhome") {
            mTabFragments[INDEX_WEBVIEW] = WebViewFragment.newInstance("https://www.tenant-a.example", "")
        } else if (A4xContext.getInstance().getmTenantId() == "itroncam") {
            mTabFragments[INDEX_WEBVIEW] = WebViewFragment.newInstance("https://mobile.tenant-b.example", "")
        }

        mTabFragments[INDEX_DEVICE] = CameraFragment()
        mTabFragments[INDEX_LIBRARY] = LibraryFragment()
        mTabFragments[INDEX_MINE] = MineFragment()
        if (A4xContext.getInstance().getmTenantId() == "dzeesHome") {
            // The URL starts empty for this tenant; upgradeLiveData later gives it the default URL
            // on LOADING, or the customizedMenu value on SUCCESS.
            mTabFragments[INDEX_WEBVIEW] = WebViewFragment.newInstance("", "")
        }else if (A4xContext.getInstance().getmTenantId() == "rscamera") {
            mTabFragments[INDEX_WEBVIEW] = WebViewFragment.newInstance("https://tenant-c.example", "")
        }
    }

    private fun setCountlyLocation() {
        // Only the country from the current locale is sent, and only when Countly is already
        // initialized; the other location fields are passed as null.
        if (Countly.sharedInstance().isInitialized) {
            Countly.sharedInstance().setLocation(AddxNode.getCurrentLocale(this).country, null,
                    null, null)
        }
    }

    /**
     * The stored flag is true only after the user picks tv_left in the root dialog. When the
     * warning is shown, the chain to checkPermissions waits for a dialog button.
     */
    private fun checkDeviceRoot() {
        val isShowWaringRoot = SPUtils.getInstance(MyApp.getInstance().applicationContext).getBoolean("KEY_NOT_SHOW_ROOT_WARNING")
        val deviceRoot = AppUtils.isDeviceRooted()
        if (!isShowWaringRoot && deviceRoot) {
            showRootWarningDialog()
        } else {
            checkPermissions()
        }
    }


    /**
     * Asks the view model for the linked-account state on every start, whatever the stored flags
     * say. The answer arrives on accoutLinkedLiveData, which shows the dialog only when
     * appAlexaNotification is set.
     */
    private fun checkShowLinkage() {
        Log.i(TAG, SharePreManager.getInstance(activity).appLinkageShow.toString() + "link")
        appConfigViewModel?.checkShowAlexa()
    }

    /**
     * Runs on every onResume but queries only while the appAlexaNotification flag is still true;
     * shwoAlexaDialog clears that flag.
     */
    private fun checkShowAlexa() {
        Log.i(TAG, SharePreManager.getInstance(activity).appAlexaNotification.toString() + "alexa")
        if (SharePreManager.getInstance(activity).appAlexaNotification) {
            appConfigViewModel!!.checkShowAlexa()
        }
    }

    /**
     * Request code 1010 comes back in onRequestPermissionsResult, which starts the version check.
     * When storage is already granted no request is made, so the version check is started from
     * here.
     */
    private fun checkPermissions() {
        if (!PermissionHelper.isPermissionsStorgeGranted(this)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE), Const.RequestCode.REQUEST_FILE_PERMISSION)
        } else {
            checkNewVersion()
        }
    }

    private fun showRootWarningDialog() {
        val rootWarningDialog = RootWarningDialog(HomeActivity@ this@HomeActivity)
        // tv_left also saves the opt-out so the warning never shows again, while tv_right
        // continues only this time. Both dismiss the dialog and go on to checkPermissions; any
        // other id leaves it open.
        rootWarningDialog.setOnClickListener { dialog, which ->
            if (which == R.id.tv_left) {
                SPUtils.getInstance(MyApp.getInstance().applicationContext).put("KEY_NOT_SHOW_ROOT_WARNING", true)
                checkPermissions()
                dialog.dismiss()
            } else if (which == R.id.tv_right) {
                checkPermissions()
                dialog.dismiss()
            }
        }
        rootWarningDialog.show()
    }

    /**
     * Unlike initView, a missing index (-1) keeps the current tab rather than switching to the
     * device tab. sn and doAlarm are overwritten by each new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val index = intent.getIntExtra(STATE_CHECK_INDEX, -1)
        if (index != -1) {
            selectFragmentPage(index)
        }
        sn = intent.getStringExtra("AUTO_LIVING_SN")
        doAlarm = intent.getBooleanExtra("EXTRA_NOTIFICATION_DO_ALARM", false)
        if (sn != null) {
            needAutoPlay = true
        }
    }

    /**
     * Lets other screens ask for a tab switch that happens on the next onResume, when the view
     * holder is in a resumed activity.
     */
    fun setCheckIndexAfterResume(checkIndex: Int) {
        this.needSelectedIndexAfterResume = true
        this.checkIndexAfterResume = checkIndex
    }

    override fun onResume() {
        super.onResume()
        resetExitClick = true
        // Runs on every return to the foreground: it broadcasts the push retry event and resets
        // the QR bind retry counter to 0.
        RxBus.getDefault().post(Any(), "SET_PUSH_RETRY_TIME")
        AddDeviceQRCodeActivity.tryCount = 0
        if (needSelectedIndexAfterResume) {
            needSelectedIndexAfterResume = false
            selectFragmentPage(checkIndexAfterResume)
        }
        // The red point on the mine tab follows a stored flag that is read again on every resume.
        setMineRedViible(if (SPUtils.getInstance(MyApp.getInstance().applicationContext).getBoolean("KEY_ZEN_DESK_RED_POINT_VISIABLE")) View.VISIBLE else View.GONE)

        if (needAutoPlay) {
            // Only once
            needAutoPlay = false
            // Casts the device tab to CameraFragment and passes it the serial and alarm flag
            // captured from the last intent.
            val fragment = viewHolder.getFragment(INDEX_DEVICE) as CameraFragment
            fragment.startAutoLiving(sn, doAlarm)
        }
        checkShowAlexa()

        // Each resume re-applies the download helper's bottom height and registers mNetListener.
        LibraryDownloadHelper.getInstance().setmBottomHeight(this)
        NetStateChangeHelper.getInstance().addListener(mNetListener)


    }

    /**
     * Shows the dialog only when the phone's Wi-Fi is joined to a device hotspot with a non-empty
     * name and ApDeviceListActivity is not already on top. A dialog that is already showing is
     * left as it is. OK dismisses it and opens the device list.
     */
    private fun checkCurrentNetShowOrNotApDeivceDialog() {
        val connectedApDeivce = ApLoginManager.isConnectedWifiToApDevice()
        LogUtils.d(TAG, "checkCurrentNetShowOrNotApDeivceDialog----deviceName:" + connectedApDeivce?.deviceName)
        if (connectedApDeivce != null && !TextUtils.isEmpty(connectedApDeivce.deviceName) &&
                Utils.getTopActivityExceptActivityDialog() !is ApDeviceListActivity) {
            if (mToJumpApListDialog == null) {
                mToJumpApListDialog = CustomLayoutDialog.Builder(context)
                        .layout(R.layout.dialog_jumpto_ap_devicelist).fullScrren(false).build()
            }
            if (mToJumpApListDialog != null && !mToJumpApListDialog!!.isShowing) {
                if (null != mToJumpApListDialog) {
                    val tv = mToJumpApListDialog!!.findViewById<TextView>(R.id.tv_connected_todevice)
                    tv.text = getString(R.string.home_hotspot_connect, connectedApDeivce.deviceName)
                    val okBtn = mToJumpApListDialog!!.findViewById<TextView>(R.id.tv_btn_ok)
                    okBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mToJumpApListDialog!!.dismiss()
                            startActivity(Intent(this@HomeActivity, ApDeviceListActivity::class.java))
                        }
                    })
                }
                mToJumpApListDialog?.show()
            }
        }

    }

    /**
     * Set by initView or onNewIntent when a serial arrives, and cleared by onResume right before
     * live play starts.
     */
    private var needAutoPlay = false

    /**
     * Returns at once when notifications are already enabled or the guide already shows (a first start asks at once
     * and again when the version check answers). The dialog stays open after confirm;
     * under request code 1002, onActivityResult closes it once notifications are on.
     */
    private fun checkNotificationOpen() {
        if (isNotificationOpen() || notificationGuideDialog?.isShowing == true) {
            return
        }
        notificationGuideDialog = PermissionDialog(context)
        notificationGuideDialog!!.setTitle(R.string.push_permission)
        notificationGuideDialog!!.setGuideDescGroupVisible(false)
        notificationGuideDialog!!.setGuideImageBg(R.mipmap.permission_bg_push)
        notificationGuideDialog!!.setMessageText(R.string.get_new_pushes)
        notificationGuideDialog!!.setGuideImageBgVisible(true)
        notificationGuideDialog!!.setDismissAfterConfirm(false)
        notificationGuideDialog!!.setConfirmListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                JumpUtils.toSystemNotificationSettingForResult(this@HomeActivity)
            }
        })
        notificationGuideDialog!!.show()
    }

    fun getCurrentFragment(): Fragment? {
        return viewHolder.currentFragment
    }

    /**
     * Example: with the guide showing, the first rotation dismisses it, sets the flag and returns;
     * the next rotation finds it closed, clears the flag and shows it again. The early return
     * keeps both steps from running in one call.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "newConfig = " + JSON.toJSONString(newConfig))
        if (notificationGuideDialog != null) {
            if (notificationGuideDialog!!.isShowing) {
                hideNotificationOnRotate = true
                notificationGuideDialog!!.dismiss()
                return
            }
        }
        if (hideNotificationOnRotate) {
            hideNotificationOnRotate = false
            if (notificationGuideDialog != null) {
                notificationGuideDialog!!.show()
            }
        }
    }

    /**
     * Reads areNotificationsEnabled twice, once for the log and once for the result.
     */
    private fun isNotificationOpen(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        LogUtils.d("checkNotificationOpen", notificationManagerCompat.areNotificationsEnabled())
        return notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * ignoreUpdate is static on AppConfigViewModel and is set when the update dialog is dismissed.
     * After that, for the rest of the process, this skips the server check and goes straight to
     * the notification guide.
     */
    private fun checkNewVersion() {
        LogUtils.d(TAG, "checkNewVersion  AppConfigViewModel.ignoreUpdate  " + AppConfigViewModel.ignoreUpdate)
        if (AppConfigViewModel.ignoreUpdate) {
            checkNotificationOpen()
        } else {
            appConfigViewModel!!.checkAppNewVersion()
        }
    }

    override fun addListeners() {
        super.addListeners()
        // On SUCCESS, a non-empty customizedMenu becomes the web tab URL after the leading [" and
        // trailing "] are stripped; for example ["abc"] becomes abc. Otherwise the tenant's
        // default URL is used. On LOADING the default URL loads at once, before the answer
        // arrives, and any other state goes straight to the notification guide.
        appConfigViewModel!!.upgradeLiveData.observe(this, Observer<Pair<RxViewModel.State, GetLastAppResponse>> { stateGetLastAppResponsePair ->
            val state = stateGetLastAppResponsePair.first
            val getLastAppResponse = stateGetLastAppResponsePair.second
            if (state == RxViewModel.State.SUCCESS) {
                val dataBean = getLastAppResponse.data
                if (mTabFragments[INDEX_WEBVIEW] != null) {
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.customizedMenu)) {
                        LogUtils.d(TAG, "upgradeLiveData ---SUCCESS---data.customizedMenu:" + dataBean.customizedMenu)
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl(dataBean.customizedMenu.replace("[\"", "").replace("\"]", ""))
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).loadUrl()
                    } else {
                        if (A4xContext.getInstance().getmTenantId() == "provisionhome"){
                            (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://www.tenant-a.example")
                        }else if (A4xContext.getInstance().getmTenantId() == "itroncam"){
                            (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://mobile.tenant-b.example")
                        }else if (A4xContext.getInstance().getmTenantId() == "rscamera"){
                            (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://tenant-c.example")
                        }else{
                            (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://www.tenant-d.example/")
                        }

                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).loadUrl()
                    }
                }
                // An update dialog appears only when the installed version code is below the
                // server's apkId. On that path the notification guide is not shown; the dialog's
                // dismiss callback only sets ignoreUpdate.
                if (dataBean != null && AppUtils.getAppVersionCode() < dataBean.apkId) {
                    AppUpdateDialog.showAppUpdateDialog(this@HomeActivity, dataBean) { dialog -> //忽略此次更新
                        AppConfigViewModel.ignoreUpdate = true
                    }
                } else {
                    checkNotificationOpen()
                }
            } else if (state == RxViewModel.State.LOADING) {
                if (mTabFragments[INDEX_WEBVIEW] != null) {
                    if(A4xContext.getInstance().getmTenantId() == "provisionhome"){
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://www.tenant-a.example")
                    }else if (A4xContext.getInstance().getmTenantId() == "itroncam") {
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://mobile.tenant-b.example")
                    }else if (A4xContext.getInstance().getmTenantId() == "rscamera") {
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://tenant-c.example")
                    }else{
                        (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).setUrl("https://www.tenant-d.example/")
                    }
                    (mTabFragments[INDEX_WEBVIEW] as WebViewFragment).loadUrl()
                }
            } else {
                checkNotificationOpen()
            }
        })
        // Only SUCCESS is handled. Non-null data marks the linkage as shown and may open the
        // dialog, null data clears the stored linkage flag, and other states change nothing.
        appConfigViewModel!!.accoutLinkedLiveData.observe(this, Observer<Pair<RxViewModel.State, AccountLinkedResponse.DataBean?>> { stateGetAccoutLinkedPair ->
            if (stateGetAccoutLinkedPair.first == RxViewModel.State.SUCCESS) {
                if (stateGetAccoutLinkedPair.second != null) {
                    if (SharePreManager.getInstance(activity).appAlexaNotification) {
                        shwoAlexaDialog()
                    }
                    if (!SharePreManager.getInstance(activity).appLinkageShow) {
                        SharePreManager.getInstance(activity).setAppLinkageShow(true)
                    }

                } else {
                    SharePreManager.getInstance(activity).setAppLinkageShow(false)
                }
            }
        })


        // Subscription tied to this activity and removed in onDestroy. It switches to the device
        // tab, clears the bind flow's activities, then opens the hotspot device list.
        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", object : RxBus.Callback<Any>() {
            override fun onEvent(o: Any) {
                LogUtils.d(TAG, "finish EVENT_CLOSE_AP_BIND_ACTIVITYS")
                selectFragmentPage(INDEX_DEVICE)
                BlankFinishActivity.clearBind(this@HomeActivity)
                startActivity(Intent(this@HomeActivity, ApDeviceListActivity::class.java))
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Every tab switch here, from intents, resume or events, goes through the view holder.
     */
    fun selectFragmentPage(fragmentType: Int) {
        viewHolder.setTabSelection(fragmentType)
    }

    /**
     * Only show is forwarded to the view holder; listener is not passed on.
     */
    fun setEditPanel(show: Boolean, listener: Animator.AnimatorListener? = null) {
        viewHolder.setLibraryEditOptionsAnim(show)
    }

    /**
     * Code 7 with any result other than RESULT_OK starts the version check again. Code 1002 closes
     * the guide only if notifications are now on, and otherwise leaves it open. Code 1003 starts
     * BlankFinishActivity, and every other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult  requestCode : $requestCode")
        when (requestCode) {
            7 -> if (resultCode != Activity.RESULT_OK) {
                checkNewVersion()
            }
            1002 -> if (isNotificationOpen()) {
                if (notificationGuideDialog != null) {
                    if (notificationGuideDialog!!.isShowing) {
                        notificationGuideDialog!!.dismiss()
                    }
                }
            }
            1003 -> startActivity(Intent(this, BlankFinishActivity::class.java))
            else -> {
            }
        }

    }


    /**
     * The version check runs whether or not storage was granted, so a denial does not stop the
     * startup chain.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtils.d(TAG, "onRequestPermissionsResult  requestCode : $requestCode")
        if (requestCode == Const.RequestCode.REQUEST_FILE_PERMISSION) {
            checkNewVersion()
        }
    }

    /**
     * Releases what this activity registered: view holder resources, debug log, RxBus
     * subscriptions, net listeners, the app status listener and the view models.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewHolder.onDestroy()
        LocalDebugLog.uninstall()
        RxBus.getDefault().unregister(this)
        NetStateChangeHelper.getInstance().clear()
        AppUtils.unregisterAppStatusChangedListener(this)
        if (this.viewModelStore != null) {
            this.viewModelStore.clear()
        }
    }

    /**
     * The top fragment gets the first chance to consume back. Outside third-party mode, example: a
     * press at 0 ms shows the toast, a press at 1500 ms moves the task to the background without
     * finishing it, and a press at 2500 ms shows the toast again and restarts the timer. In
     * third-party mode the default back behavior applies.
     */
    override fun onBackPressed() {
        val topFragment = FragmentUtil.getCurrentTopFragment(supportFragmentManager)

        if (topFragment is BaseFragment) {
            if (topFragment.onBackPressed()) {
                return
            }
        }

        if (!A4xContext.getInstance().getmIsThrid()) {
            if (!resetExitClick && System.currentTimeMillis() - currentBackPressedTime <= BACK_PRESSED_INTERVAL) {
                moveTaskToBack(true)
            } else {
                ToastUtils.showShort(getString(R.string.double_click_exit, "示例应用"))
                currentBackPressedTime = System.currentTimeMillis()
                resetExitClick = false
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Volume keys are always consumed. On the camera tab they change that fragment's volume, on
     * other tabs they change the music stream volume, and every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (viewHolder.currentFragment is CameraFragment) {
                    (viewHolder.currentFragment as CameraFragment).raiseVolume()
                } else {
                    AddxAudioSet.raiseMusicVolume(this)
                }

                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (viewHolder.currentFragment is CameraFragment) {
                    (viewHolder.currentFragment as CameraFragment).lowerVolume()
                } else {
                    AddxAudioSet.lowerMusicVolume(this)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hooks read by BaseActivity: the status bar is not translucent and uses the dark style.
     */
    override fun setStatusBarToTranslucent(): Boolean {
        return false
    }

    override fun setStatueBarDark(): Boolean {
        return true
    }

    /**
     * Passes a View visibility constant, VISIBLE or GONE, to the view holder's red point.
     */
    fun setMineRedViible(visiable: Int) {
        viewHolder.setMainRedPointVisible(visiable)
    }

    /**
     * Both buttons clear appAlexaNotification, so neither checkShowAlexa nor the linked-account
     * observer brings the dialog back; help also opens the support articles. Other ids leave the
     * dialog open.
     */
    private fun shwoAlexaDialog() {
        val alexaRelationDialog = AlexaRelationDialog(HomeActivity@ this@HomeActivity)
        alexaRelationDialog.setOnClickListener { dialog, which ->
            if (which == com.ai.addxbind.R.id.close) {
                SharePreManager.getInstance(activity).setAppAlexaNotification(false)
                dialog.dismiss()
            } else if (which == R.id.help) {
                SharePreManager.getInstance(activity).setAppAlexaNotification(false)
                ZendeskManager.getInstance().showArticles(HomeActivity@ this@HomeActivity, ZendeskManager.Article.ALEXA_MAIN_DIALOG)
                dialog.dismiss()
            }
        }

        alexaRelationDialog.show()
    }

    /**
     * Type codes come from the view holder's items and are separate from the INDEX_* keys, even
     * where a number matches. The library actions use as?, so they do nothing when no
     * LibraryFragment is registered, and unknown types are ignored.
     */
    override fun onClickListener(view: View, type: Int) {
        when (type) {
            1002 -> {
                //扫码分享
                ADDXSettings.launchScanFriendQRPageForResult(this@HomeActivity)
            }

            2061 -> {
                (viewHolder.getFragment(INDEX_LIBRARY) as? LibraryFragment)?.downloadLibraryVideo()
            }
            2062 -> {
                (viewHolder.getFragment(INDEX_LIBRARY) as? LibraryFragment)?.deleteLibraryVideo()
            }
            1010 -> {
                // 添加设备
                TrackManager.get().reportEvent(TrackManager.get().getSegmentation(TrackManager.Bind.HOME_ADDCAMERA_CLICK))
                ADDXBind.lanchBind(context, ADDXBind.Builder())

            }
        }
    }

    fun pirClicked() {
        val fragment = mTabFragments[INDEX_LIBRARY] as LibraryFragment
    }

    /**
     * Returns false unless the current tab is CameraFragment; otherwise the fragment decides from
     * split and sn.
     */
    fun currentFragmentIsCameraAndIsPlayingOrPreparingPlayer(split: Boolean, sn: String): Boolean {
        val cur = getCurrentFragment()
        if (cur is CameraFragment) {
            return cur.isPlayingOrPrepareingPlayer(split, sn)
        }
        return false
    }

    /**
     * Does nothing when another tab is current.
     */
    fun stopAllPlayer() {
        val cur = getCurrentFragment()
        if (cur is CameraFragment) {
            cur.stopAllPlayer()
        }
    }

    companion object {
        /**
         * INDEX_* values are both the keys of mTabFragments and the values carried in the
         * STATE_CHECK_INDEX extra.
         */
        const val INDEX_DEVICE = 1001
        const val INDEX_LIBRARY = 1002
        const val INDEX_MINE = 1003
        const val INDEX_WEBVIEW = 1004
        val STATE_CHECK_INDEX = "STATE_CHECK_INDEX"
        private const val BACK_PRESSED_INTERVAL = 2000L

        /**
         * FLAG_ACTIVITY_SINGLE_TOP lets a HomeActivity already on top receive the intent in
         * onNewIntent and switch tabs without a new instance. FLAG_ACTIVITY_NEW_TASK is added
         * because Android requires it when starting an activity from a non-Activity context. A
         * null context throws at context!!.
         */
        fun jumpAndSelectIndex(context: Context?, index: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(STATE_CHECK_INDEX, index)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context!!.startActivity(intent)
        }

        /**
         * Puts the device tab, serial and alarm flag in the intent, which initView reads for a new
         * instance or onNewIntent reads when an existing one receives it. Live play then starts in
         * onResume.
         */
        fun startAutoLiving(context: Context?, snNo: String, doAlarm: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(STATE_CHECK_INDEX, INDEX_DEVICE)
            intent.putExtra("AUTO_LIVING_SN", snNo)
            intent.putExtra("EXTRA_NOTIFICATION_DO_ALARM", doAlarm)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context!!.startActivity(intent)
        }
    }
}
