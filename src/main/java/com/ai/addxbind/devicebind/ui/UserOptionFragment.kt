/*
 * Guides the user to join a device's access-point Wi-Fi, then watches for the phone reaching that
 * network and tells the host activity. The companion start packs the SSID, password and mode into
 * arguments and opens the fragment, which onViewCreated reads back to fill the screen and register
 * a Wi-Fi broadcast receiver. onStart checks at once and, unless already on the network, polls
 * every 3 seconds; checkWifiState stops polling and calls onAPConnected once
 * BleWifiManager.INSTANCE.isSSIDSameOne() is true. onStop cancels polling, and onDestroyView
 * unregisters the receiver.
 */
package com.ai.addxbind.devicebind.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.belvovia.common.rxjava.BaseSubscriber
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.withBindCommon
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxvideo.track.other.TrackManager
import com.base.resmodule.view.MyToolBar
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserOptionFragment : SwipeDismissFragment() {
    /**
     * Kept so onStart can cancel an earlier poll before starting another, and so onStop and
     * checkWifiState can stop it.
     */
    private var mNetWrokCheckSub: Subscription? = null
    private var mListener: OnUserStateChangeListener? = null
    /**
     * Both lateinit fields are set in onViewCreated; reading them before that throws.
     */
    private lateinit var mSSID: String
    private lateinit var mPASSWORD: String

    /**
     * start always passes true, so the dismiss-on-next and back-to-BLE branches run only when the
     * argument is false.
     */
    private var isAPDirectConnect: Boolean = true

    companion object {
        const val KEY_SSID = "KEY_SSID"
        const val KEY_PASSWORD = "KEY_PASSWORD"
        const val IS_AP_DIRECT_CONNECT = "IS_AP_DIRECT_CONNECT"
        fun start(
            context: BaseActivity,
            ssid: String,
            password: String,
        ) {
            // Hosts that don't implement the listener get no fragment and no error.
            if (context !is OnUserStateChangeListener) return
            // Returns early if a fragment tagged with this class's name already exists, so
            // repeated calls don't stack copies.
            if (context.supportFragmentManager.findFragmentByTag(UserOptionFragment::class.java.name) != null) {
                return
            }
            val fragment = UserOptionFragment()
            fragment.setOnUserListener(context)

            val aps = Bundle()
            aps.putBoolean(IS_AP_DIRECT_CONNECT, true)
            aps.putString(KEY_SSID, ssid)
            aps.putString(KEY_PASSWORD, password)
            fragment.arguments = aps

            context.jumpToPage(fragment)
        }
    }

    interface OnUserStateChangeListener {
        fun onAPConnected(fragment: UserOptionFragment) // ap连接相关
        fun onUserClickBack(){}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_opration_wifi
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this falls back to direct mode and empty SSID and password.
        isAPDirectConnect = arguments?.getBoolean(IS_AP_DIRECT_CONNECT, true) ?: true
        mSSID = arguments?.getString(KEY_SSID, "") ?: ""
        mPASSWORD = arguments?.getString(KEY_PASSWORD, "") ?: ""
        // After the system recreates the fragment, start has not run, so the listener is taken
        // from the hosting activity instead.
        if (mListener == null) (activity as? OnUserStateChangeListener)?.let { setOnUserListener(it) }

        val toolBar = view.findViewById<MyToolBar>(R.id.my_tool_bar)
        BindJumpUtils.setChatInfoIfNeed(toolBar,"user_click")

        GlobalBindViewModel.getInstance().initBindCheckIfNeed(this.javaClass.name)

        requireView().findViewById<TextView>(R.id.connect_title).text =  GlobalSwap.resConfig(R.string.bind_ap_help_title).configDevice()
        requireView().findViewById<TextView>(R.id.ssid_name).text = mSSID
        requireView().findViewById<TextView>(R.id.ssid_title).text =
            getString(R.string.bind_ap_content, mSSID, AppUtils.getAppName())
        // The password line is only made visible and filled when a password was passed; its text
        // is the label followed by the plain password.
        if (mPASSWORD.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.password_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.password_title).text =
                getString(R.string.bind_ap_help_wifi_pw) + mPASSWORD
        }


        toolBar.setBgColor(Color.WHITE)
            .setLeftDrawable(com.ai.addxbase.R.mipmap.ic_arrow_black)
            .setRightShowDrawable(false)
            .setOnLeftClickListener { onBackpress() }


        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Opens the system Wi-Fi settings so the user can join the access point; success is
            // noticed by the receiver or the polling.
            startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1000)
            if (!isAPDirectConnect) {
                onDismiss()
            }
        }

        // INVISIBLE hides the link but keeps its space in the layout.
        if (isAPDirectConnect) {
            requireView().findViewById<TextView>(R.id.can_not_find_wifi).visibility =
                View.INVISIBLE
        }
        requireView().findViewById<TextView>(R.id.can_not_find_wifi).setOnClickListener {
            BindCameraNextActivity.start(requireActivity(), requireActivity().intent)
        }
        val filter = IntentFilter()
        // This literal is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, which the
        // receiver compares against.
        filter.addAction("android.net.wifi.STATE_CHANGE")
        // Registered on the activity, so it must be unregistered in onDestroyView to avoid leaking
        // the receiver.
        requireActivity().registerReceiver(receiver, filter)

        reportEvent()
    }
    private fun reportEvent(){
        TrackManager.get().getSegmentation(TrackManager.Bind.ADDCAMERA_SELECT_AP_SHOW).let { seg->
            seg.withBindCommon().also { hash->
                hash["bind_code"] = DeviceViewModel.sBindCode
                TrackManager.get().reportEvent(hash)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Once connected the check here is enough. Otherwise the interval below also emits at time
        // 0, so on start the check runs twice: once here and once from the first tick.
        checkWifiState()
        // Skips polling when the phone is already on the device's network.
        if (BleWifiManager.INSTANCE.isSSIDSameOne()) return

        mNetWrokCheckSub?.unsubscribe()
        // Ticks are 0, 1, 2… every 3 seconds, delivered on the main thread; take(Int.MAX_VALUE)
        // allows 2,147,483,647 ticks, about 204 years.
        mNetWrokCheckSub = Observable.interval(0, 3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .take(Int.MAX_VALUE)
            .subscribe(object : BaseSubscriber<Long>() {
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun doOnNext(aLong: Long?) {
                    checkWifiState()
                }
            })

    }

    override fun onStop() {
        super.onStop()
        // Polling only runs while the fragment is started; onStart restarts it.
        mNetWrokCheckSub?.unsubscribe()
    }

    override fun onBackPressed(): Boolean {
        onBackpress()
        return true
    }

    /**
     * Without direct mode, back returns to the BLE pairing screen; otherwise the fragment is
     * dismissed. The listener hears about the back press either way.
     */
    private fun onBackpress() {
        if (!isAPDirectConnect) {
            ChooseWifiActivity.startBlePair(
                requireActivity(),
                (requireActivity()).intent,
                true
            )
        } else {
            onDismiss()
        }
        mListener?.onUserClickBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // activity may be null once detached, so the unregister is skipped then.
        activity?.unregisterReceiver(receiver)
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            //监听wifi的连接
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
                val parcelableExtra =
                    intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO)
                if (null != parcelableExtra) {
                    // Only a CONNECTED state triggers a check; connecting or disconnecting states
                    // are ignored.
                    val networkInfo = parcelableExtra as NetworkInfo
                    val state = networkInfo.state
                    val isConnected = state == NetworkInfo.State.CONNECTED
                    if (isConnected) {
                        checkWifiState()
                    }
                }
            }
        }
    }

    /**
     * Reached from onStart, each poll tick and the receiver. Unsubscribing ends polling, but the
     * receiver stays registered, so a later CONNECTED broadcast can call onAPConnected again.
     */
    private fun checkWifiState() {
        if (BleWifiManager.INSTANCE.isSSIDSameOne()) {
            mNetWrokCheckSub?.unsubscribe()

            LogUtils.d(TAG, "checkWifiState------ok")
            mListener?.onAPConnected(this)
        }
    }

    private fun setOnUserListener(context: OnUserStateChangeListener) {
        mListener = context
    }
}
