// The Wi-Fi step of the add-camera flow: the user picks the 2.4 GHz network the camera is to join
// (from a scan, from the networks cameras were bound with before, or typed in) and its password.
// Next hands them on: in the Bluetooth flow (WIFI_AP) a bind operation is made and its message sent
// to the camera on the connecting page; in the QR flow the QR-code page shows them to the camera.
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.bluetooth.ApWifiConnector
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.view.CommonBaseDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel
import com.belvovia.common.permission.PermissionHelper
import com.belvovia.common.steps.PageStep
import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.ViewModelHelper

/**
 * The flags below are public because the Wi-Fi state observer and the list click listeners are
 * given this activity. They record what the user and the system dialogs have done, so that prompts
 * and automatic filling act only once.
 */
class ChooseWifiActivity : BaseToolBarActivity() {

    companion object {
        /**
         * The scan check waits 5000 ms. If the list is still empty, a first report comes 5 s after
         * scanWifi, and a second comes 10 s after if the retry flag is still false.
         */
        private const val SCAN_WAIT_MS = 5000L

        /** Opens the chooser for the Bluetooth flow; reorder brings an open chooser back to the front. */
        @JvmStatic
        @JvmOverloads
        fun startBlePair(context: Context, intent: Intent, reorder: Boolean = false) {
            intent.setClass(context, ChooseWifiActivity::class.java)
            if (reorder) {
                // CLEAR_TOP together with SINGLE_TOP reuses the chooser already in the stack and
                // finishes the pages above it, rather than stacking a second chooser.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
        }

        /** Opens the chooser for the bind type already set (Bluetooth or QR). */
        @JvmStatic
        fun startRebind(context: Context, intent: Intent) {
            intent.setClass(context, ChooseWifiActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Nullable; each use goes through ?. so a call made before initView has no effect.
     */
    var mWifiViewModel: WiFiViewModel? = null
    lateinit var mWifiAdapter: WiFiListAdapter
    lateinit var mSavedAdapter: SavedWiFiListAdapter
    /**
     * The scanned networks. While this is empty, onResume re-checks location, scanWifi shows the
     * spinner, and mScanTimeout keeps reporting.
     */
    var mWifiListData: ArrayList<WiFiBean> = ArrayList()
    /**
     * Once true, mScanTimeout stops re-posting itself after its next report.
     */
    var mHadRetryScanWifi = false
    var wifiEnableCount = 0
    /**
     * Whether Wi-Fi was on when the page opened, read once in initView.
     */
    var isWifiInitEnable = false
    /**
     * Set when the location permission request is made, before its outcome is known.
     */
    var isRequestedSystemPermissionDialog = false
    var isRequestedOpenWifi = false
    /**
     * True once the user chose to type the SSID, which stops inputUserWifiIfCan from overwriting
     * the field.
     */
    var isManualInput = false
    /**
     * Changed only through checkUserInput5G. While it is true, Next stays disabled and onNext
     * returns early.
     */
    private var is5GSelected = false
    private lateinit var mBindViewModel: DeviceBindViewModel

    override fun getLayoutId(): Int = R.layout.activity_bindflow_choose_wifi

    override fun getToolBarTitle(): String = getString(R.string.bindflow_choose_wifi_title)

    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "choose_wifi")
        mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        val wifiViewModel = ViewModelHelper.get(WiFiViewModel::class.java, this)
        mWifiViewModel = wifiViewModel
        isWifiInitEnable = wifiViewModel.isWifiEnabled
        wifiViewModel.register()
        // Wi-Fi state changes go to WifiStateObserver, which holds this activity and calls its
        // public methods.
        wifiViewModel.mStateData.observe(this, WifiStateObserver(this))

        mWifiAdapter = WiFiListAdapter(this)
        findViewById<BaseRecycleView>(R.id.wifi_list).apply {
            layoutManager = LinearLayoutManager(this@ChooseWifiActivity)
            adapter = mWifiAdapter
        }
        mSavedAdapter = SavedWiFiListAdapter(this)
        findViewById<RecyclerView>(R.id.saved_wifi_list).apply {
            layoutManager = LinearLayoutManager(this@ChooseWifiActivity)
            adapter = mSavedAdapter
        }
        refreshSavedWifi()

        // The page starts in pick-from-list mode, where the SSID field cannot take focus until
        // manual input is tapped.
        setManualInputDisable()
        findViewById<EditText>(R.id.et_wifi).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Both typing and setText from a list pick land here, so Next follows the field's
            // current content.
            override fun afterTextChanged(s: Editable?) {
                updateNextState()
            }
        })
        findViewById<TextView>(R.id.manual_input).setOnClickListener {
            setWifiUserInputMode()
            isManualInput = true
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { onNext() }
        // A plain rescan at first. showError later replaces this listener with its own.
        findViewById<TextView>(R.id.wifi_error_btn).setOnClickListener { scanWifi() }

        mBindViewModel.mBleWifiOptionData.observe(this, Observer { result ->
            if (result == null) return@Observer
            dismissLoadingDialog()
            // Success alone is not enough. A success with no data is reported as a network error.
            if (result.first == RxViewModel.State.SUCCESS && result.second?.data != null) {
                val data = result.second.data
                // Set before the next page starts, so the message is in place on the shared
                // manager when that page opens.
                BleWifiManager.INSTANCE.message = data.contents
                ConnResultActivity.start(this, data.operationId, intent)
            } else {
                ToastUtils.showShort(R.string.network_error)
            }
            // LiveData replays its last value to a new observer. Without this clear, recreating
            // the page, for example on rotation, would open the next page a second time.
            mBindViewModel.mBleWifiOptionData.value = null
        })
        // The SSID starts empty, so Next starts disabled.
        updateNextState()
    }

    override fun onResume() {
        super.onResume()
        // Runs only while nothing has been scanned. Coming back with a list already shown does not
        // start the check again.
        if (mWifiListData.isEmpty()) {
            checkLocationServiceOpen(false)
        }
    }

    // ---- what the Wi-Fi observers call

    fun showErrorWifiTip() {
        showError(R.string.bindflow_wifi_off_tip, R.string.bindflow_turn_on) {
            showWifiDisabledDialog()
        }
    }

    fun showErrorLocationPermissionTip() {
        showError(R.string.bindflow_location_permission_tips, R.string.bindflow_allow) {
            requestLocationPermission(false)
        }
    }

    fun showErrorLocationOpenTip() {
        showError(R.string.bindflow_location_service_tips, R.string.bindflow_turn_on) {
            showOpenLocationDialog()
        }
    }

    private fun showError(message: Int, button: Int, action: () -> Unit) {
        // INVISIBLE keeps the spinner's space, so the error shows without the layout jumping.
        findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
        findViewById<TextView>(R.id.wifi_error_text).text = getString(message, AppUtils.getAppName())
        findViewById<TextView>(R.id.wifi_error_btn).setText(button)
        findViewById<TextView>(R.id.wifi_error_btn).setOnClickListener {
            // The button's text decides the action. If its text has been set to the retry string,
            // a tap rescans instead of running this tip's own action.
            if (findViewById<TextView>(R.id.wifi_error_btn).text == getString(R.string.please_retry)) {
                scanWifi()
            } else {
                action()
            }
        }
    }

    private fun showWifiDisabledDialog() {
        val dialog = CommonBaseDialog(this)
        dialog.setTitleText(getString(R.string.bindflow_wifi_off_title))
            .setMessage(getString(R.string.bindflow_wifi_off_tip))
            .setLeftButton(getString(R.string.bindflow_manual_input), ManualInputClickListener(dialog, this, true))
            .setRightButton(getString(R.string.bindflow_turn_on), WifiEnableClickListener(dialog, this, true))
            .show()
    }

    fun showOpenLocationDialog() {
        CommonCornerDialog(this)
            .setMessage(getString(R.string.bindflow_location_service_tips, AppUtils.getAppName()))
            .setRightText(R.string.bindflow_turn_on)
            .setRightClickListener(View.OnClickListener {
                // Only opens the system settings. Coming back runs onResume, which checks location
                // again if the list is still empty.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
            .show()
    }

    fun checkLocationPermission(): Boolean =
        PermissionHelper.isPermissionsAllGranted(this, BindPermissionHelper.LOCATION_PERMISSIONS)

    /** Checks the location service, then the permission; the outcome arrives as a Wi-Fi state. */
    fun checkLocationServiceOpen(needOpen: Boolean) {
        mWifiViewModel?.checkLocation(needOpen)
    }

    fun requestLocationPermission(fromCheck: Boolean) {
        // Recorded before the system dialog appears, whatever the user then answers.
        isRequestedSystemPermissionDialog = true
        BindPermissionHelper.requestLocationPermission(this, object : PageStep.StepResultCallback {
            override fun onStepResult(step: PageStep?, result: PageStep.PageStepResult) {
                // Every outcome, granted or not, posts the same call, and the Wi-Fi view model
                // decides what follows.
                mWifiViewModel?.postPermission(false)
            }
        })
    }

    fun resizeWifiContainHeight(px: Int) {
        val container = findViewById<FrameLayout>(R.id.wifi_list_container)
        // Assigning the params back, rather than only changing the height, makes the view request
        // a new layout.
        container.layoutParams = container.layoutParams.apply { height = px }
    }

    fun scanWifi() {
        findViewById<LinearLayout>(R.id.wifi_error).visibility = View.INVISIBLE
        // The spinner shows only when the list is empty. A rescan keeps existing results on
        // screen.
        if (mWifiListData.isEmpty()) {
            findViewById<LinearLayout>(R.id.wifi_scanning).visibility = View.VISIBLE
        }
        mWifiViewModel?.startScan()
        val list = findViewById<View>(R.id.wifi_list)
        // Removing first leaves a single pending check, so repeated taps restart the 5 s wait.
        list.removeCallbacks(mScanTimeout)
        list.postDelayed(mScanTimeout, SCAN_WAIT_MS)
    }

    /**
     * No scan result after a while: what there is gets reported (an empty list first only arms the
     * retry, a second one shows the retry prompt).
     */
    private val mScanTimeout: Runnable = object : Runnable {
        override fun run() {
            // Stops as soon as results exist or the page is finishing.
            if (isFinishing || mWifiListData.isNotEmpty()) {
                return
            }
            mWifiViewModel?.postScanResults()
            if (!mHadRetryScanWifi) {
                // Re-posts this same runnable, so scanWifi's removeCallbacks can still cancel it.
                findViewById<View>(R.id.wifi_list).postDelayed(this, SCAN_WAIT_MS)
            }
        }
    }

    /** Fills in a network when the user has not typed one: the phone's own Wi-Fi, else a saved one in range. */
    fun inputUserWifiIfCan(list: ArrayList<WiFiBean>) {
        val input = findViewById<EditText>(R.id.et_wifi)
        // A typed SSID, or manual mode, is never overwritten.
        if (isManualInput || !input.text.isNullOrEmpty()) {
            return
        }
        val current = ApWifiConnector.currentSsid()
        // The phone's current network is tried first, if it is 2.4 GHz. Otherwise the first 2.4
        // GHz network with a saved password is used. For example, a phone on a 5 GHz network with
        // no saved networks in range leaves the field unchanged.
        val pick = list.firstOrNull { it.ssid == current && !it.is5G }
            ?: list.firstOrNull { !it.is5G && WiFiViewModel.getSavedPassword(this, it.ssid) != null }
            ?: return
        changeSelectWifi(pick)
    }

    fun openWifiSetting() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /** The network comes from the lists; the SSID field is not typed in. */
    fun setManualInputDisable() {
        isManualInput = false
        // With both focus flags off, tapping the field cannot open the keyboard, but text set from
        // a list still shows.
        findViewById<EditText>(R.id.et_wifi).apply {
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /** The SSID is typed in by the user. */
    fun setWifiUserInputMode() {
        findViewById<EditText>(R.id.et_wifi).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // Without this, an error from an earlier 5 GHz pick would keep Next disabled after the
        // user switches to typing.
        clear5GErrorModeIfNeed()
    }

    /** A 5 GHz network was picked: the camera cannot join it, so the tip shows and Next is off. */
    fun checkUserInput5G(is5G: Boolean) {
        is5GSelected = is5G
        // GONE rather than INVISIBLE, so the hidden tip takes no space.
        findViewById<TextView>(R.id.tv_5g_tip).visibility = if (is5G) View.VISIBLE else View.GONE
        updateNextState()
    }

    fun clear5GErrorModeIfNeed() {
        if (is5GSelected) {
            checkUserInput5G(false)
        }
    }

    fun changeSelectWifi(bean: WiFiBean) {
        findViewById<EditText>(R.id.et_wifi).setText(bean.ssid)
        val saved = WiFiViewModel.getSavedPassword(this, bean.ssid)
        // Always overwritten, with the saved password or with empty text, so a password typed for
        // another network never carries over.
        findViewById<EditText>(R.id.et_wifi_password).setText(saved ?: "")
        findViewById<EditText>(R.id.et_wifi_password).requestFocus()
        updateNextState()
    }

    fun deleteSavedWifiItem(bean: WiFiBean) {
        WiFiViewModel.deleteSavedWifi(this, bean.ssid)
        // Reloads from storage, so the list and its title reflect the deletion.
        refreshSavedWifi()
    }

    private fun refreshSavedWifi() {
        val saved = WiFiViewModel.getSavedWifiList(this)
        mSavedAdapter.setNewData(saved)
        // The title and the list hide together when nothing is saved.
        val visibility = if (saved.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.saved_wifi_title).visibility = visibility
        findViewById<RecyclerView>(R.id.saved_wifi_list).visibility = visibility
    }

    private fun updateNextState() {
        // Requires a non-empty SSID and no 5 GHz pick. The password may be empty.
        findViewById<TextView>(R.id.tv_next).isEnabled =
            !findViewById<EditText>(R.id.et_wifi).text.isNullOrEmpty() && !is5GSelected
    }

    private fun onNext() {
        val ssid = findViewById<EditText>(R.id.et_wifi).text.toString()
        val password = findViewById<EditText>(R.id.et_wifi_password).text.toString()
        // The same conditions as updateNextState, checked again at the moment of the click.
        if (ssid.isEmpty() || is5GSelected) {
            return
        }
        // Stored on this page's intent, which goes with the operation id to the connecting page in
        // the Bluetooth branch.
        intent.putExtra("WIFI_SSID", ssid)
        intent.putExtra("WIFI_PASSWORD", password)
        // The Bluetooth path needs both the WIFI_AP type and a camera chosen earlier. If either is
        // missing, the QR path runs and the type becomes WIFI_QR.
        if (ADDXBind.getBindType() == ADDXBind.BindType.WIFI_AP && BleWifiManager.INSTANCE.mBindItem != null) {
            showLoadingDialog()
            // The result arrives through mBleWifiOptionData, whose observer in initView hides this
            // loading dialog.
            mBindViewModel.getOptionIdForWifiBle(
                ADDXBind.isInRebindFlow(), BleWifiManager.INSTANCE.mBindItem!!.deviceUserSn, ssid, password
            )
        } else {
            ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
            // The security type depends only on the password. For example, an empty password sends
            // NONE and "secret123" sends WPA.
            AddDeviceQRCodeActivity.start(this, 0, ssid, password, if (password.isEmpty()) "NONE" else "WPA")
        }
    }

    /** The scanned networks. */
    class WiFiListAdapter(val activity: ChooseWifiActivity) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(R.layout.item_bindflow_wifi, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.setText(R.id.wifi_name, item.ssid)
            helper.setGone(R.id.wifi_5g, item.is5G)
            // A new listener is made for each bound row, holding that row's item, so a recycled
            // row acts on the network it currently shows.
            helper.convertView.setOnClickListener(WiFiItemClickListener(this, item))
        }
    }

    /** The networks cameras were bound with before, each with a delete button. */
    class SavedWiFiListAdapter(val activity: ChooseWifiActivity) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(R.layout.item_bindflow_saved_wifi, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.setText(R.id.wifi_name, item.ssid)
            helper.convertView.setOnClickListener(SavedWiFiItemClickListener(this, item))
            // The delete button has its own listener, separate from the row tap that selects the
            // network.
            helper.setOnClickListener(R.id.wifi_delete, DeleteWifiClickListener(this, item))
        }
    }
}
