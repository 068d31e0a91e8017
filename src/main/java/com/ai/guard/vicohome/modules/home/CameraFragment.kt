/*
 * Shows the user's cameras as a pull-to-refresh list grouped by location, with live players, a
 * do-not-disturb countdown banner and a network-error banner. A load starts in
 * refreshDataWithoutAnim, which asks the activity-scoped CameraViewModel for locations. The
 * location observer then asks for devices, and the device observer builds deviceMap: one bucket
 * per location name, plus an all-devices bucket and a shared-devices bucket.
 * filterDeviceByLocation copies the selected bucket into items, the list that DeviceAdapter
 * renders, and picks the empty or error page when that bucket is empty. changeUIMode switches
 * between a one-column linear layout and a two-column staggered split layout and remaps item types
 * to match. RxBus events, network callbacks and lifecycle callbacks feed into the same refresh,
 * stop-player and auto-play paths.
 */
package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LocationBean
import com.ai.addx.model.MultiItemDevice
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addx.model.response.DeviceThumbImageResponse
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AddxFunJump
import com.ai.addxbase.setSupportZendeskChatServer
import com.ai.addxbase.OrientationSensorListener
import com.ai.addxbase.WakeLockManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.theme.ThemeCameraViewBase
import com.ai.addxbase.theme.ThemeOnItemClickListener
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.SpacesItemDecoration
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxvideo.addxvideoplay.IAddxView
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.AddxInternalApp
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.guard.vicohome.weiget.window.CommonPopwindow
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.rxbus.RxBus
import com.handmark.pulltorefresh.library.PullToRefreshBase

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Receives child-view clicks from the adapter, network connect and disconnect callbacks, and
 * toolbar item clicks from the theme view holder (onClickListener).
 */
