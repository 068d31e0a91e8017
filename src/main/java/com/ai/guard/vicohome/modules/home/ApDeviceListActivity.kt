/*
 * Shows the devices reachable through a local hotspot in a pull-to-refresh list, each row carrying
 * a live player view managed by DeviceAdapter. A reload (pull, retry button, refresh callback or
 * background load) asks CameraViewModel for the list, and the observer on mApDeviceListData
 * rebuilds the shared items list and shows or hides the empty page. Player callbacks adjust the
 * list's bottom padding and the screen wake lock. Back navigation first leaves full screen, then
 * offers to leave the hotspot while the phone is connected to one. toChangeNet logs in to a
 * device's hotspot through ApLoginManager and reports the outcome through a callback.
 */
package com.ai.guard.vicohome.modules.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.MultiItemDevice
import com.ai.addxbase.AddxFunJump
import com.ai.addxbase.WakeLockManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.ApLoginManager
import com.ai.addxbase.bluetooth.ApLoginManager.Callback
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.request.APDeviceInfoMessage
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxvideo.addxvideoplay.IAddxView
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.blankj.rxbus.RxBus
import com.handmark.pulltorefresh.library.PullToRefreshBase

class ApDeviceListActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemChildClickListener {

    private var customerRecycleView: CustomerRecycleView? = null
    private var devicesRecycleView: RecyclerView? = null
    private var adapter: DeviceAdapter? = null
    private var items: MutableList<MultiItemDevice>? = null
    /**
     * Assigned in addListeners; refreshDataWithoutAnim and the refresh event both read it, so they
     * must not run before that assignment or the access throws.
     */
    private lateinit var cameraViewModel: CameraViewModel
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var emptyView: View? = null
    private var emptyContainer: ViewGroup? = null
    private var errorContainer: ViewGroup? = null
    private var errorRetry: ViewGroup? = null
    private var mTvAddCamera: TextView? = null
    private var tvErrorTips: TextView? = null
    private var ivErrorIcon: ImageView? = null
    /**
     * Holds the last posted refresh runnable so a newer request or onDestroy can remove it before
     * it runs.
     */
    private var refreshDataAnimRunnable: Runnable? = null
    private var mApLoginManagerCallback: Callback? = null
    /**
     * Serial from the last toConnectApDevice call; back navigation and onDestroy use it to cancel
     * that login's timeout scheduler.
     */
    private var mUserSn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // All players held by AddxPlayerManager are released before the base activity sets up this
        // screen's views.
        AddxPlayerManager.getInstance().releaseAll()
        super.onCreate(savedInstanceState)
    }

    override fun getToolBarTitle(): String {
       return getString(R.string.home_device_hotspot)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ap_device_list_addx_a4x
    }

    override fun initView() {
        super.initView()
        getMyToolBar().titleToMiddle()
        customerRecycleView = findViewById(R.id.recycle_view_device)
        if (customerRecycleView != null) {
            customerRecycleView!!.mode =
                PullToRefreshBase.Mode.PULL_FROM_START
        }
        if (customerRecycleView != null && customerRecycleView!!.loadingLayoutProxy != null) {
            customerRecycleView!!.loadingLayoutProxy.setRefreshingLabel(null)
        }
        if(customerRecycleView!=null){
            // A pull marks the stop type as "refresh" before stopping the active player, then
            // reloads the list without the animated path.
            customerRecycleView!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
                override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                    LogUtils.d(TAG, "devicelist----refreshing---------------------------")
                    adapter?.setStopType("refresh")
                    adapter?.stopCurrentPreparingOrPlayingPlayerView()
                    refreshDataWithoutAnim()
                }
            })
        }
        if (customerRecycleView != null) {
            customerRecycleView!!.loadingLayoutProxy
                ?.setLastUpdatedLabel("")
        }
        // refreshableView is the inner RecyclerView; clipToPadding is off so rows can scroll into
        // the bottom padding that play-state changes set.
        this.devicesRecycleView = customerRecycleView?.refreshableView
        if (devicesRecycleView != null) {
            devicesRecycleView?.clipToPadding = false
        }
        layoutManager = LinearLayoutManager(getContext())
        if (devicesRecycleView != null) devicesRecycleView?.layoutManager = layoutManager
        initEmptyView()
        this.items = ArrayList()
        // items is the same list that the observer later clears and refills before calling
        // notifyDataSetChanged.
        this.adapter = DeviceAdapter(items)
        adapter!!.emptyView = emptyView
        adapter!!.onItemChildClickListener = this
        adapter!!.bindToRecyclerView(devicesRecycleView)
        adapter!!.setAddxViewCallBack(object : SimpleAddxViewCallBack() {
            override fun onClickFullScreen(v: View?, sn: DeviceBean) {
                RxBus.getDefault().post(Any(), "EVENT_DISMISS_ACTIVITY_DIALOG")
                val videoView = adapter?.getVideoView(sn.serialNumber)
                adapter?.stopOtherPrepraingOrPlayingView(videoView)
            }

            // When the state equals 2 the padding is recomputed after a delay by
            // relayoutDeviceListBottomPadding; every other state sets a fixed 120dp bottom
            // padding.
            override fun onPlayStateChanged(currentState: Int, oldState: Int) {
                if (currentState == 2) {
                    relayoutDeviceListBottomPadding()
                } else {
                    devicesRecycleView!!.setPaddingRelative(
                        0,
                        0, 0, SizeUtils.dp2px(120f)
                    )
                }
                // The screen is kept on while any player view is playing or preparing and released
                // otherwise; any exception here is only logged.
                try {
                    val b = adapter?.hasCurrentPlayingOrPreparingPlayerView()
                    if (b!!) {
                        WakeLockManager.instance.keepScreenOn()
                    } else {
                        WakeLockManager.instance.stopKeepScreenOn()
                    }
                } catch (e: Exception) {
                    LogUtils.d(TAG, "mWakeLock---------exception:" + e.message)
                }
            }

            override fun toLibrary(bean: DeviceBean) {
                // Only when the hosting activity is a HomeActivity does it switch to the library
                // page and post the bean under FILTER_RECORD.
                val homeActivity = activity as HomeActivity?
                if (homeActivity != null) {
                    homeActivity.selectFragmentPage(HomeActivity.INDEX_LIBRARY)
                    RxBus.getDefault().post(bean, "FILTER_RECORD")
                }
            }

            // The start button, error tip and underline callbacks all route to onClickStartBtn.
            override fun onClickStart(v: View?, sn: DeviceBean): Boolean {
                return onClickStartBtn(sn)
            }

            override fun isSupportGuide() {

            }

            override fun onClickErrorTip(v: View?, sn: DeviceBean): Boolean {
                return onClickStartBtn(sn)
            }

            override fun onClickUnderline(v: View?, sn: DeviceBean): Boolean {
                return onClickStartBtn(sn)
            }

            override fun onClickRefresh(v: View?) {
                refreshDataWithAnim()
            }

            override fun onToSetting(bean: DeviceBean) {
                adapter?.stopCurrentPreparingOrPlayingPlayerView()
            }

            override fun onBackPressed() {
                this@ApDeviceListActivity.onBackPressed()
            }


            override fun toLimitMaxPlayerCount(isSplit: Boolean, addxView: IAddxView) {
                adapter?.toLimitMaxPlayerCount(isSplit, addxView)
            }

            override fun toShare(bean: DeviceBean) {

            }

            // The serial is stored before connecting so a later back press or destroy can cancel
            // this login's timeout.
            override fun toConnectApDevice(userSn: String) {
                this@ApDeviceListActivity.mUserSn = userSn
                toChangeNet(userSn)
            }
        })
    }

    /**
     * Stops the other players only when the view for this serial exists and is not already
     * playing; it returns true in every case.
     */
    fun onClickStartBtn(sn: DeviceBean): Boolean {
        val videoView = adapter?.getVideoView(sn.serialNumber)
        if(videoView!=null){
            if (!videoView.isPlaying) {
                adapter?.stopOtherPrepraingOrPlayingView(videoView)
            }
        }
        return true
    }

    override fun loadBgData() {
        super.loadBgData()
        refreshDataWithoutAnim()
    }

    override fun addListeners() {
        super.addListeners()


        cameraViewModel = ViewModelProvider(this)[CameraViewModel::class.java]
        // Every result first ends a running pull refresh. A first value of 1 or 2 shows a
        // server-error toast, 0 rebuilds the rows, and any other value changes nothing else. For
        // example, (0, three beans) yields three rows of type 1 with the empty container hidden,
        // while (0, null) clears the list and shows it.
        cameraViewModel.mApDeviceListData.observe(this, Observer { msg ->
            if (customerRecycleView!!.isRefreshing) {
                customerRecycleView!!.onRefreshComplete()
            }
            if ((msg.first != null) && (msg.first == 2 || msg.first == 1)) {
                ToastUtils.showShort(R.string.server_error)
            } else if ((msg.first != null) && (msg.first == 0)) {
                val device: List<DeviceBean>? = msg.second
                val deviceList: MutableList<DeviceBean> = ArrayList()
                if (device != null) {
                    deviceList.addAll(device)
                }
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // is notified about this same list.
                items?.clear()
                if (!deviceList.isEmpty()) {
                    for (deviceBean: DeviceBean in deviceList) {
                        items?.add(MultiItemDevice(1, deviceBean))
                    }
                }
                if (items == null || items!!.isEmpty()) {
                    emptyContainer?.visibility = View.VISIBLE
                } else {
                    emptyContainer?.visibility = View.GONE
                }
                LogUtils.d(
                    TAG, "EVENT_AP_DEVICE_REFRESH-------TYPE_SUCCESS------items--size:" + items?.size
                )
                adapter?.notifyDataSetChanged()
            }
        })
        // Passes the serial from the voice-switch event to the adapter to update that player's
        // sound.
        RxBus.getDefault().subscribe(this, "LIVE_RECEIVER_VOICE_SWITCH",
            object : RxBus.Callback<String>() {
                override fun onEvent(userSn: String?) {
                    adapter?.setPlayerViewVoice(userSn)
                }
            })
        RxBus.getDefault()?.subscribe(
            this@ApDeviceListActivity,
            "EVENT_AP_DEVICE_REFRESH",
            object : RxBus.Callback<String>() {
                override fun onEvent(t: String) {
                    LogUtils.d(
                        TAG,
                        "EVENT_AP_DEVICE_REFRESH-------to getLocalApDeviceNotifyUI-" + ""
                    )
                    // Skip refreshing while there is no adapter or a player is playing or preparing
                    if (adapter?.hasCurrentPlayingOrPreparingPlayerView() != false) {
                        return
                    }
                    // A pull refresh already in progress will deliver its own result, so the event
                    // is ignored then.
                    if (customerRecycleView!!.isRefreshing) {
                        return
                    }
                    cameraViewModel.getLocalApDeviceNotifyUI()
                }
            })
        // The location-permission event is subscribed with an empty handler, so it currently has
        // no effect here.
        RxBus.getDefault().subscribe(this, "PERMISSION_LOCATION_OK", object : RxBus.Callback<String>() {
            override fun onEvent(userSn: String) {

            }
        })
    }

    private fun initEmptyView() {
        // Inflated without a parent; the view is handed to the adapter as its empty view in
        // initView.
        this.emptyView =
            LayoutInflater.from(getContext()).inflate(R.layout.layout_device_empty_page, null)
        this.emptyContainer = emptyView?.findViewById(R.id.rl_empty_container)
        this.errorContainer = emptyView?.findViewById(R.id.ll_error_container)
        this.tvErrorTips = emptyView?.findViewById(R.id.tv_error_tips)
        this.ivErrorIcon = emptyView?.findViewById(R.id.iv_error_icon)
        this.errorRetry = emptyView?.findViewById(R.id.ll_error_retry)
        errorRetry?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshDataWithAnim()
            }
        })
        this.mTvAddCamera = emptyView?.findViewById(R.id.add_camera)
        // The add-camera entry of the shared empty layout is hidden on this screen.
        mTvAddCamera?.visibility = View.GONE
    }

    /**
     * Runs after 300 ms, so it reads the player state once the play-state change has settled. With
     * no current player the padding is zero; otherwise it is screen height minus the dp_400
     * dimension minus a 16:9 height for the screen width. For example, height 2000 px, dp_400 as
     * 1000 px and width 1080 px give 1080*9/16 = 607 in integer division, so 2000 - 1000 - 607 =
     * 393 px.
     */
    private fun relayoutDeviceListBottomPadding() {
        if (devicesRecycleView != null) {
            devicesRecycleView!!.postDelayed({
                val currentPlayingPlayerView = adapter?.currentPlayingPlayerView
                if (currentPlayingPlayerView == null || currentPlayingPlayerView.isEmpty()) {
                    devicesRecycleView!!.setPaddingRelative(0, 0, 0, 0)
                } else {
                    val deltaHeight =
                        (SizeUtils.getScreenHeight(MyApp.getInstance()) - (context
                            ?.resources?.getDimension(
                                R.dimen.dp_400
                            ))!!
                            .toInt() - SizeUtils.getScreenWidth(
                            MyApp.getInstance()
                        ) * 9 / 16)
                    devicesRecycleView!!.setPaddingRelative(0, 0, 0, deltaHeight)
                }
            }, 300)
        }
    }

    override fun clickBackButton(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The pending login timeout is cancelled first. Outside full screen, a phone still on a device
     * hotspot gets the leave dialog, and otherwise all players are released and the activity
     * closes; in full screen the view only returns to normal and the padding is recomputed.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(mUserSn)) {
            ApLoginManager.INSTANCE.cancelTimeoutScheduler(mUserSn)
        }
        if (adapter?.fullScreenVideoView == null) {
            val connectedDevice: DeviceBean? = ApLoginManager.isConnectedWifiToApDevice()
            LogUtils.d(
                TAG,
                "connectedDevice-------connectedDevice is null:" + (connectedDevice == null)
            )
            if (connectedDevice != null) {
                showGotoWifiDeviceListDialog()
            } else {
                AddxPlayerManager.getInstance().releaseAll()
                super.onBackPressed()
            }
        } else {
            val fullScreenVideoView = adapter?.fullScreenVideoView
            if (fullScreenVideoView != null) {
                fullScreenVideoView.backToNormal()
                relayoutDeviceListBottomPadding()
            }
        }
    }

    /**
     * Player state is saved before the stop type is set to "background" and the active player is
     * stopped.
     */
    override fun onStop() {
        LogUtils.d(TAG, "onStop")
        adapter?.saveAllPlayerState()
        adapter?.setStopType("background")
        adapter?.stopCurrentPreparingOrPlayingPlayerView()
        super.onStop()
    }

    /**
     * Leaves the current hotspot, drops a pending refresh runnable, and removes every RxBus
     * subscription registered with this activity as tag.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApLoginManager.INSTANCE.disconnectCurrentAp()
        if (refreshDataAnimRunnable != null) {
            customerRecycleView!!.removeCallbacks(refreshDataAnimRunnable)
        }
        RxBus.getDefault().unregister(this)
        if (!TextUtils.isEmpty(mUserSn)) {
            ApLoginManager.INSTANCE.cancelTimeoutScheduler(mUserSn)
        }
    }

    /**
     * Any pending runnable is removed and the current refresh ends without animation before a new
     * runnable is posted. That runnable sets the refreshing state on a later main-thread pass, so
     * repeated calls leave only one runnable queued.
     */
    fun refreshDataWithAnim() {
        LogUtils.d(TAG, "refreshDataWithAnim---------------------------")
        if (refreshDataAnimRunnable != null) {
            customerRecycleView!!.removeCallbacks(refreshDataAnimRunnable)
        }
        customerRecycleView!!.onRefreshCompleteNoAnim()
        refreshDataAnimRunnable = object : Runnable {
            override fun run() {
                customerRecycleView!!.isRefreshing = true
            }
        }
        customerRecycleView!!.post(refreshDataAnimRunnable)
    }

    private fun refreshDataWithoutAnim() {
        LogUtils.d(TAG, "refreshDataWithoutAnim---------------------------")
        // While a player is in full screen no reload is requested, so the list under it stays
        // unchanged.
        if (isInFullScreen) {
            return
        }
        if (getContext() != null) cameraViewModel.getApDeviceList()
    }

    /**
     * True only when the adapter exists and reports a full-screen video view.
     */
    private val isInFullScreen: Boolean
        get() {
            if (adapter != null) {
                return adapter!!.getFullScreenVideoView() != null
            }
            return false
        }

    /**
     * position indexes the activity's items list, which is the list the adapter was built with.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.item_replay -> {
                val homeActivity = activity as HomeActivity?
                if (homeActivity != null) {
                    homeActivity.selectFragmentPage(HomeActivity.INDEX_LIBRARY)
                    // The row's data is posted so the library page can filter records by that
                    // device.
                    RxBus.getDefault().post(items!![position].data, "FILTER_RECORD")
                }
            }

            R.id.item_setting -> {
                // The parameter named adapter shadows the field; the cast result is used to stop
                // the active player before opening settings.
                val adapter1 = adapter as DeviceAdapter?
                if (adapter != null) adapter1!!.stopCurrentPreparingOrPlayingPlayerView()
                val data = items!![position].data as DeviceBean
                jumpToActivity(DeviceSettingActivity::class.java, data)
            }
        }
    }

    /**
     * The confirm action releases the socket player, leaves the hotspot, releases all players and
     * finishes the activity, in that order.
     */
    private  fun showGotoWifiDeviceListDialog() {
        CommonCornerDialog(this)
            .setMessage(R.string.home_back_hotspot)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.ok)
            .setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    LogUtils.d(TAG, "connectedDevice-------to disconnectCurrentAp")
                    LocalWebSocketClient.INSTANCE.releaseCurrentPlayer()
                    ApLoginManager.INSTANCE.disconnectCurrentAp()
                    AddxPlayerManager.getInstance().releaseAll()
                    finish()
                }
            }).show()
    }

    fun toChangeNet(userSn: String) {
        // The loading dialog is shown before the empty check; an empty serial dismisses it at
        // once, otherwise the login callbacks below dismiss it.
        showLoadingDialog()
        if (TextUtils.isEmpty(userSn)) {
            LogUtils.e("aplist------guide--error: userSn is null")
            dismissLoadingDialog()
        } else {
            // The ssid and password come from the locally stored hotspot info for this serial; a
            // missing password becomes an empty string.
            val deviceBean = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn)
            var ssid = deviceBean?.apDeviceSSID
            var password = deviceBean?.apDeviceSSIDPassword ?: ""
            LogUtils.d(TAG, "to scanAndConnectWifiToLogin-------ssid:" + ssid)
            // Built on each call, so its logs and its timeout jump name this call's camera and ssid.
            mApLoginManagerCallback = object : Callback() {
                override fun onOpen() {}
                override fun onClose() {
                    LogUtils.d(TAG, "mApLoginManagerCallback----onClose---ssid:$ssid")
                }

                // After login, a device-info request is sent over the local socket before the
                // loading dialog closes.
                override fun onLoginSuccess() {
                    LogUtils.d(TAG, "mApLoginManagerCallback----onLoginSuccess---ssid:$ssid")
                    LocalWebSocketClient.INSTANCE.sendMessage(APDeviceInfoMessage())
                    dismissLoadingDialog()
                }

                override fun onLoginTimeout() {
                    LogUtils.d(TAG, "mApLoginManagerCallback----onLoginTimeout---ssid:$ssid")
                    dismissLoadingDialog()
                    // On timeout the user is sent to the change-Wi-Fi guide with this serial and
                    // ssid.
                    AddxFunJump.jumpToChangeWifiGuide(getContext(), userSn, ssid)
                }

                override fun onLoginFail() {
                    LogUtils.d(TAG, "mApLoginManagerCallback----onLoginFail---ssid:$ssid")
                    dismissLoadingDialog()
                }
            }
            // The login is started with the stored device's serial as well as the given userSn;
            // the callback above receives the login outcome.
            ApLoginManager.INSTANCE.scanAndConnectWifiToLogin(
                this,
                deviceBean?.serialNumber!!,
                userSn,
                ssid!!,
                password,
                mApLoginManagerCallback
            )
        }
    }
}
