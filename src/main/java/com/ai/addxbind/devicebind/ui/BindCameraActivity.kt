// "Cameras found" page of the add-camera flow: lists the cameras advertising over Bluetooth LE that
// wait to be added (hotspot cameras excepted); picking one starts its bind flow (Wi-Fi, cable or
// both, as it supports). Without Bluetooth, or when the camera is not listed, the user can go on
// with a QR code instead, for a camera on Wi-Fi or on its cable.
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.belvovia.common.utils.ViewModelHelper

/**
 * Listens to the shared DeviceSearcher only between onStart and onStop. Each callback rebuilds the
 * whole list from the searcher's full list, so the rows mirror its current cameras minus those in
 * hotspot mode.
 */
class BindCameraActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {

    companion object {
        /**
         * Read with a default of true, so a caller that never passes this extra counts as having
         * permission.
         */
        private const val EXTRA_HAVE_PERMISSION = "EXTRA_HAVE_PERMISSION"

        /** havePermission: the location and Bluetooth steps were granted, so the phone can scan. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, intent: Intent, havePermission: Boolean = true) {
            intent.setClass(context, BindCameraActivity::class.java)
            // Written onto the caller's intent, which this page passes on to later pages, so they
            // carry the extra too.
            intent.putExtra(EXTRA_HAVE_PERMISSION, havePermission)
            context.startActivity(intent)
        }
    }

    private lateinit var mBindViewModel: DeviceBindViewModel
    private lateinit var mAdapter: FoundAdapter

    override fun getLayoutId(): Int = R.layout.activity_bindflow_bind_camera

    override fun getToolBarTitle(): String = getString(R.string.bindflow_found_devices)

    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "find_device")
        mBindViewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        mAdapter = FoundAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            // The tapped camera is stored as the shared current item before the jump, so the bind
            // pages that follow act on it.
            BleWifiManager.INSTANCE.setCurrentItem(item)
            BindHelper.jumpToBindFlow(this, item, mBindViewModel)
        }
        findViewById<RecyclerView>(R.id.found_list).apply {
            layoutManager = LinearLayoutManager(this@BindCameraActivity)
            adapter = mAdapter
        }
        findViewById<TextView>(R.id.use_qr_code).setOnClickListener {
            // The type is switched to QR first, so a later Wi-Fi chooser takes its QR branch
            // instead of making a Bluetooth bind operation.
            ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
            CableWireChooseActivity.start(this, intent, false)
        }
    }

    /**
     * Both conditions must hold: permission was granted earlier, and Bluetooth is on now. For
     * example, with permission but Bluetooth off, the result is false and the no-Bluetooth tip
     * shows.
     */
    private fun canScan(): Boolean =
        intent.getBooleanExtra(EXTRA_HAVE_PERMISSION, true) && BindPermissionHelper.isPhoneBluetoothOpen()

    override fun onStart() {
        super.onStart()
        // Checked on every onStart, so turning Bluetooth on and coming back to the page starts
        // listening without reopening it.
        if (canScan()) {
            findViewById<View>(R.id.searching).visibility = View.VISIBLE
            findViewById<TextView>(R.id.search_tip).setText(R.string.bindflow_searching)
            // This page only adds a listener. Unlike the hotspot search page, it does not call
            // clearAllDataAndRequest, so rows come from whatever the searcher delivers.
            DeviceSearcher.get().addListener(this)
        } else {
            findViewById<View>(R.id.searching).visibility = View.GONE
            findViewById<TextView>(R.id.search_tip).setText(R.string.bindflow_no_bluetooth)
        }
    }

    override fun onStop() {
        super.onStop()
        // The list stays as it was last shown while the page is hidden, and it refreshes on the
        // next callback after onStart.
        DeviceSearcher.get().removeListener(this)
    }

    private fun show(list: List<DeviceSearcher.ScanData>) {
        // Hotspot-mode cameras belong to the hotspot flow and are dropped. For example, three
        // scanned cameras with one in hotspot mode show as two rows, and the filtered copy
        // replaces the adapter data.
        mAdapter.setNewData(list.filter { !it.isApMode }.toMutableList())
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData?) {
        // The camera that caused the callback is ignored here, and the full list is redrawn.
        show(list)
    }

    override fun onChange(list: List<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        show(list)
    }

    /**
     * Starts with an empty list. Each row is filled by BindHelper from its scan data.
     */
    private class FoundAdapter :
        BaseQuickAdapter<DeviceSearcher.ScanData, BaseViewHolder>(R.layout.item_bindflow_found_device, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: DeviceSearcher.ScanData) {
            BindHelper.setBindItemInfo(helper.convertView.context, helper.convertView, item)
        }
    }
}
