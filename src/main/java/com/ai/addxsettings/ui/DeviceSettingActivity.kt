// The settings page of one device: drawn by the theme's settings holder (ThemeSettingsViewBase.create()),
// it shows the device's name, state, signal, battery and location and the setting items the device and the
// user may use (DeviceHelper.buildSettingItemVisibleOrNot), loads the device and its settings
// (DeviceConfigViewModel.loadDeviceSettingInfo) on every return to the page or pull to refresh, and opens
// the page of a tapped item. Hosts the sleep, doorbell-removal and crying-detection pages as fragments.
package com.ai.addxsettings.ui

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.theme.ThemeSettingsViewBase
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.fragment.CryDetectionFragment
import com.ai.addxsettings.ui.fragment.DoorbellDismantleFragment
import com.ai.addxsettings.ui.fragment.SleepSettingMainFragment
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelHelper
import com.blankj.rxbus.RxBus
import java.io.Serializable

/**
 * The holder draws the page and reports taps (onClickListener) and pull-to-refresh (onRefresh)
 * back here. The device bean is shared: fragments, sub pages and the helper read it, so updates
 * are copied into it rather than replacing it.
 */
class DeviceSettingActivity : BaseActivity(), ThemeSettingsViewBase.OnItemClickListener,
    ThemeSettingsViewBase.OnRefreshListener {

    companion object {
        /** Item code of the crying-detection row (the theme's items are 2001-2017). */
        private const val ITEM_CRY_DETECTION = 2018

        /**
         * Puts the bean under "DEVICE_BEAN" as a Serializable, the key doBeforeSetContentView
         * reads back.
         */
        @JvmStatic
        fun startSetting(activity: Activity, device: DeviceBean) {
            val intent = Intent(activity, DeviceSettingActivity::class.java)
            intent.putExtra("DEVICE_BEAN", device as Serializable)
            activity.startActivity(intent)
        }
    }

    /** The device shown; the hosted fragments read it. */
    var device: DeviceBean? = null
    /**
     * Made in doBeforeSetContentView, before getLayoutId reads the layout from it. That is why it
     * is lateinit, and why onDestroy checks that it is set.
     */
    private lateinit var mHolder: ThemeSettingsViewBase
    private lateinit var mViewModel: DeviceConfigViewModel
    /**
     * Built on first use by helper() and then kept for the life of the page.
     */
    private var mHelper: DeviceSettingHelper? = null
    /**
     * Set from a load request until detailSettingData answers. Meanwhile load() drops new
     * requests, so onResume, pull-to-refresh and wake-ups don't stack up.
     */
    private var mLoading = false

    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        // A missing or wrong extra leaves device null, and initView then closes the page.
        device = intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean
        // Must come before setContentView, because getLayoutId asks this holder for the layout.
        mHolder = ThemeSettingsViewBase.create()
    }

    override fun getLayoutId(): Int = mHolder.getLayoutId()

    override fun doAfterSetContentView(savedInstanceState: Bundle?) {
        super.doAfterSetContentView(savedInstanceState)
        // The first child of the content frame is the root of the holder's layout, and the holder
        // binds its views from it.
        val content = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        mHolder.onCreate(this, content)
        mHolder.setOnItemClickListener(this)
        mHolder.setRefreshListener(this)
        // rows the theme does not draw: the doorbell's removal alarm and crying detection
        findViewById<View>(R.id.doorbell_remove_alarm)?.setOnClickListener { onClickListener(it, 2017) }
        findViewById<View>(R.id.cry_detection)?.setOnClickListener { onClickListener(it, ITEM_CRY_DETECTION) }
        // A theme layout without this toolbar is skipped.
        findViewById<MyToolBar>(com.ai.addxbase.R.id.my_tool_bar)?.let {
            it.setTitle(getString(R.string.device_setting))
            it.setOnLeftClickListener { finish() }
        }
    }

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(DeviceConfigViewModel::class.java, this)
        // With no device there is nothing to show, so the page closes before drawing.
        if (device == null) {
            finish()
            return
        }
        showDevice()
    }

    override fun addListeners() {
        super.addListeners()
        mViewModel.detailSettingData.observe(this) { result ->
            mLoading = false
            mHolder.setRefreshing(false)
            if (result == null) return@observe
            (result.getOrNull(0) as? DeviceBean)?.let { fresh ->
                // the hosted fragments and sub pages hold this bean: copy into it
                device?.copy(fresh) ?: run { device = fresh }
            }
            // The result holds the device in slot 0, the user config in slot 1 and icon lists in
            // slots 3 and 4 (read in showSettings).
            showDevice()
            showSettings(result)
        }
        // This answers queryDoorbellConfig from item 2017. The first value is the removal-alarm
        // switch, and a null switch opens the page as off. Only SUCCESS opens
        // DoorbellDismantleFragment.
        mViewModel.mDoorbellAlarmData.observe(this) { pair ->
            when (pair.second) {
                RxViewModel.State.LOADING -> showLoadingDialog()
                RxViewModel.State.SUCCESS -> {
                    dismissLoadingDialog()
                    openDoorbellDismantle(pair.first == true)
                }
                else -> dismissLoadingDialog()
            }
        }
        // A rename posted elsewhere counts only when its serial number matches this device.
        RxBus.getDefault().subscribe(this, "RENAME_DEVICE", object : RxBus.Callback<DeviceBean>() {
            override fun onEvent(bean: DeviceBean?) {
                if (bean != null && bean.serialNumber == device?.serialNumber) {
                    device?.deviceName = bean.deviceName
                    showDevice()
                }
            }
        })
        // Any posted location is applied to this device without a serial check.
        // RebindLocationActivity posts one after moving the device.
        RxBus.getDefault().subscribe(this, "RESET_DEVICE_LOCATION", object : RxBus.Callback<LocationBean>() {
            override fun onEvent(location: LocationBean?) {
                location ?: return
                device?.locationId = location.id
                device?.locationName = location.locationName
                showDevice()
            }
        })
        // The time zone is only stored, since showDevice doesn't draw it.
        RxBus.getDefault().subscribe(this, "RESET_DEVICE_TIMEZONE", object : RxBus.Callback<String>() {
            override fun onEvent(timeZone: String?) {
                device?.timeZone = timeZone
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each return from a sub page or fragment reloads the device and its settings.
        refreshing()
    }

    override fun onDestroy() {
        // Drops the three RxBus subscriptions made in addListeners.
        RxBus.getDefault().unregister(this)
        // Guards the case where the page ends before the holder was made.
        if (::mHolder.isInitialized) {
            mHolder.onDestroy()
        }
        super.onDestroy()
    }

    /** Reloads the device and its settings, showing the refresh spinner meanwhile. */
    fun refreshing() {
        if (device == null) return
        mHolder.setRefreshing(true)
        load()
    }

    /** A hosted page hands back the (changed) device: redraws and reloads. */
    fun refreshDeviceInfo(changed: DeviceBean?) {
        // Copies into the existing bean so everything holding it sees the change. The same object
        // needs no copy.
        if (changed != null && changed !== device) {
            device?.copy(changed)
        }
        showDevice()
        refreshing()
    }

    /**
     * Pull-to-refresh starts the load without setting the spinner, unlike refreshing().
     */
    override fun onRefresh() {
        load()
    }

    private fun load() {
        val bean = device ?: return
        if (mLoading) return
        mLoading = true
        // On the device's own access point the AP-connection load is used. Otherwise the device is
        // loaded by serial number and user id, with 0 when no user is logged in.
        if (APDeviceManager.INSTANCE.apConn) {
            mViewModel.loadDeviceSettingInfoByApConn()
        } else {
            mViewModel.loadDeviceSettingInfo(bean.serialNumber, AccountManager.getInstance().user?.id ?: 0)
        }
    }

    private fun helper(): DeviceSettingHelper {
        // The helper gets the same bean. A wake-up it reports reloads the page so the sleep state
        // is current.
        return mHelper ?: DeviceSettingHelper(device, this, object : DeviceSettingHelper.WakeUpListener {
            override fun onWakeUp(tag: String) {
                refreshing()
            }
        }).also { mHelper = it }
    }

    private fun showDevice() {
        val bean = device ?: return
        val info = ThemeSettingsViewBase.BaseInfo()
        info.deviceName = bean.deviceName
        info.deviceIcon = bean.icon
        info.stateString = DeviceHelper.getStateString(this, bean)
        info.locationName = bean.locationName
        // A battery level above 0 is taken to mean the device has a battery; 0 or less hides it.
        info.supportBattery = bean.batteryLevel > 0
        info.batteryLevel = bean.batteryLevel
        // Reads signalStrength as an RSSI in dBm and maps it to levels 0-3. For example, -50 gives
        // 3 and -90 gives 0.
        info.calculateSignalLevel = WifiManager.calculateSignalLevel(bean.signalStrength, 4)
        info.isAdmin = bean.isAdmin
        info.isApConn = APDeviceManager.INSTANCE.apConn
        info.deviceDeleteText = getString(if (bean.isAdmin) R.string.remove_device else R.string.remove_shared_device)
        mHolder.setDeviceBaseInfo(info)
        val items = DeviceHelper.buildSettingItemVisibleOrNot(bean)
        mHolder.setItemVisibleOrNot(items)
        // The removal-alarm row follows whether item 2017 is in the visible set.
        findViewById<View>(R.id.doorbell_remove_alarm)?.visibility = if (items.contains(2017)) View.VISIBLE else View.GONE
        // Shows the firmware red dot when the FIRMWARE_NEW_VERSION bit of firmwareStatus is set.
        mHolder.setFirewearRedPointVisiblity(
            if (bean.firmwareStatus and DeviceBean.FIRMWARE_NEW_VERSION != 0) View.VISIBLE else View.GONE
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun showSettings(result: Array<Any?>) {
        // Falls back to the cached config when slot 1 holds no UserConfigBean. The config can
        // still be null, which hides crying detection below.
        val config = (result.getOrNull(1) as? UserConfigBean) ?: DeviceConfigHelp.getCacheConfig(device?.serialNumber)
        val info = ThemeSettingsViewBase.SettingConfigInfo()
        info.motionString = getString(if (DeviceConfigHelp.isMotionDetectionOpen(config)) R.string.open else R.string.close)
        info.sleepString = getString(if (device?.isDeviceSleep == true) R.string.open else R.string.close)
        // Slots 3 and 4 must be lists; anything else shows no icons.
        info.notificationIcons = (result.getOrNull(3) as? List<Int>) ?: listOf()
        info.aiPushIcons = (result.getOrNull(4) as? List<Int>) ?: listOf()
        mHolder.setSettingConfigData(info)
        // crying detection is there for the admin of an online device whose settings have it
        val cry = config?.cryDetect != null && device?.isAdmin == true && device?.isDeviceOffline == false
        findViewById<View>(R.id.cry_detection)?.visibility = if (cry) View.VISIBLE else View.GONE
    }

    override fun onClickListener(view: View, type: Int) {
        val bean = device ?: return
        LogUtils.d(TAG, "setting item clicked: $type")
        // These four items open whatever state the device is in. All other codes pass the update,
        // OTA and sleep checks below.
        when (type) {
            2051 -> open(DeviceBaseInfoActivity::class.java)
            2006 -> DeviceVersionInfoActivity.start(this, bean)
            2012 -> DeviceHelper.showUnbindDialogAndExcDeleteIfNeed(bean, mViewModel, this, APDeviceManager.INSTANCE.apConn)
            2005 -> jumpToPage(SleepSettingMainFragment())
            else -> {
                // the other pages need an awake device whose firmware needn't be updated first
                if (helper().isUpdating) return
                if (bean.needForceOta()) {
                    helper().showNeedOtaDialog()
                    return
                }
                // A sleeping device gets a wake-up dialog tagged with the item code; onWakeUp then
                // reloads the page.
                if (bean.isDeviceSleep) {
                    helper().showWakeUpDialog(type.toString())
                    return
                }
                when (type) {
                    2001 -> open(MotionDetectionActivity::class.java)
                    // The AI page gets the bean plus FROM=true instead of going through open().
                    2013 -> {
                        val intent = Intent(this, AISettingActivity::class.java)
                        intent.putExtra("DEVICE_BEAN", bean as Serializable)
                        intent.putExtra("FROM", true)
                        startActivity(intent)
                    }
                    2003 -> open(ZoneActivity::class.java)
                    2004 -> DeviceHelper.toPlaybackIfCan(this, bean, helper())
                    2008 -> open(LightManageActivity::class.java)
                    2009 -> open(DeviceVoiceSettingActivity::class.java)
                    2010 -> open(DeviceSeniorSettingActivity::class.java)
                    // Opens nothing yet: the switch is queried first, and the mDoorbellAlarmData
                    // observer opens the page.
                    2017 -> mViewModel.queryDoorbellConfig(bean.serialNumber)
                    ITEM_CRY_DETECTION -> jumpToPage(CryDetectionFragment())
                    else -> LogUtils.d(TAG, "no page for setting item $type")
                }
            }
        }
    }

    private fun open(page: Class<*>) {
        // Opens the page with the current bean through the base class.
        jumpToActivity(page, device)
    }

    private fun openDoorbellDismantle(on: Boolean) {
        val fragment = DoorbellDismantleFragment()
        // The switch state travels in the fragment's arguments under "doorbellswitch".
        fragment.arguments = Bundle().apply { putBoolean("doorbellswitch", on) }
        jumpToPage(fragment)
    }
}
