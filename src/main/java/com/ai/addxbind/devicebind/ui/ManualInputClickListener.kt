/*
 * When a dialog button is pressed, switches the Wi-Fi choice screen to typed input, dismisses the
 * dialog, and sets isManualInput to true.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addxbind.devicebind.view.CommonBaseDialog

class ManualInputClickListener(
    private val dialog: CommonBaseDialog,
    private val activity: ChooseWifiActivity,
    private val isWifiDisable: Boolean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.setWifiUserInputMode()
        dialog.dismiss()
        activity.isManualInput = true
    }
}
