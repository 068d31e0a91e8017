/*
 * Provides the Telecom connection service for doorbell calls. When Telecom asks for an incoming
 * connection, it builds a DoorBellVoipConnection for the device serial carried in the request
 * extras under DEVICE_SERIAL_NO, the key that DoorBellMonitor.addNewIncomingCall writes. The
 * connection gets the tenant id as caller name and a fixed tel address, and is put into the
 * ringing state before Telecom receives it.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell

import android.net.Uri
import android.os.Build
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.A4xContext

class DoorBellConnectionService : ConnectionService() {
    val TAG = "DoorBellConnectionService"
    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ): Connection? {
        super.onCreateIncomingConnection(connectionManagerPhoneAccount, request)
        LogUtils.i(TAG, "onCreateIncomingConnection--sn:${request?.extras?.getString("DEVICE_SERIAL_NO")}")
        // A missing request or missing extras gives a null serial, which is passed to the
        // connection unchanged.
        val conn =
            DoorBellVoipConnection(this, request?.extras?.getString("DEVICE_SERIAL_NO"))
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        connectionProperties = Connection.PROPERTY_SELF_MANAGED
                    }
                    setCallerDisplayName(A4xContext.getInstance().getmTenantId(), TelecomManager.PRESENTATION_ALLOWED)
                    setAddress(Uri.parse("tel:+95279527"), TelecomManager.PRESENTATION_ALLOWED)
                    setRinging()
                }
        // The connection is marked initialized and ringing before being returned to Telecom.
        conn.setInitialized()
        conn.setRinging()
        return conn
    }
}
