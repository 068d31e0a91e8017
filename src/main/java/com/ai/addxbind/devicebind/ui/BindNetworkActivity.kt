/*
 * Shows the Wi-Fi signal strength of the device being bound, with a coloured label, an icon level
 * and advice text, and lets the user continue to the next bind step. initView reads the serial
 * number and asks DeviceBindViewModel for the device. The observer then schedules another fetch
 * every 3 seconds, so the display keeps refreshing while the page is open. gotoNextPage opens a
 * doorbell web guide for a result, or hands straight to BindJumpUtils. Back navigation is
 * disabled, so the "next" button is the only way forward.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.view.A4XTextView
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.track.other.TrackManager
import com.airbnb.lottie.LottieAnimationView

class BindNetworkActivity : BaseToolBarActivity() {

    /**
     * Assigned only after a non-empty serial is found, so an early exit from initView leaves it
     * uninitialised.
     */
    private lateinit var mBindViewModel: DeviceBindViewModel
    var mSN: String? = null
    var device: DeviceBean? = null
    /**
     * Polling calls setInfo repeatedly, and this flag limits the signal-detection analytics event
     * to one report per activity instance.
     */
    private var mSignalShowReported = false

    override fun getLayoutId(): Int {
        return R.layout.activity_network_detail
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun initToolBar() {
        super.initToolBar()
        // Together with onKeyDown swallowing the back key, this leaves tv_next as the user's only
        // exit from the page.
        myToolBar.leftImageView.visibility = View.GONE
    }

    override fun initView() {
        super.initView()
        val sn = intent?.getStringExtra("DEVICE_SERIAL_NO")
        // A missing or empty serial skips the page. device is still null here, so gotoNextPage
        // takes the non-doorbell path.
        if (TextUtils.isEmpty(sn)) {
            gotoNextPage()
            return
        }
        mSN = sn
        mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        mBindViewModel.mSingleDeviceData.observe(this, object : Observer<Pair<Boolean, DeviceBean?>> {
            override fun onChanged(pair: Pair<Boolean, DeviceBean?>) {
                // The display is updated only when the first element is true. A false result
                // leaves the previous display as it is but still reschedules the poll below.
                if (pair.first) {
                    device = pair.second
                    setInfo(device)
                }
                // Poll the device state again after a short delay
                findViewById<LottieAnimationView>(R.id.wifi_ret_icon).postDelayed({
                    // This runs after every emission, successful or not, so a fetch repeats every
                    // 3000 ms. It uses the sn captured in initView.
                    mBindViewModel.getSingleDevice(sn!!)
                }, 3000)
            }
        })
        // The first fetch, which starts the observe-and-reschedule cycle.
        mBindViewModel.getSingleDevice(sn!!)
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            gotoNextPage()
        }

    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the activity cannot be closed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Chooses the icon level, the label colour and the advice text from online state and RSSI, and
     * reports the analytics event on the first call only.
     */
    fun setInfo(device: DeviceBean?) {
        findViewById<ImageView>(R.id.wifi_level_icon).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.wifi_ret_icon).visibility =
            View.INVISIBLE
        if (device == null) {
            // A successful fetch with no device bean moves straight on and reports every field as
            // the string "null".
            gotoNextPage()
            if (!mSignalShowReported) TrackManager.get().let {
                mSignalShowReported = true
                val seg =
                    it.getSegmentation(TrackManager.Bind.ADDCAMERA_SIGNALDETECTION_SHOW)
                seg["signal_strength"] = "null"
                seg["wifi_signal_value"] = "null"
                seg["bind_code"] = DeviceViewModel.sBindCode
                seg["connect_device"] = "null"
                it.reportEvent(seg.withBindCommon())
            }
        } else {
            // calculateSignalLevel maps RSSI to 0..3. For example, -55 dBm or stronger gives 3
            // (strong), and -100 dBm or weaker gives 0, which falls to the weak branch.
            val level: Int = WifiManager.calculateSignalLevel(device.signalStrength, 4)
            val returnEvent: String
            val wifiStrength: String
            val colorId: Int
            val desc1 = getString(R.string.check_wifi_2)
            // An offline device shows level 0 with red text, whatever its reported signal
            // strength.
            if (!device.isDeviceOnLine) {
                returnEvent = "no"
                colorId = resources.getColor(R.color.dialog_button_red)
                wifiStrength = getString(R.string.no_wifi_signal)
                findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(
                    0)
                findViewById<A4XTextView>(R.id.wifi_desc_text).text =
                    GlobalSwap.resConfig(R.string.check_wifi_4).configDevice()
            } else {
                when {
                    level >= 3 -> {
                        returnEvent = "strong"
                        findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(
                            3)
                        colorId = resources.getColor(R.color.theme_color)
                        wifiStrength = getString(R.string.strong)
                        findViewById<A4XTextView>(R.id.wifi_desc_text).text =
                            GlobalSwap.resConfig(R.string.check_wifi_3).configDevice()
                    }
                    level >= 2 -> {
                        // This event value is reported exactly as spelled.
                        returnEvent = "meduim"
                        colorId = resources.getColor(R.color.theme_color)
                        findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(
                            2)
                        wifiStrength = getString(R.string.good)
                        findViewById<A4XTextView>(R.id.wifi_desc_text).text =
                            GlobalSwap.resConfig(R.string.check_wifi_3).configDevice()
                    }
                    else -> {
                        returnEvent = "low"
                        colorId = resources.getColor(R.color.dialog_button_red)
                        wifiStrength = getString(R.string.weak)
                        findViewById<ImageView>(R.id.wifi_level_icon).setImageLevel(
                            1)
                        findViewById<A4XTextView>(R.id.wifi_desc_text).text =
                            GlobalSwap.resConfig(R.string.check_wifi_4).configDevice()
                    }
                }
            }
            // The second argument, with the strength word padded by spaces, matches the substring
            // " wifiStrength " inside the first, and colorId is passed along with it.
            findViewById<TextView>(R.id.wifi_level_text).text = StringUtils.getSingleSpan(
                desc1 + " " + wifiStrength + " ",
                " $wifiStrength ",
                colorId
            )
            if (!mSignalShowReported) TrackManager.get().let {
                mSignalShowReported = true
                val seg =
                    it.getSegmentation(TrackManager.Bind.ADDCAMERA_SIGNALDETECTION_SHOW).withBindCommon()
                seg["signal_strength"] = returnEvent
                seg["wifi_signal_value"] = device.signalStrength
                seg["bind_code"] = DeviceViewModel.sBindCode
                seg["connect_device"] = device.serialNumber
                it.reportEvent(seg)
            }
        }

    }

    fun gotoNextPage() {
        // Doorbells first go through the web guide, requested with code 1000 and carrying this
        // activity's intent. All other devices go straight to BindJumpUtils.
        if (device?.isDoorbell == true) {
            WebViewActivity.startResult(
                this@BindNetworkActivity, AppUrlManager.getInstance()
                    .getDoorbellGuide(false), "", 1000, intent
            )
        } else {
            BindJumpUtils.onBindGuideSuccess(this@BindNetworkActivity, intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bind step continues only when the doorbell guide returns RESULT_OK. Any other result
        // leaves the user on this page.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            BindJumpUtils.onBindGuideSuccess(this@BindNetworkActivity, intent)
        }
    }
}
