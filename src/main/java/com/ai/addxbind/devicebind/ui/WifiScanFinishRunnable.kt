/*
 * Applies a finished Wi-Fi scan to the choose-Wi-Fi screen once the observer's delay has passed. A
 * non-empty list is shown and offered to inputUserWifiIfCan. It is then stored as mWifiListData,
 * scan listening is stopped, the adapter data is replaced and the scanning indicator is hidden. An
 * empty or missing list falls through to the retry logic at the end.
 */
package com.ai.addxbind.devicebind.ui

import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.WiFiBean
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel

class WifiScanFinishRunnable(
    private val observer: WifiStateObserver,
    private val pair: Pair<WiFiViewModel.State, Any?>
) : Runnable {
    override fun run() {
        pair.second?.let {
            (pair.second as ArrayList<WiFiBean>).let {
                if (it.isNotEmpty()) {
                    observer.activity.findViewById<BaseRecycleView>(R.id.wifi_list).visibility =
                        View.VISIBLE
                    val wifiList: ArrayList<WiFiBean> = pair.second as ArrayList<WiFiBean>
                    observer.activity.inputUserWifiIfCan(wifiList)
                    observer.activity.mWifiListData = wifiList
                    if (observer.activity.mWifiListData.size > 0) {
                        observer.activity.mWifiViewModel?.setIsListenScan(false)
                    }
                    observer.activity.mWifiAdapter.setNewData(observer.activity.mWifiListData)
                    observer.activity.findViewById<LinearLayout>(R.id.wifi_scanning).visibility =
                        View.INVISIBLE
                    // Returning here skips the retry and error handling, which is meant only for
                    // empty or missing results.
                    return
                }
            }
        }
        // The first empty result only sets mHadRetryScanWifi and shows nothing. With two empty
        // scans in a row, the error row with a retry label appears on the second.
        if (observer.activity.mHadRetryScanWifi) {
            observer.activity.findViewById<LinearLayout>(R.id.wifi_error).visibility = View.VISIBLE
            observer.activity.findViewById<TextView>(R.id.wifi_error_btn)
                .setText(R.string.please_retry)
        } else {
            observer.activity.mHadRetryScanWifi = true
        }
        LogUtils.d(observer.activity.TAG, "WIFI_SCAN_FINISH---wifilist is null")
    }

}
