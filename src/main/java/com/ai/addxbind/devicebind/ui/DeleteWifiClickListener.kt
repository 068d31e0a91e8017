/*
 * Asks the user to confirm deleting a saved Wi-Fi entry. On Yes, it reports the deletion and then
 * removes the item through the adapter's activity. The No button reuses DeleteWifiCancelListener,
 * so both answers send the same tracking event and differ only in the result field.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addx.model.WiFiBean
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.withBindCommon
import com.ai.addxbind.R
import com.ai.addxvideo.track.CountlyTrackManager
import com.ai.addxvideo.track.other.TrackManager

class DeleteWifiClickListener(
    private val adapter: ChooseWifiActivity.SavedWiFiListAdapter,
    private val item: WiFiBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        CommonCornerDialog(adapter.activity)
            .setMessage(adapter.activity.getString(R.string.delete_wifi))
            .setLeftText(R.string.no)
            .setRightText(R.string.yes)
            .setRightTextColor(0xFFE34646.toInt())
            .setLeftClickListener(DeleteWifiCancelListener)
            .setRightClickListener {
                val manager: CountlyTrackManager = TrackManager.get()
                manager.reportEvent(
                    manager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_OLDWIFI_DELETE).apply {
                        this["result"] = "true"
                        this["bind_code"] = DeviceViewModel.sBindCode
                    }.withBindCommon()
                )
                // The tracking event is sent before the item is removed, so the report reflects
                // the user's choice whatever deleteSavedWifiItem then does.
                adapter.activity.deleteSavedWifiItem(item)
            }
            .show()
    }
}
