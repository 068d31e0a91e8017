/*
 * Shows a device's basic information (name, location, Wi-Fi network and signal, time zone, power)
 * and lets admins edit it. The base activity drives the lifecycle hooks: initView creates the view
 * model, loadBgData asks it for the device when not on an AP hotspot link, and addListeners wires
 * clicks, RxBus events and the view-model observer. Each of those paths changes the shared device
 * bean and then refreshes the labels, either through updateUi or by setting a single item's text.
 * Edits open other screens that post RxBus events back here, and onDestroy drops those
 * subscriptions.
 */
package com.ai.addxsettings.ui

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.cache.CacheDiskUtils
import com.ai.addxbase.cache.CacheDoubleUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.refreshview.AddxPullToRefreshScollView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_device_base_info.*
import java.util.ArrayList
import kotlin.Pair

/**
 * 设备基础信息
 */
class DeviceBaseInfoActivity : BaseDeviceConfigActivity(), View.OnClickListener {
    /**
     * Set in initView; the safe calls elsewhere turn every request or observation into a no-op
     * while it is still null.
     */
    var mMineViewModel: DeviceConfigViewModel? = null
    /**
     * Tags passed to showWakeUpDialog so the wake-up prompt knows whether it was raised by the
     * Wi-Fi item or the time-zone item.
     */
    private val ALTER_WIFI = "ALTER_WIFI"
    private val ALTER_TIMEZONE = "ALTER_TIMEZONE"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getToolBarTitle(): String {
        return GlobalSwap.resConfig(R.string.device_info)
            .configWith(DeviceUtil.getDeviceCategray(getDevice()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_base_info
    }

    override fun initView() {
        mMineViewModel =
            ViewModelHelper.get(DeviceConfigViewModel::class.java, this as ViewModelStoreOwner)

        device_name.setContentText(
            GlobalSwap.resConfig(R.string.device_name)
                .configWith(DeviceUtil.getDeviceCategray(getDevice()))
        )
    }

    override fun loadBgData() {
        super.loadBgData()
        // The device is fetched only when there is no AP hotspot connection; in AP mode the screen
        // shows whatever device bean it already holds.
        if (APDeviceManager.INSTANCE.apConn == false) {
            mMineViewModel?.getApSingleDevice(getDevice()!!.serialNumber, APDeviceManager.INSTANCE.apConn)
        }
    }

    override fun addListeners() {
        super.addListeners()
        // Only admins get click handlers for the editable rows; non-admins can still open the
        // more-info screen.
        if (getDevice()!!.isAdmin) {
            device_name.setOnClickListener(this)
            device_position.setOnClickListener(this)
            wifi_info.setOnClickListener(this)
            time_zone.setOnClickListener(this)
        }

        // This runs after the admin block on purpose, so an AP connection removes the Wi-Fi and
        // time-zone handlers even for an admin.
        if (APDeviceManager.INSTANCE.apConn) {
            wifi_info.setOnClickListener(null)
            time_zone.setOnClickListener(null)
        }
        more_info.setOnClickListener(this)

        // Each subscription is keyed by a string tag and bound to this activity, which onDestroy
        // uses to unregister them all. A null payload is ignored; otherwise the cached device bean
        // and the matching row are updated in place, without a full updateUi.
        RxBus.getDefault().subscribe(this, "RENAME_DEVICE", object : RxBus.Callback<DeviceBean>() {
            override fun onEvent(bean: DeviceBean?) {
                bean?.let {
                    getDevice()!!.deviceName = it.deviceName
                    val commonSettingItemView =
                        findViewById<CommonSettingItemView>(R.id.device_name)
                    commonSettingItemView!!.setDescText(it.deviceName)
                }
            }
        })
        RxBus.getDefault()
            .subscribe(this, "RESET_DEVICE_LOCATION", object : RxBus.Callback<LocationBean>() {
                override fun onEvent(locationName: LocationBean?) {
                    locationName?.let {
                        // Both the display name and the id are copied, so later screens receive a
                        // bean whose location fields agree.
                        getDevice()!!.locationName = it.locationName
                        getDevice()!!.locationId = it.id
                        val commonSettingItemView =
                            findViewById<CommonSettingItemView>(R.id.device_position)
                        commonSettingItemView!!.setDescText(it.locationName)
                    }
                }
            })

        RxBus.getDefault()
            .subscribe(this, "RESET_DEVICE_TIMEZONE", object : RxBus.Callback<String>() {
                override fun onEvent(timeZone: String?) {
                    timeZone?.let {
                        getDevice()!!.timeZone = it
                        val commonSettingItemView =
                            findViewById<CommonSettingItemView>(R.id.time_zone)
                        commonSettingItemView!!.setDescText(it)
                    }
                }
            })

        mMineViewModel?.mSingleDeviceData?.observe(
            this,
            object : Observer<Pair<Boolean, DeviceBean?>> {
                override fun onChanged(pair: Pair<Boolean, DeviceBean?>) {
                    // The Boolean marks a successful fetch. On success the returned bean becomes
                    // the screen's device and the whole UI is redrawn; on failure the old bean
                    // stays. In both cases the pull-to-refresh spinner is stopped.
                    if (pair.first) {
                        device = pair.second!!
                        updateUi()
                    }
                    findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view)?.onRefreshComplete()
                }
            })
    }

    override fun updateUi() {
        Log.i(TAG, APDeviceManager.INSTANCE.apConn.toString() + "isApConn")
        Log.i(TAG, getDevice()!!.timeZoneArea + "device.timeZoneArea")

        // In AP mode the Wi-Fi row is relabelled as the hotspot and its arrow hidden. The
        // position, charging-mode, signal and time-zone rows are hidden, although time_zone and
        // wifi_status are filled in first.
        if (APDeviceManager.INSTANCE.apConn) {
            time_zone.setDescText(getDevice()!!.timeZoneArea)
            device_position.setVisibility(View.GONE)

            wifi_info.setContentText(getString(R.string.set_info_hotspot))
            wifi_info.setArrowVisible(View.GONE)

            wifi_status.setContentText(getString(R.string.set_info_hotspotpwd))
            wifi_status.setDescText(getDevice()!!.apDeviceSSIDPassword)
            time_zone.setArrowVisible(View.GONE)

            device_charging_mode.setVisibility(View.GONE)
            wifi_status.setVisibility(View.GONE)
            time_zone.setVisibility(View.GONE)
        } else {
            time_zone.setDescText(getDevice()!!.timeZone)
            device_position.setDescText(getDevice()!!.locationName)
            // Outside AP mode the stored signalStrength is treated as an RSSI value and turned
            // into a text level.
            updateWifiSignal(getDevice()!!.signalStrength)
        }
        device_name.setDescText(getDevice()!!.deviceName)
        wifi_info.setDescText(getDevice()!!.networkName)

        DeviceSettingHelper.setDevicePower(
            this, getDevice()!!,
            findViewById(R.id.device_power), findViewById(R.id.device_charging_mode)
        )
        // Arrows are hidden for non-admins because addListeners gave those rows no click handler.
        if (getDevice()!!.isAdmin() == false) {
            device_name.setArrowVisible(View.GONE)
            wifi_info.setArrowVisible(View.GONE)
            time_zone.setArrowVisible(View.GONE)
            device_position.setArrowVisible(View.GONE)
        }

        if (getDevice()!!.isDeviceOffline()) {

        }
        // A sleeping device greys out the Wi-Fi and time-zone rows; onClick routes taps on them to
        // the wake-up dialog instead.
        if (getDevice()!!.isDeviceSleep()) {
            time_zone.setItemColorGray(true)
            wifi_info.setItemColorGray(true)
        }
    }

    private fun setTimeZoneText() {
        Log.d("dd", "setTimeZoneText-----------")
        var saveDescText: String? = null
        // The cache key is the fixed prefix plus the device serial number. If nothing is cached,
        // or the entry is not a UserConfigBean, a fresh default bean is used.
        val tempItem = CacheDiskUtils.getInstance(true)!!
            .getSerializable("CACHE_USER_CONFIG_" + getDevice()!!.serialNumber) as? UserConfigBean
            ?: UserConfigBean()
        if (!TextUtils.isEmpty(saveDescText)) {
            tempItem.timeZone = getDevice()!!.timeZone
            CacheDoubleUtils.getInstance(true)
                .put("CACHE_USER_CONFIG_" + getDevice()!!.serialNumber, tempItem)
        } else {
            saveDescText = getDevice()!!.timeZone
        }
        time_zone!!.setDescText(saveDescText)
    }

    private fun updateWifiSignal(signalLevel: Int) {
        // Android maps the RSSI into 4 buckets (0..3) between about -100 and -55 dBm. For example,
        // -70 gives (30*3)/45 = 2, which shows "good". Values at or below -100 give 0, and values
        // at or above -55 give 3, shown as "strong" by the else branch.
        val rssiLevel = WifiManager.calculateSignalLevel(signalLevel, 4)
        when (rssiLevel) {
            0 -> wifi_status.setDescText(
                getString
                    (R.string.no_wifi_signal)
            )
            1 -> wifi_status.setDescText(getString(R.string.weak))
            2 -> wifi_status.setDescText(getString(R.string.good))
            else -> wifi_status.setDescText(getString(R.string.strong))
        }
    }

    fun checkDeviceNotHasSleep(): Boolean {
        // Asks DeviceSettingHelper to check a single status, SLEEP_STATUS, for the current device
        // and returns its answer unchanged.
        val list = ArrayList<Int>()
        list.add(DeviceSettingHelper.SLEEP_STATUS)
        return DeviceSettingHelper.checkDeviceStatus(getDevice(), list)
    }

    /**
     * The sheet has one option, so any item click starts the change. It reports a tracking event
     * tagged with the device's userSn, then launches the bind flow in rebind mode.
     */
    fun changeWifiDialog() {
        CommonBottomDialog.Builder(this)
            .displayedValues(
                arrayOf(
                    getString(R.string.change_wifi)
                )
            )
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    TrackManager.get().run { reportEvent(getSegmentation(TrackManager.Bind.SETTING_WIFI_CHANGE_CLICK).apply { put("connect_device",getDevice()?.userSn)}) }
                    ADDXBind.lanchBind(
                        this@DeviceBaseInfoActivity,
                        ADDXBind.Builder()
                            .setIsRebindFlow(true)
                            .withBindCallback(object : ADDXBind.BindInterface {
                                override fun onBindStart(callBackUrl:String) {

                                }

                                override fun onBindSccess(sn: String) {
                                    // After a successful rebind the device is fetched again by
                                    // serial number so the new network can be shown. Start and
                                    // cancel need no action.
                                    mMineViewModel?.getSingleDevice(getDevice()!!.serialNumber)
                                }

                                override fun onBindCancel() {

                                }

                            })
                    )
                }
            })
            .show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.device_name -> {
                // Each editor screen gets the current device bean under the "DEVICE_BEAN" extra.
                // Edits come back through the RxBus events subscribed in addListeners.
                var intent = Intent(this,RenameDeviceActivity::class.java)
                intent.putExtra("DEVICE_BEAN", getDevice())
                startActivity(intent)
            }
            R.id.device_position -> {
                toLocationSettingActivity(getContext(), getDevice())
            }
            R.id.wifi_info -> {
                // A sleeping device must be woken first. An offline device goes straight to the
                // Wi-Fi change sheet with no status check, because rebinding is the way to recover
                // it. Otherwise the sheet opens only if checkDeviceNotHasSleep returns true.
                if (getDevice()!!.isDeviceSleep()) {
                    getDeviceSettingHelper().showWakeUpDialog(ALTER_WIFI)
                } else if (getDevice()!!.isDeviceOffline()) {
                    changeWifiDialog()
                }  else if (checkDeviceNotHasSleep()) {
                    changeWifiDialog()
                }
            }
            R.id.time_zone -> {
                // Unlike Wi-Fi, there is no offline shortcut here, so an offline device reaches
                // the time-zone screen only if the status check passes.
                if (getDevice()!!.isDeviceSleep()) {
                    getDeviceSettingHelper().showWakeUpDialog(ALTER_TIMEZONE)
                } else if (checkDeviceNotHasSleep()) {
                    toTimeZoneActivity(getContext(), getDevice())
                }
            }
            R.id.more_info -> {
                var intent = Intent(this,DeviceBaseMoreInfoActivity::class.java)
                intent.putExtra("DEVICE_BEAN",getDevice())
                startActivity(intent)
            }
        }
    }

    /**
     * Starts the activity from the given context rather than from this activity, so callers may
     * pass any context able to start activities.
     */
    fun toTimeZoneActivity(context: Context, deviceBean: DeviceBean?) {
        val intent = Intent(context, SelectTimeZoneActivity::class.java)
        intent.putExtra("DEVICE_BEAN", deviceBean)
        context.startActivity(intent)
    }

    fun toLocationSettingActivity(context: Context, deviceBean: DeviceBean?) {
        val intent = Intent(context, RebindLocationActivity::class.java)
        intent.putExtra("DEVICE_BEAN", deviceBean)
        context.startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops RxBus callbacks from touching this activity's views after it is
        // destroyed.
        RxBus.getDefault().unregister(this)
    }
}
