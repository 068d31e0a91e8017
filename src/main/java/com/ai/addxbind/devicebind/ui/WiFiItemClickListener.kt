/*
 * Handles a tap on a scanned Wi-Fi entry. A 5G entry runs the activity's 5G check and copies its
 * SSID into the input box, while any other entry clears the 5G error. Either way, the entry
 * becomes the selected network.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.EditText

import com.ai.addx.model.WiFiBean
import com.ai.addxbind.R

class WiFiItemClickListener(
    private val adapter: ChooseWifiActivity.WiFiListAdapter,
    private val item: WiFiBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (item.is5G) {
            adapter.activity.checkUserInput5G(true)
            adapter.activity.findViewById<EditText>(R.id.et_wifi).setText(item.ssid)
        } else {
            adapter.activity.clear5GErrorModeIfNeed()

        }
        adapter.activity.changeSelectWifi(item)
    }
}
