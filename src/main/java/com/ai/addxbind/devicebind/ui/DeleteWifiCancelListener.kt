/*
 * Sends the old-Wi-Fi-delete tracking event with result "false" and the current bind code, plus
 * the common bind fields from withBindCommon, when the user declines deleting a saved Wi-Fi entry.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.withBindCommon
import com.ai.addxvideo.track.CountlyTrackManager
import com.ai.addxvideo.track.other.TrackManager

object DeleteWifiCancelListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val manager: CountlyTrackManager = TrackManager.get()
        manager.reportEvent(
            manager.getSegmentation(TrackManager.Bind.ADDCAMERA_SETWIFI_OLDWIFI_DELETE).apply {
                this["result"] = "false"
                this["bind_code"] = DeviceViewModel.sBindCode
            }.withBindCommon()
        )
    }
}
