/*
 * Reacts to a login-expired broadcast by clearing any stored account info and, when the foreground
 * activity is a BaseActivity, showing a non-cancelable dialog and releasing all players. The
 * dialog's text depends on the broadcast's int "data" extra. The loginDialog field is the shared
 * state: while it is set, further broadcasts only log an error. Its dismiss listener clears it,
 * opens the login screen and finishes the hosting activity, so every way of closing the dialog
 * leads to login.
 */
package com.ai.guard.vicohome.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.utils.JumpUtils
import com.ai.guard.vicohome.utils.Utils

private const val TAG = "LoginExpiredReceiver"

class LoginExpiredReceiver : BroadcastReceiver() {

    /**
     * Non-null while a dialog is up, and reset only in the dismiss listener; this is what stops
     * repeated broadcasts from stacking dialogs.
     */
    private var loginDialog: NotificationDialog? = null

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d(TAG, "LoginExpiredReceiver onReceive")
        val topActivity = Utils.getTopActivity()
        if(AccountManager.getInstance().info != null) {
            AccountManager.getInstance().clearInfo()
        }
        // If the top activity is not a BaseActivity, only the account info is cleared: no dialog
        // appears and players are not released.
        if(topActivity is BaseActivity) {
            // A missing extra gives 0, which falls to the "other device" message.
            val type = intent.getIntExtra("data", 0)
            showLoginDialog(topActivity, type)
            AddxPlayerManager.getInstance().releaseAll()
        }
    }


    /**
     * Locks on this receiver instance, so the null check and the assignment of loginDialog cannot
     * interleave across threads for the same receiver.
     */
    @Synchronized
    fun showLoginDialog(activity: Activity?, type: Int) {
        if(null == loginDialog) {
            LogUtils.d(TAG, "LoginExpiredReceiver should log here type : $type")
            // Throws if activity is null.
            loginDialog = NotificationDialog(activity!!)
            loginDialog!!.setCancelable(false)
            // -1023: the login token has expired; anything else means a login on another device
            val resId = if (type == -1023) {
                R.string.login_expired
            } else {
                R.string.login_other_device
            }
            loginDialog!!.setMessage(R.string.resign_in)
            // Called after the resign_in message, so the type-specific text is the last one passed
            // to the dialog.
            loginDialog!!.setMessage(resId)
            loginDialog!!.setOnButtonClickedListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // The button only dismisses; navigation lives in the dismiss listener so it
                    // runs however the dialog closes.
                    loginDialog!!.dismiss()
                }
            })
            loginDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    // Cleared before navigating so that a later broadcast can show a fresh dialog.
                    loginDialog = null
                    JumpUtils.toLoginAndRegisterActivity(activity)
                    activity.finish()
                }
            })
            loginDialog!!.show()
        } else {
            // Reached when a dialog from an earlier broadcast is still showing.
            LogUtils.e(TAG, "LoginExpiredReceiver should not log error " + " type : " + type)
        }
    }
}
