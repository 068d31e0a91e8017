/*
 * Walks the user through confirming a wired network connection while binding a device, in two
 * modes chosen by the IS_NOT_NET_PAGE extra: a cable-connect page and a no-internet page. The
 * checkbox drives the next button's selected state, and an unselected button asks for confirmation
 * before going on anyway. jumpToNextPage routes on the bind item's cableEnabled and
 * isNetoworkEnabled flags: into the cable bind flow, back into this activity in no-internet mode,
 * or into a loading wait. While waiting, the activity listens to DeviceSearcher; a matching scan
 * result advances the flow once, and a 50-second timeout opens BindCameraNextActivity instead.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

class CableGuideActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {

    companion object {
        const val IS_NOT_NET_PAGE = "IS_NOT_NET_PAGE"
        /**
         * Reuses the caller's intent and only retargets its class, so every extra already on it
         * carries forward. A null isNoNetPage is stored as false.
         */
        fun start(context: Activity,isNoNetPage: Boolean ?= false, intent: Intent) {
            intent.let {
                it.setClass(context, CableGuideActivity::class.java)
                it.putExtra(IS_NOT_NET_PAGE,isNoNetPage ?: false)
                context.startActivity(it)
            }
        }
    }

    private val mViewModel: DeviceBindViewModel by lazy {
        ViewModelHelper.get(DeviceBindViewModel::class.java,this)
    }

    private val isRebindWiif: Boolean by lazy {
        intent.getBooleanExtra("IS_REBIND_WIFI", false)
    }

    var isNoNetPage = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_cable_guide
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Takes the mode from the newly delivered intent rather than the original one, then
        // redraws the texts and images to match.
        this.isNoNetPage = intent?.getBooleanExtra(IS_NOT_NET_PAGE,false) ?:false
        updateUi()
    }

    override fun initView() {
        BindJumpUtils.setChatInfoIfNeed(myToolBar!!,"connect_way")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(this.javaClass.name)
    this.isNoNetPage = intent?.getBooleanExtra(IS_NOT_NET_PAGE,false) ?:false
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // The selected flag mirrors the checkbox through the listener below. An unchecked box
            // still lets the user proceed after confirming in the dialog.
            if(it.isSelected){
                jumpToNextPage()
            } else {
                CommonCornerDialog(this)
                    .setMessage(if (isNoNetPage) R.string.ethernet_wire_connect_confirm_window else R.string.ethernet_wire_connect_check_box)
                    .setRightClickListener(View.OnClickListener { jumpToNextPage() })
                    .show()
            }
        }
        findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).setOnCheckedChangeListener { compoundButton, isChecked ->
            findViewById<TextView>(R.id.tv_next).setSelected(isChecked)
        }
        // Tapping the label toggles the checkbox, and its change listener then updates the next
        // button.
        findViewById<TextView>(R.id.checkbox_text).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).setChecked(!findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb).isChecked)

        }
        updateUi()
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        // Clears the one-shot guard so a scan started after returning to this screen can advance
        // again.
        findDeviceSuccess = false
    }

    fun jumpToNextPage() {
        if(ADDXBind.isInCableQRBindFlow()){
            AddDeviceQRCodeActivity.start(this,intent)
        }else{
            // When mBindItem is null, the tap does nothing.
            BleWifiManager.INSTANCE.mBindItem?.let {
                // On the no-internet page, only network availability matters. For example, a
                // device that already reports network goes straight to the bind flow; otherwise
                // the scan waits for it.
                if (isNoNetPage) {
                    if (it.isNetoworkEnabled()) {
                        jumpToNetworkEnabledPage()
                    } else {
                        startLoading()
                    }
                } else {
                    if (it.cableEnabled()) {
                        if (it.isNetoworkEnabled()) {
                            jumpToNetworkEnabledPage()
                        } else {
                            // The cable is up but there is no network yet, so this activity
                            // reopens in no-internet mode with the same intent.
                            start(this,true,intent)
                        }
                    } else {
                        startLoading()
                    }
                }
            }
        }
    }

    private fun updateUi() {
        if (isNoNetPage){
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_internet_failed_title)
            findViewById<TextView>(R.id.context_text).setText(GlobalSwap.resConfig(R.string.ethernet_internet_failed_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_internet_failed_check_box)

            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_wire_connect_title)
            findViewById<TextView>(R.id.context_text).setText(GlobalSwap.resConfig(R.string.ethernet_wire_connect_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_wire_connect_check_box)

            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.INVISIBLE

            // Plays the cable animation through Fresco, which uses a res-scheme URI whose path is
            // the resource id, with autoplay on.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(
                    Uri.Builder()
                        .scheme("res")
                        .path(R.mipmap.git_cable_guide.toString())
                        .build()
                )
                .setAutoPlayAnimations(true)
                .build()
            findViewById<SimpleDraweeView>(R.id.camera_voice).controller = controller
        }
    }

    private fun startLoading() {
        // However the dialog closes (success, timeout or the user), the scan listener is removed.
        showLoadingDialog().setOnDismissListener {
            DeviceSearcher.get().removeListener(this)
        }
        // Removing the timeout before posting it keeps only one pending timeout, so repeated calls
        // restart the 50000 ms (50 s) wait.
        mHandler.removeCallbacks(timeoutRunnable)
        mHandler.postDelayed(timeoutRunnable,50000)
        DeviceSearcher.get().addListener(this)
    }

    var findDeviceSuccess = false

    val mHandler : Handler = Handler(Looper.getMainLooper())

    /**
     * Runs only if no matching device advanced the flow within the wait; binding then continues on
     * BindCameraNextActivity with the same intent.
     */
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
        BindCameraNextActivity.start(this,intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending timeout and the scan listener so neither reaches this activity after
        // it is destroyed.
        mHandler.removeCallbacks(timeoutRunnable)
        DeviceSearcher.get().removeListener(this)
    }

    private fun cancelListener(){
        DeviceSearcher.get().removeListener(this)
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, newData: DeviceSearcher.ScanData?) {

    }

    override fun onChange(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        data.let {
            // Accepts only scan results whose userSN equals the current bind item's. The
            // findDeviceSuccess guard makes sure only the first qualifying result advances the
            // flow.
            if(it.userSN== BleWifiManager.INSTANCE.mBindItem?.userSN && !findDeviceSuccess){
                if (isNoNetPage) {
                    if (it.isNetoworkEnabled()) {
                        // Stores the fresh scan data as the current item before moving on.
                        BleWifiManager.INSTANCE.setCurrentItem(it)
                        findDeviceSuccess = true
                        dismissLoadingDialog()
                        jumpToNetworkEnabledPage()
                    }
                } else {
                    if (it.cableEnabled()) {
                        BleWifiManager.INSTANCE.setCurrentItem(it)
                        findDeviceSuccess = true
                        dismissLoadingDialog()
                        if (it.isNetoworkEnabled()) {
                            jumpToNetworkEnabledPage()
                        } else {
                            // This branch does not go through jumpToNetworkEnabledPage, so the
                            // timeout is cancelled here. Otherwise it would also open
                            // BindCameraNextActivity.
                            mHandler.removeCallbacks(timeoutRunnable)
                            start(this@CableGuideActivity,true,intent)
                        }
                    }
                }
            }
        }
    }

    private fun jumpToNetworkEnabledPage() {
        // Cancelling the timeout first stops a later timeout from starting a second, competing
        // flow.
        mHandler.removeCallbacks(timeoutRunnable)
        BleWifiManager.INSTANCE.mBindItem?.apply {
            BindHelper.jumpToCableBindFlow(this@CableGuideActivity, this,mViewModel)
        }
    }
}