class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
        NetStateChangeHelper.NetStateChangeListener, ThemeOnItemClickListener {

    /**
     * Created on first use through ViewModelHelper with this fragment as owner, so it lives at
     * fragment scope, unlike cameraViewModel.
     */
    private val mAccountViewModel by lazy {
        ViewModelHelper.get(AccountViewModel::class.java, this)
    }
    /**
     * Set true when a location load starts and cleared when the location result arrives, so
     * refreshDataWithoutAnim ignores repeat calls while a load is in flight.
     */
    private var mIsGetDeviceData = AtomicBoolean(false)
    @Volatile
    private var mNeedRefresh = true
    @Volatile
    var changeModeEnable = true
    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var audioManager: AudioManager
    /**
     * Audio mode and speakerphone state as they were when onActivityCreated ran.
     */
    private var originalAudioMode: Int = 0
    private var originalSpeakerphoneOn: Boolean = false
    private lateinit var notDisturbViewViewModel: NotDisturbViewModel
    /**
     * Drives the do-not-disturb countdown; it is cancelled before each new timer, when the counter
     * hides and in onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null
    private var customerRecycleView: CustomerRecycleView? = null
    private var adapter: DeviceAdapter? = null
    /**
     * Rows rendered by DeviceAdapter. The list is created once in onViewCreated and later only
     * cleared and refilled in place by filterDeviceByLocation, followed by notifyDataSetChanged.
     */
    internal var items: MutableList<MultiItemDevice>? = null
    /**
     * A LinkedHashMap from location name to devices. The all-devices key is inserted first, then
     * per-location keys in device order, then the shared-devices key.
     */
    private var deviceMap: MutableMap<String, MutableList<DeviceBean>>? = null
    /**
     * Locations from the last location result; filterDeviceByLocation falls back to index 0, so it
     * needs at least one entry.
     */
    private var allLocation: MutableList<LocationBean>? = null
    private var titlePopupWindowWarpper: TitlePopupWindowWarpper? = null
    lateinit var dividerItemDecoration: RecyclerView.ItemDecoration
    lateinit internal var autoPlayScrollListener: RecyclerView.OnScrollListener
    /**
     * Pending runnable that turns on the refreshing header; refreshDataWithAnim and onDestroy
     * cancel it first, so at most one is queued.
     */
    private var refreshDataAnimRunnable: Runnable? = null
    /**
     * One slot holds both the split-mode auto-play runnable and the notification auto-play
     * runnable; every path that schedules or cancels auto-play goes through this field.
     */
    private var autoRunnable: Runnable? = null
    private var emptyView: View? = null
    private var errorContainer: ViewGroup? = null
    private var emptyContainer: ViewGroup? = null
    private var tvErrorTips: TextView? = null
    private var tvErrorMsg: TextView? = null
    private var ivErrorIcon: ImageView? = null
    private var ivCover: View? = null
    private var errorRetry: ViewGroup? = null
    /**
     * True while the network error banner is shown or growing; the banner animator reads it on
     * each frame to choose between growing and shrinking.
     */
    private var isShowing = false
    private var valueAnimator: ValueAnimator? = null
    /**
     * Serial number to auto-play, set by startAutoLiving; when it is non-null, each
     * filterDeviceByLocation pass ends by scheduling autoPlayFromNotify.
     */
    internal var autoPlaySn: String? = null
    internal var layoutManager: RecyclerView.LayoutManager? = null
    internal var doAlarm = false
    internal var devicesRecycleView: RecyclerView? = null
    private var mOrientationSensorListener: OrientationSensorListener? = null
    private var setNotDisturbDialog: CommonCornerDialog? = null
    /**
     * False means the one-column linear list with item types 1 and 2; true means the two-column
     * staggered grid with types 3 and 4.
     */
    private var isSplitMode = false
    var commonPopwindow: CommonPopwindow? = null
    private var mApDeviceListView: CommonSettingItemView? = null
    /**
     * Theme-specific toolbar and list styling, created on first access by the ThemeViewProvider
     * delegate.
     */
    internal val viewHolder: ThemeCameraViewBase by lazy(ThemeViewProvider)
    /**
     * Thumbnail info from the last successful thumbnail request, matched to devices by serial
     * number in refreshThumbImg.
     */
    private var mDeviceList: MutableList<DeviceThumbImageResponse.DataBean>? = null
    var mNetWorkDialog: CommonCornerDialog? = null

    /**
     * The app-wide transfer flag is switched on and a network check starts; the list reloads only
     * when no player is in full screen.
     */
    override fun onForeground() {
        super.onForeground()
        AddxInternalApp.setShouldShowTransfer(true)
        mAccountViewModel.checkNetworkConnection()
        if (adapter?.getFullScreenVideoView() == null) {
            refreshDataWithAnim()
        }
    }

    /**
     * Mirrors onForeground: the transfer flag goes off and the periodic network check stops.
     */
    override fun onBackground() {
        super.onBackground()
        AddxInternalApp.setShouldShowTransfer(false)
        mAccountViewModel.stopNetWorkCheck()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device
    }

    /**
     * The orientation listener has to exist before onResume and onVisible call register() on it
     * with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenOriListener()
    }

    /**
     * Order matters here. The collections and view models must exist before addRxObservers,
     * because the observers dereference them with !!. initEmptyView and initRecycleView must run
     * before initAdapter, which needs emptyView and devicesRecycleView. The first load is
     * requested only after all of these are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewHolder.onCreate(requireActivity(), view)
        notDisturbViewViewModel = ViewModelHelper.get(NotDisturbViewModel::class.java, this)
        // Scoped to the activity, so this fragment shares its LiveData with any other owner that
        // uses the same activity.
        cameraViewModel = ViewModelProvider(requireActivity()).get(CameraViewModel::class.java)
        allLocation = ArrayList()
        deviceMap = LinkedHashMap()
        items = ArrayList()
        ivCover = view.findViewById(R.id.iv_cover)
        tvErrorMsg = view.findViewById(com.btw.shenmou.R.id.tv_error_msg)
        addRxObservers()
        initNoDisturbView()
        initToolBar(view)
        initEmptyView()
        initRecycleView(view)
        initAdapter()
        addListener()
        NetStateChangeHelper.getInstance().addListener(this)
        setSupportZendeskChatServer(null)
        mAccountViewModel.checkIsSupportZendeskChat()
        refreshDataWithoutAnim()
        // This view is looked up after the first load is requested; the AP-list observer uses ?.
        // so a result that arrives earlier is harmless.
        mApDeviceListView = view.findViewById(R.id.cv_ap_device_list)
        mApDeviceListView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AddxFunJump.jumpToApDeviceList(context)
            }
        })
    }

    /**
     * Wires every LiveData observer. All of them except wakeUpGetDeviceLiveData are bound to
     * viewLifecycleOwner and stop when the view is destroyed.
     */
    private fun addRxObservers() {
        notDisturbViewViewModel.setNotDisturbLiveData.observe(viewLifecycleOwner, Observer { t ->
            if (t == null || t.result < 0) {
                ToastUtils.showShort(R.string.open_fail_retry)
                return@Observer
            }
            if (t.data.isShield) {
                // Remaining seconds equal the slot length minus the time already elapsed. Example:
                // timeSlot 1800, timeSet 1000000, currentTime 1000500 gives 1800 - 500 = 1300 s of
                // countdown.
                val remainTime = t.data.timeSlot - (t.data.currentTime - t.data.timeSet)
                if (remainTime > 0) {
                    startShowNotDisturbCounterAnim(remainTime)
                }
            } else {
                ToastUtils.showShort(R.string.open_fail_retry)
            }
        })
        // pairR.first is a status code. 0 means locations loaded, so devices are requested next. 1
        // or 2 re-filter the existing deviceMap and show the network page or the failed-info page
        // if the bucket is empty.
        cameraViewModel.listLocationLiveData.observe(viewLifecycleOwner,
                Observer { pairR ->
                    if(customerRecycleView!!.isRefreshing){
                        customerRecycleView!!.onRefreshComplete()
                    }
                    allLocation!!.clear()
                    allLocation!!.addAll(pairR.second)
                    // The load guard is released when locations arrive, not when devices arrive,
                    // so a new refresh can start while the device request is still pending.
                    mIsGetDeviceData.getAndSet(false)
                    when (pairR.first) {
                        2, 1 -> {
                            filterDeviceByLocation(pairR.first!!)
                        }
                        0 -> {
                            cameraViewModel.listDevice()
                        }
                    }

                })
        // The observer hides the error banner on any emission from the network check, without
        // reading the state it receives.
        mAccountViewModel.mNetWrokCheckData.observe(viewLifecycleOwner,
                Observer<RxViewModel.State> {
                    LogUtils.d(TAG, "mNetWrokCheckData SUCCESS")
                    hideErrorMsg()
                })

        // observeForever keeps this observer active whatever the fragment's lifecycle state, so
        // wake-up results still update the adapter while the view is not active.
        mAccountViewModel.wakeUpGetDeviceLiveData.observeForever(Observer {
            when (it.first) {
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    dismissLoadDialog()
                }
                RxViewModel.State.LOADING -> {
                    showLoadDialog()
                }
                RxViewModel.State.SUCCESS -> {
                    dismissLoadDialog()
                    ToastUtils.showShort(R.string.setup_success)
                    // Only the inner second element of the result pair is given to the adapter to
                    // update that device's row.
                    adapter?.refreshDeviceDataAndItem(it.second?.second)
                }
                else -> {
                }
            }
        })

        // Device result handler. Status 1 or 2 only re-filters the old map. Status 0 rebuilds
        // deviceMap, refilters, checks the doorbell phone account and applies cached thumbnails.
        cameraViewModel.listDeviceLiveData.observe(viewLifecycleOwner,
                Observer { pairR ->
                    if(customerRecycleView!!.isRefreshing){
                        customerRecycleView!!.onRefreshComplete()
                    }
                    when (pairR.first) {
                        2, 1 -> {
                            filterDeviceByLocation(pairR.first!!)
                        }
                        0 -> {

                            val allDeviceReponse: AllDeviceResponse = pairR.second
                            val allDevice = allDeviceReponse.data.list


                            // Example: device A with location "Home" and admin equal to the
                            // current user, and device B with a null location and another admin.
                            // The map becomes all-devices [A, B], "Home" [A], "unknown" [B],
                            // shared [B].
                            deviceMap!!.clear()
                            deviceMap!!.put(getString(R.string.all_device), allDevice)
                            for (dev in allDevice) {
                                // The bean itself is mutated, so a null location name reads as
                                // "unknown" everywhere afterwards.
                                if (dev.locationName == null) {
                                    dev.locationName = "unknown"
                                }
                                var items: MutableList<DeviceBean>? = deviceMap!!.get(dev.locationName)
                                if (items == null) {
                                    items = ArrayList<DeviceBean>()
                                }
                                items.add(dev)
                                deviceMap!!.put(dev.locationName, items)
                            }
                            val sharedDevices = ArrayList<DeviceBean>()
                            for (dev in allDevice) {
                                // Any device whose admin is not the logged-in user counts as
                                // shared with this account.
                                if (dev.adminId != AccountManager.getInstance().userId)
                                    sharedDevices.add(dev)
                            }
                            deviceMap!!.put(getString(R.string.shared_devices), sharedDevices)

                            filterDeviceByLocation(pairR.first!!)
                            // Runs after filtering because isContainDoorbell scans the freshly
                            // filled items list.
                            checkDoorbellPhoneAccountSwitch()
                            // Applies thumbnails kept from an earlier thumbnail response to the
                            // new device beans, which would otherwise have none.
                            refreshThumbImg()
                        }
                    }
                })

        // A null response is ignored silently. An active mute with time left starts the counter.
        // An expired or inactive mute shows the entry button and collapses the counter.
        notDisturbViewViewModel.getNotDisturbStatueLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (it.result < 0) {
                ToastUtils.showShort(R.string.open_fail_retry)
                return@Observer
            }
            if (it.data.isShield) {
                val remainTime = it.data.timeSlot - (it.data.currentTime - it.data.timeSet)
                if (remainTime > 0) {
                    startShowNotDisturbCounterAnim(remainTime)
                } else {
                    viewHolder.setDisturbViewVisible(View.VISIBLE)
                    startHideNotDisturbCounterAnim()
                }
            } else {
                viewHolder.setDisturbViewVisible(View.VISIBLE)
                startHideNotDisturbCounterAnim()
            }
        })
        // The payload is a success flag: true collapses the counter, false shows the retry toast.
        notDisturbViewViewModel.closeNotDisturbLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                startHideNotDisturbCounterAnim()
            } else {
                ToastUtils.showShort(R.string.open_fail_retry)
            }
        })

        // Only status 0 is handled; the AP-list entry is visible only for a non-empty list.
        cameraViewModel.mApDeviceListData.observe(viewLifecycleOwner, Observer {
            var list = it.second
            when (it.first) {
                0 -> {
                    mApDeviceListView?.visibility = if (list != null && !list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    /**
     * Tapping the countdown banner asks for confirmation before do-not-disturb is ended.
     */
    private fun initNoDisturbView() {
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).setOnClickListener {
            showCloseNoDisturbDialog()
        }
    }

    /**
     * Captures the audio state once the activity is available; the mode and speaker flag are read
     * here, before any playback from this list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        originalAudioMode = audioManager.mode
        originalSpeakerphoneOn = audioManager.isSpeakerphoneOn
    }


    /**
     * Returns early while a player is in full screen, while detached from a context, or while a
     * location load is already in flight. Otherwise it marks a load as started and requests
     * locations, whose observer chains to devices, and the AP device list.
     */
    private fun refreshDataWithoutAnim() {
        LogUtils.d(TAG, "refreshDataWithoutAnim---------------------------")
        if(isInFullScreen()){
            return
        }
        context ?: return
        if(mIsGetDeviceData.get()){
            return
        }
        mIsGetDeviceData.getAndSet(true)
        cameraViewModel.listLocation(context!!)
        cameraViewModel.getApDeviceList()
        // Thumbnails are requested only in the one-column mode, and only when mNeedRefresh is
        // still set.
        if (!isSplitMode && mNeedRefresh){
            toRequestAndRefreshThumbImg()
        }
    }

    private fun isInFullScreen(): Boolean {
        return adapter?.getFullScreenVideoView() != null
    }

    /**
     * Every subscription is tagged with this fragment, and onDestroy unregisters them together.
     * The event names are plain strings and must match the posting side exactly.
     */
    private fun addListener() {
        RxBus.getDefault().subscribe(this, "LIVE_RECEIVER_VOICE_SWITCH", object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                adapter?.setPlayerViewVoice(t)
            }
        })
        RxBus.getDefault().subscribe(this, "REFRESH_DEVICE_LIST", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any?) {
                refreshDataWithoutAnim()
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_SET_NOT_DISTURB", object : RxBus.Callback<Int>() {
            override fun onEvent(t: Int) {
                notDisturbViewViewModel.setNotDisturb(t)
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_AUTO_LIVEING_BY_PIR", object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                // A PIR-triggered event auto-plays the given serial with the alarm dialog turned
                // off.
                startAutoLiving(t, false)
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_WAKE_UP_SLEEP_DEVICE", object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                // A null serial is ignored; otherwise the account view model wakes the device and
                // reloads just that device, and the result arrives in wakeUpGetDeviceLiveData.
                t ?: return
                mAccountViewModel.wakeupDeviceAndLoadSingleDevice(t)
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_AP_DEVICE_REFRESH", object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                cameraViewModel.getLocalApDeviceNotifyUI()
            }
        })
        RxBus.getDefault().subscribe(this, "event_stop_all_player", object : RxBus.Callback<String>() {
            override fun onEvent(s: String?) {
                stopAllPlayer()
            }
        })
    }

    /**
     * The error views live inside the inflated empty-page layout, so they appear only through the
     * adapter's empty view; retry reloads with the refresh animation.
     */
    private fun initErrorContainer(viewGive: View?) {
        if (viewGive != null) {
            errorContainer = viewGive.findViewById(R.id.ll_error_container)
            tvErrorTips = viewGive.findViewById(R.id.tv_error_tips)
            ivErrorIcon = viewGive.findViewById(R.id.iv_error_icon)
            errorRetry = viewGive.findViewById(R.id.ll_error_retry)
            errorRetry?.setOnClickListener {
                refreshDataWithAnim()
            }
        }
    }

    /**
     * Swaps between the two halves of the empty view: the empty-list message here, and the error
     * block in the two methods below.
     */
    private fun showEmptyPage() {
        errorContainer?.visibility = View.INVISIBLE
        emptyContainer?.visibility = View.VISIBLE
    }

    /**
     * The error text is also used by the location popup to tell this page apart from the network
     * page.
     */
    private fun showGetInfoFailedPage() {
        errorContainer?.visibility = View.VISIBLE
        emptyContainer?.visibility = View.INVISIBLE
        tvErrorTips!!.setText(R.string.failed_information)
        ivErrorIcon!!.setImageResource(R.mipmap.error_failed_get_info)
    }

    private fun showNetworkErrorPage() {
        errorContainer?.visibility = View.VISIBLE
        emptyContainer?.visibility = View.INVISIBLE
        tvErrorTips!!.setText(R.string.error_no_net)
        ivErrorIcon!!.setImageResource(R.mipmap.error_network_unavailable)
    }

    /**
     * Rebuilds items from the currently selected location's bucket. The popup's selectedId, or
     * -666 when no popup exists, is matched against location ids, and allLocation[0] is used when
     * nothing matches. exceptionType chooses the page shown for an empty bucket: 0 empty, 1
     * network error, 2 failed info.
     */
    private fun filterDeviceByLocation(exceptionType: Int) {
        val currentId = titlePopupWindowWarpper?.selectedId ?: -666
        var currentItem: LocationBean = allLocation!![0]
        for (location in allLocation!!) {
            if (currentId == location.id) {
                location.setSelect(true)
                currentItem = location
                break
            } else {
                location.setSelect(false)
            }
        }
        items!!.clear()
        // The bucket is looked up by the location's name, not its id; a name with no key gives
        // null, so items stays empty and the exception page is shown.
        warpData(deviceMap!![currentItem.locationName], items)

        if (items!!.isEmpty()) {
            when (exceptionType) {
                0 -> showEmptyPage()
                1 -> showNetworkErrorPage()
                2 -> showGetInfoFailedPage()
            }
        } else {
            when (exceptionType) {
                // With rows present, a network failure only toasts, and only when account info
                // exists and its state is none of -2, -1 or 0.
                1 -> {
                    val info = AccountManager.getInstance().info
                    if (info != null && info.state != -2 && info.state != -1 && info.state != 0) {
                        ToastUtils.showShort(R.string.phone_no_net)
                    }
                }
                2 -> ToastUtils.showShort(R.string.failed_to_get_information_and_try)
            }
        }
        // The do-not-disturb status is fetched only when there are devices to show; otherwise both
        // the entry button and the counter are hidden.
        if (items!!.isNotEmpty()) {
            notDisturbViewViewModel.getNotDisturbStatue()
        } else {
            viewHolder.setDisturbViewVisible(View.INVISIBLE)
            startHideNotDisturbCounterAnim()
        }


        adapter!!.notifyDataSetChanged()
        viewHolder.setCameraText(currentItem.locationName)
        // Auto-play runs after notifyDataSetChanged so the target row can be laid out before the
        // posted runnable looks for it.
        if(null != autoPlaySn){
            autoPlayFromNotify()
        }
    }

    /**
     * Wraps each device as item type 3 in split mode or 1 otherwise. A null source adds nothing,
     * and a null destination returns without work.
     */
    private fun warpData(allDevice: MutableList<DeviceBean>?, dest: MutableList<MultiItemDevice>?) {
        if(dest == null){
            return
        }
        allDevice?.let {
            for (entry in allDevice) {
                dest.add(MultiItemDevice(if (isSplitMode) 3 else 1, entry))
            }
        }

    }

    /**
     * Binds the adapter to the shared items list and the inner RecyclerView. The callback below
     * keeps padding, the wake lock and the one-player rule in line with player events.
     */
    private fun initAdapter() {
        adapter = DeviceAdapter(items)
        adapter!!.setEmptyView(emptyView)
        adapter!!.onItemChildClickListener = this
        adapter!!.bindToRecyclerView(devicesRecycleView)
        adapter!!.setAddxViewCallBack(object : SimpleAddxViewCallBack() {
            override fun onPlayStateChanged(currentState: Int, oldState: Int) {

                // Player state 2 leads to padding computed from the screen size after a delay;
                // every other state sets a fixed 120 dp bottom padding at once.
                if (currentState == 2) {
                    relayoutDeviceListBottomPadding()
                } else {
                    devicesRecycleView!!.setPaddingRelative(0, 0, 0, SizeUtils.dp2px(120f))
                }

                try {
                    // The screen is kept awake while any player is preparing or playing; an
                    // exception from the wake-lock calls is logged and does not escape the
                    // callback.
                    if (adapter?.hasCurrentPlayingOrPreparingPlayerView()!!) {
                        WakeLockManager.getInstance().keepScreenOn()
                    } else {
                        WakeLockManager.getInstance().stopKeepScreenOn()
                    }
                } catch (e: Exception) {
                    LogUtils.d(TAG, "mWakeLock---------exception:" + e.message)
                }

            }

            override fun onClickFullScreen(v: View?, sn: DeviceBean) {
                RxBus.getDefault().post(Any(), "EVENT_DISMISS_ACTIVITY_DIALOG")
                // Player views are keyed by serial number, with an "issplit_" prefix in split
                // mode; serial "X1" becomes "issplit_X1".
                val view = adapter?.getVideoView(if (isSplitMode) "issplit_" + sn.serialNumber else sn.serialNumber)
                if (!isSplitMode) {
                    adapter?.stopOtherPrepraingOrPlayingView(view)
                }
            }

            // Start, error-tip and underline clicks all go through onClickStartBtn, whose result
            // is returned to the player view.
            override fun onClickStart(v: View?, sn: DeviceBean): Boolean {
                return onClickStartBtn(sn)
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
                reportToSettingEvent()
            }

            override fun onBackPressed() {
                this@CameraFragment.onBackPressed()
            }

            // Forwards to the adapter with the caller's split flag, and the return value is
            // dropped; onClickStartBtn uses the returned result of the same adapter method.
            override fun toLimitMaxPlayerCount(isSplit: Boolean, addxView: IAddxView) {
                adapter?.toLimitMaxPlayerCount(isSplit, addxView)
            }

            // Switches HomeActivity to the library tab, then posts the device so the library can
            // filter its records to it.
            override fun toLibrary(bean: DeviceBean) {
                val homeActivity = activity as HomeActivity?
                if (homeActivity != null) {
                    homeActivity.selectFragmentPage(HomeActivity.INDEX_LIBRARY)
                    RxBus.getDefault().post(bean, "FILTER_RECORD")
                }
            }

            override fun toShare(bean: DeviceBean) {

            }

            override fun isSupportGuide() {
            }

        })
    }

    /**
     * Finds the player for this device under the key scheme of the current mode. A missing player
     * or one that is already playing returns true with no action. In split mode the adapter's
     * player-count check decides the result; in single mode the other players are stopped and true
     * is returned.
     */
    fun onClickStartBtn(sn: DeviceBean):Boolean {
        val view = adapter?.getVideoView(if (isSplitMode) "issplit_" + sn.serialNumber else sn.serialNumber)
        if (view != null && !view.isPlaying) {
            if (isSplitMode) {
                val result = adapter!!.toLimitMaxPlayerCount(isSplitMode, view)
                return result
            } else {
                adapter?.stopOtherPrepraingOrPlayingView(view)
                return true
            }
        }
        return true
    }

    /**
     * Toggles between list and grid. Steps: block re-entry, remove the old divider, stop the
     * active player, flip the mode, then install the matching layout manager and spacing. Item
     * types are remapped before notifyDataSetChanged so each row rebinds with a matching layout.
     */
    private fun changeUIMode() {
        if (!changeModeEnable) {
            return
        }
        changeModeEnable = false
        // The old decoration has to be removed before a new one is added, or the spacing of both
        // would apply together.
        devicesRecycleView?.removeItemDecoration(dividerItemDecoration)
        adapter?.setStopType("changeMode")
        adapter?.stopCurrentPreparingOrPlayingPlayerView()
        isSplitMode = !isSplitMode
        viewHolder.setUiMode(isSplitMode)
        if (!isSplitMode) {
            // One-column mode has no side margin and 5 dp spacing; split mode gets 1 dp side
            // margins and 1 dp spacing.
            setDeviceListTwoSideMargin(0f)
            dividerItemDecoration = SpacesItemDecoration(2, resources.getDimension(R.dimen.dp_5).toInt(), true, true, true, true)
            devicesRecycleView!!.addItemDecoration(dividerItemDecoration)
            layoutManager = LinearLayoutManager(context)
            viewHolder.setRecycleViewStyle(isSplitMode, devicesRecycleView!!)
            devicesRecycleView!!.layoutManager = layoutManager

            // split item types 3/4 back to single-column types 1/2
            for (item in items!!) {
                if (item.itemType == 3) {
                    item.itemType = 1
                } else if (item.itemType == 4) {
                    item.itemType = 2
                }
            }
            // Only the switch back to one column reloads the data, and it also cancels any pending
            // split auto-play.
            refreshDataWithoutAnim()
            if (autoRunnable != null) {
                devicesRecycleView!!.removeCallbacks(autoRunnable!!)
            }
        } else {
            setDeviceListTwoSideMargin(resources.getDimension(R.dimen.dp_1))
            dividerItemDecoration = SpacesItemDecoration(2, resources.getDimension(R.dimen.dp_1).toInt(), true, true, true, true)
            devicesRecycleView!!.addItemDecoration(dividerItemDecoration)
            // Two vertical columns; the scroll listener's staggered branch reads first and last
            // positions for both spans.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            devicesRecycleView!!.layoutManager = layoutManager
            for (item in items!!) {
                if (item.itemType == 1) {
                    item.itemType = 3
                } else if (item.itemType == 2) {
                    item.itemType = 4
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        devicesRecycleView?.postDelayed(object : Runnable {
            override fun run() {
                changeModeEnable = true
            }
        }, 1000)
    }

    /**
     * Schedules split-mode auto-play 600 ms later and keeps pull-to-refresh off until it runs. On
     * mobile data, with the network prompt still enabled, it shows the prompt instead of starting
     * players.
     */
    private fun autoPlayWhenSplit(splitMode: Boolean) {
        if (!splitMode) return
        if (autoRunnable != null) {
            devicesRecycleView!!.removeCallbacks(autoRunnable!!)
        }
        autoRunnable = object : Runnable {
            override fun run() {
                if (NetworkUtil.is4G(context) && SharePreManager.getInstance(context).showNetworkDialog()) {
                    showNetWorkDialog()
                } else {
                    // Positions 0 through 3 inclusive, so up to four cells; cells not laid out, or
                    // lacking a LiveAddxVideoView as the container's first child, are skipped.
                    for (i in 0..3) {
                        val itemView = layoutManager!!.findViewByPosition(i)
                        if (itemView != null) {
                            var rl_player_container: FrameLayout? = itemView.findViewById(R.id.rl_parent)
                            if (rl_player_container != null) {
                                val player_view = rl_player_container.getChildAt(0)
                                if (player_view is LiveAddxVideoView) {
                                    player_view.setDeviceState(true, false)
                                }
                            }
                        }
                    }
                }
                if (splitMode) {
                    if (customerRecycleView != null) {
                        customerRecycleView!!.setPullToRefreshEnabled(true)
                    }
                }
            }
        }
        if (splitMode) {
            if (customerRecycleView != null) {
                customerRecycleView!!.setPullToRefreshEnabled(false)
            }
        }
        devicesRecycleView!!.postDelayed(autoRunnable, 600)
    }

    /**
     * The dialog is built once and reused. Choosing yes stores false for the network-prompt
     * preference, so later auto-play skips the prompt. show() is called only when the dialog is
     * not already showing.
     */
    fun showNetWorkDialog() {
        if (mNetWorkDialog == null) {
            mNetWorkDialog = CommonCornerDialog(requireContext())
                    .setRightClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            SharePreManager.getInstance(context).setShowNetworkDialog(false)
                        }
                    })
                    .setLeftText(R.string.no).setRightText(R.string.yes).setMessage(R.string.wlan_enable_play)
            mNetWorkDialog!!.setCanceledOnTouchOutside(false)
        }
        val isShow = mNetWorkDialog?.isShowing
        if (!isShow!!) {
            mNetWorkDialog?.show()
        }
    }

    /**
     * An existing autoRunnable is unscheduled and posted again after 10 ms; a new
     * AutoPlayFromNotifyRunnable is created only when the slot is empty.
     */
    private fun autoPlayFromNotify() {
        if (autoRunnable != null) {
            devicesRecycleView!!.removeCallbacks(autoRunnable!!)
        } else {
            autoRunnable = AutoPlayFromNotifyRunnable(this)
        }
        devicesRecycleView!!.postDelayed(autoRunnable, 10)
    }

    /**
     * Works on one laid-out row. When the row has a non-empty player container, it opens full
     * screen by simulating a tap on the player's full-screen button, shows the alarm dialog if
     * doAlarm is set, and returns false. It returns true when the container is missing or has no
     * children.
     */
    internal fun autoPlayFromNotifyNow(findViewByPosition: View): Boolean {
        val rl_player_container = findViewByPosition.findViewById<ViewGroup>(R.id.rl_parent)
        if (rl_player_container != null && rl_player_container.childCount != 0) {
            val player_view = rl_player_container.getChildAt(0)
            if (player_view is LiveAddxVideoView) {
                if (!player_view.isFullScreen) {
                    player_view.onClick(player_view.fullScreenBtn)
                } else {
                    ToastUtils.showShort("warning:player is fullscreen")
                }
                if (doAlarm) {
                    player_view.showAlarmDialog(null)
                }

            }
            return false
        }
        return true
    }

    /**
     * Inflated without a parent so it can be handed to the adapter as its empty view;
     * initErrorContainer binds the error widgets from the same layout.
     */
    private fun initEmptyView() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_device_empty_page, null)
        emptyContainer = emptyView?.findViewById(R.id.rl_empty_container)
        initErrorContainer(emptyView)
        val camera = emptyView?.findViewById<TextView>(R.id.add_camera)
        if (null != camera) {
            camera.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    TrackManager.get().reportEvent(
                            TrackManager.get().getSegmentation(TrackManager.Bind.HOME_ADDCAMERA_CLICK))

                    ADDXBind.Companion.lanchBind(requireActivity())
                }
            })
        }
    }

    /**
     * Cancels any pending start, resets the header with no animation, then posts
     * setRefreshing(true) to the view's queue. In this pull-to-refresh library a manual refresh
     * calls the onRefresh listener set in initRecycleView, which performs the load.
     */
    fun refreshDataWithAnim() {
        LogUtils.d(TAG, "refreshDataWithAnim---------------------------")
        if (refreshDataAnimRunnable != null) {
            customerRecycleView!!.removeCallbacks(refreshDataAnimRunnable)
        }
        customerRecycleView!!.onRefreshCompleteNoAnim()
        refreshDataAnimRunnable = object : Runnable {
            override fun run() {
                customerRecycleView!!.setRefreshing(true)
            }
        }
        customerRecycleView!!.post(refreshDataAnimRunnable)
    }

    /**
     * The pull-to-refresh wrapper owns the inner RecyclerView (refreshableView); the layout
     * manager, decoration and scroll listener are all attached to that inner view.
     */
    private fun initRecycleView(view: View) {
        customerRecycleView = view.findViewById(R.id.recycle_view_device)
        customerRecycleView?.mode = PullToRefreshBase.Mode.PULL_FROM_START
        customerRecycleView?.loadingLayoutProxy?.setRefreshingLabel(null)
        customerRecycleView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            // A pull cancels pending auto-play and stops the active player before reloading.
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                if (null != autoRunnable) {
                    devicesRecycleView?.removeCallbacks(autoRunnable)
                }
                LogUtils.d(TAG, "devicelist----refreshing---------------------------")
                adapter?.setStopType("refresh")
                adapter?.stopCurrentPreparingOrPlayingPlayerView()
                refreshDataWithoutAnim()
                mNeedRefresh = true
            }
        })
        customerRecycleView?.loadingLayoutProxy?.setLastUpdatedLabel("")
        devicesRecycleView = customerRecycleView?.refreshableView
        viewHolder.setListViewContainerBg(view, isSplitMode)
        devicesRecycleView?.clipToPadding = false
        // Styled as non-split on first setup, matching the LinearLayoutManager installed below.
        viewHolder.setRecycleViewStyle(false, devicesRecycleView!!)
        dividerItemDecoration = SpacesItemDecoration(2, resources.getDimension(R.dimen.dp_5).toInt(), true, true, true, true)
        devicesRecycleView?.addItemDecoration(dividerItemDecoration)
        layoutManager = LinearLayoutManager(context)
        devicesRecycleView?.layoutManager = layoutManager

        // Releases live players that have scrolled out of view. Passes with no vertical movement
        // return early. Entries are removed through the iterator while looping, and players in
        // full screen are kept.
        devicesRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) {
                    return
                }
                if (layoutManager is LinearLayoutManager) {
                    val linearLayoutManager = layoutManager as LinearLayoutManager
                    val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    //获取当前视频管理者
                    val videoManager = AddxVideoManager.getAllStartedManager()
                    if (videoManager.size > 0) {
                        val iterator = videoManager.entries.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val manager = entry.value
                            //获得当前播放位置
                            val position = manager.getPlayPosition()
                            //判断是否已经划过了该item，如果是，则应该销毁。
                            if (manager.playTag == "LiveViewHolder") {
                                if (position < firstItemPosition || position > lastItemPosition) {
                                    if (manager.listener() != null && !manager.isFullState) {
                                        manager.listener().onVideoPause()
                                        manager.listener().onCompletion()
                                        manager.releaseMediaPlayer()
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                    }
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    // For the grid, the visible range runs from the first span's first visible
                    // position to the second span's last. Example: first [4, 5] and last [8, 9]
                    // release players at positions below 4 or above 9.
                    val linearLayoutManager = layoutManager as StaggeredGridLayoutManager
                    val firstItemPosition = IntArray(2)
                    val lastItemPosition = IntArray(2)
                    linearLayoutManager.findFirstVisibleItemPositions(firstItemPosition)
                    linearLayoutManager.findLastVisibleItemPositions(lastItemPosition)
                    // Unlike the linear branch, this reads every video manager rather than only
                    // the started ones, and it skips onVideoPause before completion and release.
                    val videoManager = AddxVideoManager.getAllVideoManager()
                    if (AddxVideoManager.getAllVideoManager().size > 0) {
                        val iterator: MutableIterator<MutableMap.MutableEntry<String, AddxVideoManager>>
                        iterator = videoManager.entries.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val manager = entry.value
                            val position = manager.getPlayPosition()
                            if (manager.playTag == "LiveViewHolder") {
                                if (position < firstItemPosition[0] || position > lastItemPosition[1]) {
                                    if (null != manager.listener() && !manager.isFullState) {
                                        manager.listener().onCompletion()
                                        manager.releaseMediaPlayer()
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Always stops the periodic network check. The banner collapses only if it is showing, and
     * isShowing is cleared before start so the shared animator's update listener takes the shrink
     * branch.
     */
    private fun hideErrorMsg() {
        mAccountViewModel.stopNetWorkCheck()
        if (!isShowing) return  //first or after hide msg
        isShowing = false
        if (valueAnimator != null) {
            if (!valueAnimator!!.isRunning) {
                valueAnimator!!.start()
                LogUtils.d(TAG, "hideErrorMsg start")
            }
        }
    }

    /**
     * Updates the banner text even when it is already visible, but animates only on the
     * hidden-to-shown change. A network check then starts, and its success emission hides the
     * banner again.
     */
    fun showErrorMsg(msg: Int) {
        tvErrorMsg!!.setText(msg)
        if (isShowing) {
            return
        } else {
            isShowing = true
        }
        // One animator, from 0 to 50 dp over 300 ms, serves both directions: showing sets the
        // height to the progress, hiding sets it to 50 dp minus the progress. At 3x density h is
        // 150 px, and progress 60 gives 60 px when showing or 90 px when hiding.
        val h = SizeUtils.dp2px(50f)
        LogUtils.d(TAG, "showErrorMsg  measuredHeight = $h")

        if (null == valueAnimator) {
            valueAnimator = ValueAnimator.ofFloat(0f, h.toFloat())
            valueAnimator?.duration = 300
            valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    tvErrorMsg?.apply {
                        val progress = animation.animatedValue as Float
                        if (isShowing) {
                            LogUtils.d(TAG, "show " + progress.toInt())
                            layoutParams.height = progress.toInt()
                        } else {
                            layoutParams.height = (h - progress).toInt()
                            LogUtils.d(TAG, "hide " + layoutParams.height)
                        }
                        setLayoutParams(layoutParams)
                    }
                }
            })
        }
        if (!valueAnimator!!.isRunning) {
            LogUtils.e(TAG, "showErrorMsg start")
            valueAnimator!!.start()
        }

        mAccountViewModel.checkNetworkConnection()
    }

    /**
     * Attaches the theme toolbar and routes its item clicks to onClickListener below.
     */
    private fun initToolBar(view: View) {
        viewHolder.attachToolbar(view.findViewById(com.btw.shenmou.R.id.toobar_group))
        viewHolder.setOnItemClickListener(this@CameraFragment)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Fetches the do-not-disturb status on every resume, since a mute may have expired while the
     * screen was away.
     */
    override fun onResume() {
        super.onResume()
        notDisturbViewViewModel.getNotDisturbStatue()
        mOrientationSensorListener!!.register()
    }


    /**
     * Nothing changes while the adapter is requesting a permission. Otherwise the error banner is
     * set to match current connectivity and orientation tracking is registered.
     */
    override fun onVisible() {
        super.onVisible()
        mAccountViewModel.checkIsSupportZendeskChat()
        if (adapter?.getPermissionRequesting() == true) {
            return
        }
        if (tvErrorMsg != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                hideErrorMsg()
            } else {
                showErrorMsg(R.string.phone_no_net)
            }
        }
        mOrientationSensorListener!!.register()
    }

    /**
     * Each stop is labelled with a stop type on the adapter before the stop call: "changePage"
     * here, "background" in onStop, "refresh" and "changeMode" elsewhere.
     */
    override fun onInvisible() {
        super.onInvisible()
        adapter?.setStopType("changePage")
        adapter?.stopCurrentPreparingOrPlayingPlayerView()
        mOrientationSensorListener!!.unRegister()
    }

    /**
     * Cancels pending auto-play so it cannot start players while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        if (autoRunnable != null) {
            devicesRecycleView!!.removeCallbacks(autoRunnable!!)
        }
        mOrientationSensorListener!!.unRegister()
    }

    /**
     * Player state is saved before players are stopped, and both happen before super.onStop().
     */
    override fun onStop() {
        adapter?.saveAllPlayerState()
        adapter?.setStopType("background")
        adapter?.stopCurrentPreparingOrPlayingPlayerView()
        super.onStop()
    }

    /**
     * Returns true, consuming the back press, when a full-screen player exists and is returned to
     * normal size. Padding is recomputed only in one-column mode.
     */
    override fun onBackPressed(): Boolean {
        val playerView = adapter?.getFullScreenVideoView()
        if (playerView != null) {
            playerView.backToNormal()
            if (!isSplitMode) {
                relayoutDeviceListBottomPadding()
            }
            return true
        }
        return false
    }

    /**
     * The listener removed here was added in onViewCreated, so each view creation and destruction
     * adds and removes it once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
        }
        NetStateChangeHelper.getInstance().removeListener(this)
    }

    /**
     * Pending runnables are removed before the RxBus subscriptions go and every video manager is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != refreshDataAnimRunnable) {
            customerRecycleView!!.removeCallbacks(refreshDataAnimRunnable)
        }
        if (null != autoRunnable) {
            devicesRecycleView!!.removeCallbacks(autoRunnable!!)
        }
        RxBus.getDefault().unregister(this)
        AddxVideoManager.releaseAll()
    }

    /**
     * position indexes items, the same list the adapter renders. Setting stops playback and opens
     * device settings with the bean. Replay switches to the library tab and posts the device for
     * record filtering.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

        when (view.id) {
            R.id.item_setting -> {
                (adapter as DeviceAdapter?)?.stopCurrentPreparingOrPlayingPlayerView()
                val dev = items!![position].data as DeviceBean
                jumpToActivity(DeviceSettingActivity::class.java, dev)
                reportToSettingEvent()
            }
            R.id.item_replay -> {
                val homeActivity = activity as HomeActivity?
                if (homeActivity != null) {
                    homeActivity.selectFragmentPage(HomeActivity.INDEX_LIBRARY)
                    RxBus.getDefault().post(items!![position].data, "FILTER_RECORD")
                }
            }
            R.id.item_share -> {
                val dev = items!![position].data as DeviceBean
                var isCustomer: Boolean = AccountManager.getInstance().userId != dev.adminId
            }
        }
    }

    /**
     * Every settings entry reports the same event, with the player way fixed to "halfscreen".
     */
    private fun reportToSettingEvent() {
        val segmentation = TrackManager.get().getSegmentation(TrackManager.EventPair.LIVE_CAMERA_SETTING_CLICK)
        segmentation.put("live_player_way", "halfscreen")
        TrackManager.get().reportEvent(segmentation)
    }

    /**
     * Shows the banner with the failed-information text and has the adapter refresh its rows for
     * the offline state.
     */
    override fun onNetDisconnected() {
        LogUtils.d(TAG, "onNetDisconnected  isShowing : " + isShowing)
        showErrorMsg(R.string.failed_to_get_information_and_try)
        adapter?.refreshDeviceListWhenNetChange(false)
    }

    override fun onNetConnected(networkType: Int) {
        LogUtils.d(TAG, "onNetConnected  networkType:" + networkType + "  isShowing : " + isShowing)
        // Counts as mobile only when mobile data is active and Wi-Fi is not. In that case the
        // network prompt preference is reset to true and the adapter shows its no-Wi-Fi tip.
        val is4G = NetworkUtil.isMobileData(context) && !NetworkUtils.isWifiConnected(context)
        if (is4G) {
            SharePreManager.getInstance(context).setShowNetworkDialog(true)
            adapter?.netNoWifiTip(context)
        }
        hideErrorMsg()
        refreshDataWithAnim()
    }



    /**
     * Stores the target and alarm flag, then reloads; the reload ends in filterDeviceByLocation,
     * which triggers autoPlayFromNotify while autoPlaySn is set.
     */
    fun startAutoLiving(snNo: String?, doAlarm: Boolean) {
        LogUtils.d(TAG, "startAutoLiving snNo=$snNo,doAlarm=$doAlarm")
        autoPlaySn = snNo
        this.doAlarm = doAlarm
        refreshDataWithoutAnim()
    }


    /**
     * Volume steps go to the adapter: true raises, false lowers.
     */
    fun raiseVolume() {
        adapter?.adjustVolume(true)
    }

    fun lowerVolume() {
        adapter?.adjustVolume(false)
    }

    /**
     * Bottom sheet with the three duration labels passed in. Positions 0, 1 and 2 map to 1800,
     * 3600 and 43200 seconds, that is 30 minutes, 1 hour and 12 hours; any other position falls
     * back to 1800.
     */
    private fun showOpenNoDisturbDialog(array: Array<String>) {
        val dialog = CommonBottomDialog.Builder(requireActivity())
                .displayedValues(array)
                .title(getString(R.string.do_not_disturb))
                .subTitle(getString(R.string.do_not_disturb_describ))
                .LayoutId(R.layout.dialog_no_disturb_dialog)
                .itemClick(object : CommonBottomDialog.OnItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        var time = 1800
                        when (position) {
                            0 -> {
                                time = 1800
                            }
                            1 -> {
                                time = 3600
                            }
                            2 -> {
                                time = 43200
                            }
                        }
                        setNotDisturb(time)
                    }

                })
                .create()
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Public entry used by the dialog and mirrored by the EVENT_SET_NOT_DISTURB subscription; the
     * result arrives in setNotDisturbLiveData.
     */
    fun setNotDisturb(second: Int) {
        notDisturbViewViewModel.setNotDisturb(second)
    }

    /**
     * The countdown timer always restarts, running remainTime seconds with 1 s ticks, so repeated
     * status results keep the time current. The entrance animation runs only if the counter is not
     * yet visible.
     */
    private fun startShowNotDisturbCounterAnim(remainTime: Int) {
        countDownTimer?.cancel()
        countDownTimer = NoDisturbCountDownTimer(
                this,
                remainTime,
                1000L * remainTime,
                1000L
        )
        countDownTimer?.start()

        if (requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.visibility == View.VISIBLE) return

        // Over 300 ms the banner slides down from -70 dp and fades in while its size scales with
        // the animated fraction; at 0.5 it is 64 dp wide and 20 dp high, ending at 128 by 40 dp.
        val toRoundWidth = SizeUtils.dp2px(128f)
        val toHideWidth = SizeUtils.dp2px(40f)
        val layoutParams = requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).layoutParams
        LogUtils.d(TAG, "startShowNotDisturbCounterAnim")
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).translationY = SizeUtils.dp2px(-70f).toFloat()
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).alpha = 0f
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(300)
                .withStartAction {
                    viewHolder.setDisturbViewVisible(View.INVISIBLE)
                    requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.visibility = View.VISIBLE
                }
                .setUpdateListener {
                    val value = it.animatedValue as Float
                    layoutParams.height = (toHideWidth * value).toInt()
                    layoutParams.width = (toRoundWidth * value).toInt()
                    requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).layoutParams = layoutParams
                }
                .withEndAction {
                    // After the entrance, the Lottie animation plays once with any earlier
                    // listeners removed, and the banner is made tappable again.
                    requireView().findViewById<LottieAnimationView?>(R.id.anim_no_disturb)?.apply {
                        repeatCount = 0
                        removeAllAnimatorListeners()
                        setAnimation(R.raw.open_no_disturb)
                        repeatMode = LottieDrawable.REVERSE
                        playAnimation()
                    }
                    requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.isEnabled = true
                }
                .start()
    }



    /**
     * A fresh, non-cancelable dialog is created on each call; ending the mute sends
     * closeNotDisturb, and closeNotDisturbLiveData then collapses the counter.
     */
    private fun showCloseNoDisturbDialog() {
        setNotDisturbDialog = CommonCornerDialog(requireContext())
                .setLeftText(R.string.cancel)
                .setRightText(R.string.End)
                .setMessage(getString(R.string.end_do_not_disturb))
                .setRightClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        notDisturbViewViewModel.closeNotDisturb()
                    }
                })
        setNotDisturbDialog?.setCancelable(false)
        setNotDisturbDialog?.show()
    }

    /**
     * Collapses the counter in steps and first cancels the countdown. It does nothing if the
     * counter is not visible. Step one, 200 ms, shrinks the width from 40 + 88 = 128 dp at
     * fraction 0 to 40 dp at fraction 1; at 0.25 it is 40 + 66 = 106 dp.
     */
    internal fun startHideNotDisturbCounterAnim() {
        countDownTimer?.cancel()
        if (requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.visibility != View.VISIBLE) return
        val layoutParams = requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).layoutParams
        val startTraY = SizeUtils.dp2px(-70f).toFloat()
        val toRoundWidth = SizeUtils.dp2px(88f)
        val toHideWidth = SizeUtils.dp2px(40f)
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.clearAnimation()
        // The later steps are chained objects: NoDisturbStep3 gets the start translation, the
        // shared layout params and the 40 dp size, and NoDisturbStep2 wraps it; step one's end
        // action runs step two.
        val hideAnimStep3 = NoDisturbStep3(this, startTraY, layoutParams, toHideWidth)
        val hideAnimStep2 = NoDisturbStep2(this, hideAnimStep3)
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.clearAnimation()
        requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.animate()
                ?.setDuration(200)
                ?.setUpdateListener {
                    val value = it.animatedValue as Float
                    val inverse = 1 - value
                    layoutParams.width = toHideWidth + (toRoundWidth * inverse).toInt()
                    requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter).layoutParams = layoutParams
                }
                ?.withStartAction {
                    // The time text is hidden and taps are disabled during the collapse; the
                    // entrance animation turns taps back on.
                    requireView().findViewById<TextView>(R.id.tv_no_disturb_time)?.visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)?.isEnabled = false
                }
                ?.withEndAction(AnimStep2Runnable(hideAnimStep2))
                ?.start()
    }

    /**
     * Fetches the latest push thumbnails. On a non-negative result with data, it stores the list,
     * applies it to the current beans and clears mNeedRefresh; errors are only printed.
     */
    private fun toRequestAndRefreshThumbImg() {
        ApiClient.getInstance().deviceThumbImage(object : HttpSubscriber<DeviceThumbImageResponse>() {
            override fun doOnError(e: Throwable) {
                e.printStackTrace()
            }

            override fun doOnNext(t: DeviceThumbImageResponse?) {
                if (t!!.result >= 0) {
                    if (null != t.data) {
                        mDeviceList = t.data
                        refreshThumbImg()
                        mNeedRefresh = false
                    }
                }
            }

            override fun onNetworkException(): Boolean {
                return true
            }

            override fun onTimeOut(): Boolean {
                return true
            }
        })
    }

    /**
     * Copies thumbnail time and URL onto each bean in the all-devices bucket, matched by serial
     * with a linear scan that stops at the first match. The adapter is updated for every bean,
     * matched or not. It returns early when either side is null or empty.
     */
    private fun refreshThumbImg() {
        if (deviceMap == null || deviceMap!!.size <= 0 || mDeviceList == null || mDeviceList!!.size <= 0) {
            return
        }
        // The all-devices key is present whenever deviceMap is non-empty, because the device
        // observer inserts it first.
        for (bean in deviceMap!![getString(R.string.all_device)]!!) {
            if (mDeviceList?.size != 0) {
                for (i in 0 until mDeviceList?.size!!) {
                    if (bean.serialNumber == mDeviceList?.get(i)?.serialNumber) {
                        bean.thumbImgTime = mDeviceList?.get(i)?.lastPushTime
                        bean.thumbImgUrl = mDeviceList?.get(i)?.lastPushImageUrl
                        break
                    }

                }
            }
            adapter?.setPlayerViewThumbImg(bean)
        }

    }


    private fun setDeviceListTwoSideMargin(size: Float) {
        // Only applies when the wrapper sits in a RelativeLayout; start and end margins are set to
        // the same width.
        if (customerRecycleView?.layoutParams is RelativeLayout.LayoutParams) {
            (customerRecycleView!!.layoutParams as RelativeLayout.LayoutParams).marginStart = size.toInt()
            (customerRecycleView?.layoutParams as RelativeLayout.LayoutParams).marginEnd = size.toInt()
        }
    }

    // leaves room below the list while a player is active, none otherwise
    private fun relayoutDeviceListBottomPadding() {
        // Runs 300 ms later, after player layout settles. bottomPadding = screen height - dp_400 -
        // 16:9 player height. Example: 2340 px tall, 1080 px wide, dp_400 = 1200 px gives 2340 -
        // 1200 - 607 = 533 px.
        devicesRecycleView?.postDelayed(object : Runnable {
            override fun run() {
                val currentPlayingPlayerView = adapter?.getCurrentPlayingPlayerView()
                if (currentPlayingPlayerView != null && currentPlayingPlayerView.isNotEmpty()) {
                    val screenHeight = SizeUtils.getScreenHeight(MyApp.getInstance())
                    val listTop = context?.resources?.getDimension(R.dimen.dp_400)
                    val bottomPadding = screenHeight - listTop!!.toInt() -
                            SizeUtils.getScreenWidth(MyApp.getInstance()) * 9 / 16
                    devicesRecycleView!!.setPaddingRelative(0, 0, 0, bottomPadding)
                } else {
                    devicesRecycleView!!.setPaddingRelative(0, 0, 0, 0)
                }
            }
        }, 300)
    }

    /**
     * Dispatch by toolbar type code: 2081 toggles the layout, 2082 opens the location picker, 2083
     * offers mute durations, and 2084 opens the popup menu under the tapped view.
     */
    override fun onClickListener(view: View, type: Int) {
        when (type) {
            2081 -> {
                changeUIMode()
            }
            2082 -> {
                // The popup and its item listener are created once. On each pick the list is
                // re-filtered with the exception type matching the page on screen: 2 when the
                // error text is the failed-information string, 1 for any other visible error, else
                // 0.
                if (null == titlePopupWindowWarpper) {
                    titlePopupWindowWarpper = TitlePopupWindowWarpper(context)

                    titlePopupWindowWarpper!!.setOnItemClickListener(
                            object : TitlePopupWindowWarpper.OnItemClickListener {
                                override fun OnItemClick(type: Int) {
                                    if (errorContainer?.visibility == View.VISIBLE && tvErrorTips!!.getText().toString() == getString(R.string.failed_information)) {
                                        filterDeviceByLocation(2)
                                    } else if (errorContainer?.visibility == View.VISIBLE) {
                                        filterDeviceByLocation(1)
                                    } else {
                                        filterDeviceByLocation(0)
                                    }
                                    adapter?.stopCurrentPreparingOrPlayingPlayerView()
                                    titlePopupWindowWarpper!!.dismiss()
                                }

                            })
                }
                titlePopupWindowWarpper!!.setOnDismissiListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        ivCover?.visibility = View.INVISIBLE
                    }
                })
                titlePopupWindowWarpper!!.setLocations(allLocation)
                titlePopupWindowWarpper!!.show(requireView().findViewById(R.id.toobar_group))
                // The cover view is shown while the location popup is open and hidden by the
                // dismiss listener.
                ivCover?.visibility = View.VISIBLE
            }
            2083 -> {
                val list = arrayOf(
                        getString(R.string.min30),
                        getString(R.string.h1),
                        getString(R.string.h12)
                )
                showOpenNoDisturbDialog(list)
            }
            2084 -> {
                // The button rotates to -135 degrees and the window dims to 0.9 alpha while the
                // menu is open; dismissing rotates back to 0 and restores full alpha.
                view?.animate()?.setDuration(200)?.rotation(-135f)?.start()
                val location = IntArray(2)
                view.getLocationInWindow(location)
                if (null == commonPopwindow) {
                    commonPopwindow = CommonPopwindow(requireActivity(), false)
                }
                commonPopwindow?.update()
                // Anchored at the window's top right, 12 dp in from the edge and 5 dp below the
                // tapped view's bottom edge.
                commonPopwindow?.showAtLocation(view, Gravity.RIGHT or Gravity.TOP, SizeUtils.dp2px(12f), location[1] + view.height + SizeUtils.dp2px(5f))
                val lp = requireActivity().window.attributes
                lp.alpha = 0.9f
                requireActivity().window.attributes = lp
                commonPopwindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        view?.animate()?.setDuration(200)?.rotation(0f)?.start()
                        val lp = requireActivity().window.attributes
                        lp.alpha = 1f
                        requireActivity().window.attributes = lp
                    }
                })
            }
        }
    }




    /**
     * Created once; rotation callbacks change the video screen only in one-column mode. The two
     * booleans passed are (landscape, reversed), so reverse landscape is (true, true) and portrait
     * is (false, false).
     */
    fun setScreenOriListener() {
        if (null == mOrientationSensorListener) {
            mOrientationSensorListener = object : OrientationSensorListener() {
                override fun landscapeScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----landscapeScreen")
                    if (!isSplitMode) {
                        adapter?.changeVideoScreen(true, false)
                    }
                }

                override fun landscapeReverseScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----landscapeReverseScreen")
                    if (!isSplitMode) {
                        adapter?.changeVideoScreen(true, true)
                    }
                }

                override fun portraitScreen() {
                    LogUtils.d("dd", "mOrientationSensorListener-----portraitScreen")
                    if (!isSplitMode) {
                        adapter?.changeVideoScreen(false, false)
                    }
                }
            }
        }
    }


    /**
     * Scans the currently shown rows, not all devices, and returns true at the first doorbell;
     * each item's data is cast to DeviceBean.
     */
    private fun isContainDoorbell(): Boolean {
        if (items != null && items!!.isNotEmpty()) {
            items?.forEach {
                LogUtils.d(TAG, "isContainDoorbell---" + (it.data as DeviceBean).isDoorbell)
                if ((it.data as DeviceBean).isDoorbell) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only on API levels above 23 and only when a doorbell is listed. If the phone account is not
     * registered, a runnable holding the monitor is posted after 1000 ms.
     */
    private fun checkDoorbellPhoneAccountSwitch() {
        if (Build.VERSION.SDK_INT > 23 && isContainDoorbell()) {
            LogUtils.d(TAG, "checkDoorbellPhoneAccountSwitch------isContainDoorbell:true")
            val doorBellMonitor = DoorBellMonitor()
            if (!doorBellMonitor.isRegisterPhoneAccount()) {
                devicesRecycleView?.postDelayed(DoorbellPhoneAccountRunnable(doorBellMonitor), 1000)
            }
        }
    }

    /**
     * sn 设备sn
     */
    public fun isPlayingOrPrepareingPlayer(split: Boolean, sn: String): Boolean {
        // Looks up the player by the split flag and serial number in the adapter.
        return adapter?.isPrepareingOrPlayingPlayer(split, sn)!!
    }

    /**
     * Also called from the "event_stop_all_player" RxBus subscription; it stops the one active
     * player through the adapter.
     */
    public fun stopAllPlayer() {
        adapter?.stopCurrentPreparingOrPlayingPlayerView()
    }

    public fun checkShowApEntryOrNot() {}

}
