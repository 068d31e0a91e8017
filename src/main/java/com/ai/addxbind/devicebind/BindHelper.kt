/*
 * Fills a scanned-device list row and sends the user to the bind screen that fits the device.
 * jumpToBindFlow chooses a route from the supported connection modes. The cable routes then branch
 * on cableEnabled() and isNetoworkEnabled(). Before navigating, each route writes the global
 * ADDXBind.bindType, or relies on toConnectCableAp to write it. toConnectCableAp requests an
 * option ID from the view model and handles the result through LiveData, storing the QR image and
 * message on the BleWifiManager singleton before opening the result screen.
 */
package com.ai.addxbind.devicebind

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.ui.CableGuideActivity
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.ConnResultActivity
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object BindHelper {


    /**
     * The cable row needs a non-blank address, but the wireless row only needs a non-empty one. So
     * a wireless address of "  " is still shown, while the same value for cable hides that row.
     */
    fun setBindItemInfo(context: Context, view: View, item: DeviceSearcher.ScanData) {
        val cableMacShow = item.cableMacAddress.isNullOrBlank().not()
        val wirelessMacShow = item.wirelessMacAddress.isNullOrEmpty().not()
        view.findViewById<TextView>(R.id.cable_mac_address).visibility =
            if (cableMacShow) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.wire_mac_address).visibility =
            if (wirelessMacShow) View.VISIBLE else View.GONE

        setBaseInfo(
            context, view, item.deviceName, item.deviceUserSn,
            item.deviceIconUrl, item.cableMacAddress, item.wirelessMacAddress, item.cableEnabled()
        )
    }

    /**
     * A null name or serial leaves whatever text the view already had.
     */
    private fun setBaseInfo(
        context: Context,
        itemView: View,
        name: String?,
        userSn: String?,
        iconUrl: String?,
        cableMacAddressStr: String?,
        wireMacAddressStr: String?,
        cableEnable: Boolean
    ) {
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val snView = itemView.findViewById<TextView>(R.id.sn)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        val cableMacView = itemView.findViewById<TextView>(R.id.cable_mac_address)
        val wireMacView = itemView.findViewById<TextView>(R.id.wire_mac_address)
        if (null != name && null != nameView) {
            nameView.text = name
        }
        if (null != userSn && null != snView) {
            // For example, userSn "A1" is shown as "S/N:A1".
            snView.text = "S/N:" + userSn
        }
        // The text is the configured label string with the raw address appended.
        if (null != cableMacAddressStr) {
            cableMacView.text =
                GlobalSwap.resConfig(R.string.find_device_mac_wire)
                    .config() + cableMacAddressStr
        }
        if (null != wireMacAddressStr) {
            wireMacView.text =
                GlobalSwap.resConfig(R.string.find_device_mac_wifi).config() + wireMacAddressStr
        }
        // The cable row's selected state follows cableEnable even when that row is hidden.
        cableMacView.isSelected = cableEnable
        Glide.with(context).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iconView)
    }

    /**
     * Forwards the current intent so its extras reach the Wi-Fi chooser.
     */
    fun jumpToBleBindFlow(context: BaseActivity) {
        ADDXBind.bindType = ADDXBind.BindType.WIFI_AP
        ChooseWifiActivity.startBlePair(context, context.intent)
    }

    fun jumpToCableBindFlow(
        context: BaseActivity,
        scanData: DeviceSearcher.ScanData,
        deviceBindViewModel: DeviceBindViewModel
    ) {
        ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
        val data = scanData
        // There are three outcomes: cable ready with network goes to the option-ID request; cable
        // enabled without network opens the guide with true; cable disabled opens it with false.
        if (data.cableEnabled()) {
            if (data.isNetoworkEnabled()) {
                toConnectCableAp(context, scanData,deviceBindViewModel)
            } else {
                CableGuideActivity.start(context, true, context.intent)
            }
        } else {
            CableGuideActivity.start(context, false, context.intent)
        }
    }

    fun jumpToBindFlow(
        context: BaseActivity,
        scanData: DeviceSearcher.ScanData,
        deviceBindViewModel: DeviceBindViewModel
    ) {
        // The combined check has to come first. A device supporting neither mode falls back to the
        // same BLE flow as a wireless-only one.
        if(scanData.supportCableAndWire()){
            jumpToCableAndWirelessBindFlow(context, scanData, deviceBindViewModel)
        }else if (scanData.supportWire()){
            jumpToBleBindFlow(context)
        }else if (scanData.supportCable()){
            jumpToCableBindFlow(context, scanData, deviceBindViewModel)
        }else{
            jumpToBleBindFlow(context)
        }
    }


    /**
     * When cable is not enabled, the user is sent to a cable/wireless chooser instead of the
     * guide. Here bindType is set only on the guide branch, because toConnectCableAp sets its own.
     */
    fun jumpToCableAndWirelessBindFlow(
        context: BaseActivity,
        scanData: DeviceSearcher.ScanData, deviceBindViewModel: DeviceBindViewModel
    ) {
        if (scanData.cableEnabled()) {
            if (scanData.isNetoworkEnabled()) {
                toConnectCableAp(context, scanData,deviceBindViewModel)
            } else {
                ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
                CableGuideActivity.start(context, true, context.intent)
            }
        } else {
            CableWireChooseActivity.start(context, context.intent, true)
        }
    }

    fun toConnectCableAp(
        context: BaseActivity,
        data: DeviceSearcher.ScanData,
        deviceBindViewModel: DeviceBindViewModel
    ) {
        ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
        context.showLoadingDialog()
        // The rebind flag comes from the IS_REBIND_WIFI extra, which defaults to false.
        deviceBindViewModel.getOptionIdForCable(
            context.intent.getBooleanExtra("IS_REBIND_WIFI", false),
            data.deviceUserSn
        )
        // The observer is added only when none exists, so repeated calls don't stack callbacks; an
        // observer from an earlier call then handles this result.
        if (deviceBindViewModel.mBindCableOptionIdData.hasObservers().not()) {
            deviceBindViewModel.mBindCableOptionIdData.observe(
                context as LifecycleOwner
            ) { first ->
                context.dismissLoadingDialog()
                if (first.first == RxViewModel.State.SUCCESS) {
                    // The result screen opens only when a bind item already exists; its QR image
                    // and the shared message are filled from the response first.
                    BleWifiManager.INSTANCE.mBindItem?.let {
                        it.udpQRCode = first.second?.data?.image
                        BleWifiManager.INSTANCE.message = first.second?.data?.contents
                        ConnResultActivity.start(context, first.second?.data?.operationId!!,context.intent)
                    }
                } else {
                    // Any state other than SUCCESS shows the low-network toast.
                    ToastUtils.showShort(R.string.network_low)
                }
            }
        }
    }
}
