/*
 * Registers the app as a Telecom phone account backed by DoorBellConnectionService and reports
 * doorbell rings to Telecom as incoming calls. The handle built in init ties the account to that
 * service. isRegisterPhoneAccount checks for the account and registerPhoneAccount creates it.
 * addNewIncomingCall relies on that account being registered and enabled, after which Telecom
 * calls back into the service's onCreateIncomingConnection.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PackageUtils
import com.ai.addxbase.A4xContext

class DoorBellMonitor {
    var TAG = "DoorBellMonitor"
    var telecomManager =
        A4xContext.getInstance().getmContext().getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    var phoneAccountHandle: PhoneAccountHandle

    init {
        val componentName =
            ComponentName(A4xContext.getInstance().getmContext(), DoorBellConnectionService::class.java)
        val appName = PackageUtils.getAppPackageName(A4xContext.getInstance().getmContext())
        // The handle id is the app package name, so every DoorBellMonitor instance refers to the
        // same account.
        phoneAccountHandle = PhoneAccountHandle(componentName, appName)
    }

    private fun openDoorBellAccountSwitch() {
        LogUtils.d(TAG, "openDoorBellAccountSwitch-----")
        with(Intent()) {
            // Opens the system Telecom screen where the user enables calling accounts; NEW_TASK is
            // set because the context used may not be an activity.
            setComponent(ComponentName(
                "com.android.server.telecom",
                "com.android.server.telecom.settings.EnableAccountPreferenceActivity"))
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            A4xContext.getInstance().getmContext().startActivity(this)
        }
    }

    /**
     * 门铃通道是否初始化
     */
    fun isRegisterPhoneAccount(): Boolean {
        val account = telecomManager.getPhoneAccount(phoneAccountHandle)
        LogUtils.d(TAG, "isRegisterPhoneAccount---isRegister:${account != null}---")
        // A null account means Telecom has nothing registered for this handle.
        return account != null
    }


    fun registerPhoneAccount() {
        LogUtils.d(TAG, "registerPhoneAccount---")
        val phoneAccount: PhoneAccount = PhoneAccount.builder(phoneAccountHandle, "示例门铃")
            .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
            .build()
        try {
            telecomManager.registerPhoneAccount(phoneAccount)
            // The settings screen opens only if registration did not throw; any exception is
            // logged and swallowed.
            openDoorBellAccountSwitch()
        } catch (e: Exception) {
            LogUtils.e(TAG, "${e.toString()}")
        }
    }

    fun addNewIncomingCall(sn: String) {
        try {
            val extras = Bundle()
            extras.putString("from", A4xContext.getInstance().getmTenantId())
            // The serial goes under the key that DoorBellConnectionService reads back from the
            // request extras.
            extras.putString("DEVICE_SERIAL_NO", sn)
            telecomManager.addNewIncomingCall(phoneAccountHandle, extras)
        } catch (e: Exception) {
            LogUtils.e(TAG, "${e.toString()}")
        }
    }
}
