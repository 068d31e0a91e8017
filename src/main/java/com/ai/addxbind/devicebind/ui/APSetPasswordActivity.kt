/*
 * Sets the device's Wi-Fi password over a local socket and then logs in to the device's access
 * point. initView reads the serial, SSID and passwords from the intent and shows the SSID and safe
 * password. It clears the stored AP password and calls setPassword. setPassword sends the password
 * unless the stored one already matches, saves it on success, and calls connectWifi two seconds
 * later. If the login fails, UserOptionFragment is shown. Its callbacks either run setPassword
 * again or return to BindCameraAPSearchingActivity. onDestroy cancels the pending delay and both
 * socket requests.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.StatusBarUtil
import com.ai.addxbase.AddxFunJump
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.entity.SetPasswordMessage
import com.blankj.rxbus.RxBus

class APSetPasswordActivity : BaseToolBarActivity(), UserOptionFragment.OnUserStateChangeListener {
    companion object {
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, APSetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set to 1 by the EXTRA_APLIST extra; it picks where a successful login leads.
     */
    private var mFromPage = 0
    var mUserSn: String? = null
    private var mSerialNumber: String? = null
    private var mApSSID: String? = null
    private var mApPassword: String? = null
    var mSafePassword: String? = null
    /**
     * Handles for the login and set-password requests in flight, kept so each can be cancelled
     * before a resend or on destroy.
     */
    private var loginMessage: APSocketManager.Cancelable? = null
    private var setPasswordMessage: APSocketManager.Cancelable? = null

    override fun getLayoutId(): Int = R.layout.activity_ap_set_password

    override fun getToolBarTitle(): String? = null

    /**
     * Posts the delayed connect; onDestroy clears it so the delay cannot fire after the screen is
     * gone.
     */
    var mHandler = Handler()

    override fun initView() {
        super.initView()
        mFromPage = intent.getIntExtra("EXTRA_APLIST", 0)
        mUserSn = intent.getStringExtra("USERSN")
        mSerialNumber = intent.getStringExtra("DEVICE_SERIAL_NO")
        mApSSID = intent.getStringExtra("WIFI_SSID")
        mApPassword = intent.getStringExtra("WIFI_PASSWORD")
        mSafePassword = intent.getStringExtra("WIFI_SAVE_PASSWORD")

        // mApPassword is the only extra that may be missing; it falls back to an empty string when
        // the request is sent.
        if (mUserSn.isNullOrEmpty() || mSerialNumber.isNullOrEmpty() || mApSSID.isNullOrEmpty() || mSafePassword.isNullOrEmpty()) {
            LogUtils.e("intent args is error")
            finish()
            return
        }
        // set bg color
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        myToolBar.setBgColor(0x00000000).setLeftShowDrawable(false)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AddxFunJump.jumpToApDeviceList(this@APSetPasswordActivity)
            }
        })
        //设置Wi-Fi信息显示
        findViewById<TextView>(R.id.ap_ssid_password).text = mSafePassword
        findViewById<TextView>(R.id.ap_ssid_name).text = mApSSID

        // The stored password is reset before setPassword runs, so its shortcut applies only once
        // a later success has stored mSafePassword again.
        APDeviceManager.INSTANCE.updateAPPassword(mUserSn!!, "")
        setPassword()
    }

    fun setPassword() {
        showLoadingDialog()
        val localApDeviceInfo = APDeviceManager.INSTANCE.getLocalApDeviceInfo(mUserSn!!)
        LogUtils.d(TAG, "setPassword has local password ${localApDeviceInfo?.apDeviceSSIDPassword != null}")
        // After a successful set has stored the password, a retry from onAPConnected skips the
        // socket message and goes straight to login.
        if (mSafePassword == localApDeviceInfo?.apDeviceSSIDPassword) {
            connectWifi(mSafePassword)
        } else {
            // Cancels any earlier set request so that only one callback can arrive.
            setPasswordMessage?.cancel()
            setPasswordMessage = APSocketManager.INSTANCE.sendMessage(SetPasswordMessage().apply { password = mSafePassword!! }, SocketMessageConfig.defaultConfig(mUserSn!!, mSerialNumber!!, mApSSID!!, mApPassword
                ?: ""), object : APSocketManager.Callback() {
                // A failed send closes the AP bind activities and shows a retry toast; nothing is
                // retried here.
                override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                    dismissLoadingDialog()
                    RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                    ToastUtils.showShort(R.string.open_fail_retry)
                }

                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    // Only a successful result saves the password and schedules login. Any other
                    // result just hides the loading dialog and leaves the user on this screen.
                    if (result.isSuccess) {
                        APDeviceManager.INSTANCE.updateAPPassword(mUserSn!!, mSafePassword!!)
                        // Login starts 2000 ms after the password is accepted.
                        mHandler.postDelayed(Runnable { connectWifi(mSafePassword) }, 2000)
                    } else {
                        dismissLoadingDialog()
                    }
                }
            })
        }
    }

    fun connectWifi(password: String?) {
        showLoadingDialog()
        LogUtils.e(TAG, "connectWifi start onSuccessMessage connected " + LocalWebSocketClient.INSTANCE.isConnected())
        loginMessage?.cancel()
        // The login config is built from the user serial alone, with BSSID matching turned off.
        loginMessage = APSocketManager.INSTANCE.sendLoginMessage(SocketMessageConfig.defaultConfig(mUserSn!!).apply {
            connectWifiWithBSSID = false
        }, object : APSocketManager.Callback() {
            override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                // On failure the user is asked to act; the fragment reports back through
                // onAPConnected or onUserClickBack.
                UserOptionFragment.start(this@APSetPasswordActivity, mApSSID!!, password ?: "")
                dismissLoadingDialog()
            }

            override fun onSuccessMessage(result: BaseResponseData, message: String) {
                dismissLoadingDialog()
                LogUtils.e(TAG, "connectWifi end connectWifi $message")
                if (result.isSuccess) {
                    // With mFromPage 1 a successful login opens the AP device list. Any other
                    // value posts the close event instead. A non-success result does neither.
                    if (mFromPage == 1) {
                        AddxFunJump.jumpToApDeviceList(this@APSetPasswordActivity)
                    } else {
                        RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        setPasswordMessage?.cancel()
        loginMessage?.cancel()
    }

    /**
     * Runs the whole set-then-login sequence again; the shortcut in setPassword skips the resend
     * if the password was already saved.
     */
    override fun onAPConnected(fragment: UserOptionFragment) {
        setPassword()
    }

    override fun onUserClickBack() {
        // Passes the same intent, extras included, to the searching screen.
        BindCameraAPSearchingActivity.start(this@APSetPasswordActivity, intent)
    }
}
