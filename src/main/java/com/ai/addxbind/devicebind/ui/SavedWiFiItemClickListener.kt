/*
 * Handles a tap on a saved Wi-Fi entry by clearing any 5 GHz error state first, then making that
 * entry the selected network.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addx.model.WiFiBean

class SavedWiFiItemClickListener(
    private val adapter: ChooseWifiActivity.SavedWiFiListAdapter,
    private val item: WiFiBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.clear5GErrorModeIfNeed()
        adapter.activity.changeSelectWifi(item)
    }
}
