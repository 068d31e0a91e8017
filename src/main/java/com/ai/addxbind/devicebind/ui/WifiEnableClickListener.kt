/*
 * Handles a dialog button about Wi-Fi. If Wi-Fi is off, it enables Wi-Fi directly where supported,
 * otherwise opens system settings, and records the request. It then disables manual input and
 * dismisses the dialog.
 */
package com.ai.addxbind.devicebind.ui

import android.os.Build
import android.view.View

import com.belvovia.common.utils.NetworkUtil
import com.ai.addxbind.devicebind.view.CommonBaseDialog

class WifiEnableClickListener(
    private val dialog: CommonBaseDialog,
    private val activity: ChooseWifiActivity,
    private val isWifiDisable: Boolean
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (isWifiDisable) {
            if (supportWifiEnable()) {
                NetworkUtil.setWifiEnabled(activity, true)
            } else {
                activity.openWifiSetting()
            }
            activity.isRequestedOpenWifi = true
        }
        activity.setManualInputDisable()
        dialog.dismiss()
    }

    /**
     * 是否支持wifi智能开启
     */
    private fun supportWifiEnable(): Boolean {
        // Returns true only below Android 10 and not on 7.0 or 7.1. For example, API 28 gives
        // true, while API 24, 25 and 29 give false.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1
    }
}
