/*
 * Defines an incoming doorbell call that hands off to the app's own page. When Telecom asks for
 * the incoming-call UI, the connection opens the doorbell page for its serial and disconnects
 * straight away, so Telecom's call ends as the page takes over.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell

import android.content.Context
import android.telecom.Connection
import android.telecom.DisconnectCause

import com.belvovia.common.utils.LogUtils

class DoorBellVoipConnection(val context: Context, val sn: String?) : Connection() {
    val TAG = "DoorBellVoipConnection"

    override fun onShowIncomingCallUi() {
        super.onShowIncomingCallUi()
        LogUtils.i(TAG, "onShowIncomingCallUi---sn:${sn}")
        DoorbellHelper.jumpDoorbellActivity(context, sn, false, false)
        setDisconnected(DisconnectCause(DisconnectCause.OTHER))
    }

    override fun onAnswer() {
        super.onAnswer()
        LogUtils.i(TAG, "onAnswer---jump to addx splash page")
    }
}
