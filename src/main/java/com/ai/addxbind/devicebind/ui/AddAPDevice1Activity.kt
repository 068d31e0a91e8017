/*
 * First screen of adding a device. It offers normal Wi-Fi binding or binding through the device's
 * own access point. The Wi-Fi choice clears the current bind and posts an event that switches the
 * device manager to its Wi-Fi tab. The AP choice sets the global bind type to LOCAL_AP and opens
 * the next AP step. On create the screen starts a bind check keyed by its class name and asks
 * DeviceViewModel for a bind code. onDestroy clears the bind check under the same key.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belvovia.common.utils.StatusBarUtil
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.blankj.rxbus.RxBus

class AddAPDevice1Activity : BaseToolBarActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddAPDevice1Activity::class.java))
        }
    }

    override fun getToolBarTitle(): String? = ""

    override fun getLayoutId(): Int = R.layout.activity_add_ap_device_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "ap_first_page")
        StatusBarUtil.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        // The class name is the key here; the same key is passed to clearIfNeed in onDestroy, so
        // the two calls must stay paired.
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        findViewById<TextView>(R.id.connect_wifi_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BlankFinishActivity.clearBind(this@AddAPDevice1Activity)
                RxBus.getDefault().post(Any(), "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI")
            }
        })
        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The bind type is set before the next screen starts, so the screens after it see
                // LOCAL_AP from the start.
                ADDXBind.bindType = ADDXBind.BindType.LOCAL_AP
                AddAPDevice2Activity.start(this@AddAPDevice1Activity)
            }
        })
        ViewModelHelper.get(DeviceViewModel::class.java, this).queryBindCode(this)
    }

    override fun onDestroy() {
        // The bind state is cleared before the base onDestroy runs.
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }
}
