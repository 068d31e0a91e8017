/*
 * Reacts to Wi-Fi and location state changes from WiFiViewModel on the choose-Wi-Fi screen. Each
 * change first hides the error row, then, depending on the state, shows tips, opens dialogs or
 * starts a scan. A finished scan is applied after a delay through WifiScanFinishRunnable. The
 * activity's flags and counters decide which steps are skipped.
 */
package com.ai.addxbind.devicebind.ui

import android.util.Pair
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.SizeUtils
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel

class WifiStateObserver(val activity: ChooseWifiActivity) :
    Observer<Pair<WiFiViewModel.State, Any?>> {
    override fun onChanged(pair: Pair<WiFiViewModel.State, Any?>) {
        LogUtils.d(activity.TAG, "wifi state = :" + pair.first)
        activity.findViewById<LinearLayout>(R.id.wifi_error).visibility = View.INVISIBLE
        when (pair.first) {
            WiFiViewModel.State.WIFI_SCAN_FINISH -> {
                LogUtils.d(activity.TAG, "startScan----WIFI_SCAN_FINISH----")
                // Passing null drops everything queued on mBaseMainHandler, not only earlier scan
                // runnables. Several finishes within 800 ms therefore collapse into the last one.
                activity.mBaseMainHandler.removeCallbacksAndMessages(null)
                activity.mBaseMainHandler.postDelayed(
                    WifiScanFinishRunnable(this, pair), 800L
                )
            }
            WiFiViewModel.State.LOCATION_SERVICE_DISABLE -> {
                // With Wi-Fi off, only the Wi-Fi tip is shown and the later checks are skipped.
                // Otherwise, the permission tip and the location-service tip can both appear.
                if (!NetworkUtil.getWifiEnabled(activity)) {
                    activity.showErrorWifiTip()
                    return
                }
                if (!activity.checkLocationPermission()) {
                    activity.showErrorLocationPermissionTip()
                }
                if (!AppUtils.isLocationEnabled(activity)) {
                    activity.showErrorLocationOpenTip()
                }
                // The payload triggers the open-location dialog only when it is a Boolean true.
                // Null or any other type is ignored.
                var isNeedOpen = pair.second
                if (isNeedOpen is Boolean) {
                    if (isNeedOpen) {
                        activity.showOpenLocationDialog()
                    }
                }
            }
            WiFiViewModel.State.WIFI_DISABLED -> {
                if (!activity.checkLocationPermission()) {
                    activity.showErrorLocationPermissionTip()
                }
                if (!AppUtils.isLocationEnabled(activity)) {
                    activity.showErrorLocationOpenTip()
                }
                if (!NetworkUtil.getWifiEnabled(activity)) {
                    activity.showErrorWifiTip()
                }
            }
            WiFiViewModel.State.WIFI_ENABLE -> {
                // The counter is bumped before the check. So when Wi-Fi was on at start, the first
                // WIFI_ENABLE (count 1) is skipped, and the second (count 2) goes on to
                // checkLocationServiceOpen.
                activity.wifiEnableCount++
                if (activity.isWifiInitEnable && activity.wifiEnableCount <=1) {
                    //处理首次的wifi enable
                    return
                }
                activity.checkLocationServiceOpen(true)
            }
            WiFiViewModel.State.LOCATION_PERMISSION_GRANT -> {
                if (!NetworkUtil.getWifiEnabled(activity)) {
                    activity.showErrorWifiTip()
                    return
                }
                if (!AppUtils.isLocationEnabled(activity)) {
                    activity.showErrorLocationOpenTip()
                    return
                }
                // Wi-Fi and location service must both be on before the container is resized to
                // 160 dp and a scan starts.
                activity.resizeWifiContainHeight(SizeUtils.dp2px(160f))
                activity.scanWifi()
            }
            WiFiViewModel.State.LOCATION_PERMISSION_DENIED -> {
                if (!NetworkUtil.getWifiEnabled(activity)) {
                    activity.showErrorWifiTip()
                    return
                }
                if (!activity.checkLocationPermission()) {
                    activity.showErrorLocationPermissionTip()
                }
                if (!AppUtils.isLocationEnabled(activity)) {
                    activity.showErrorLocationOpenTip()
                }
                var isFromCallback = pair.second
                if (isFromCallback is Boolean) {
                    // Permission is requested again only when the payload is true and the system
                    // permission dialog has not already been requested.
                    if (isFromCallback && !activity.isRequestedSystemPermissionDialog) {
                        activity.requestLocationPermission(true)
                    }
                }
            }
        }

    }

}
