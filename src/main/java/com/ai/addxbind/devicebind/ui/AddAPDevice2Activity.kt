/*
 * Shows the first page of the hotspot (AP) binding flow. On creation it sets up the toolbar chat
 * entry and status bar, and it starts a bind-code query through DeviceViewModel. The connect
 * button records LOCAL_AP as the bind type and then opens AddDevice1Activity, which checks
 * ADDXBind's AP-local state when it picks its own next page.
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
import com.ai.addxbind.devicebind.utils.BindJumpUtils

class AddAPDevice2Activity : BaseToolBarActivity() {

    companion object {
        /**
         * Starts the page with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddAPDevice2Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_ap_device_2
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "ap_first_page")

        StatusBarUtil.setStatusBarColor(this, -591879)
        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bind type is set before the next page starts, so AddDevice1Activity sees the
                // AP flow when it routes onward.
                ADDXBind.setBindType(ADDXBind.BindType.LOCAL_AP)
                AddDevice1Activity.start(this@AddAPDevice2Activity)
            }
        })
        // The view model is scoped to this activity, and the query is started without waiting for
        // its result here.
        val deviceModel: DeviceViewModel = ViewModelHelper.get(DeviceViewModel::class.java, this);
        deviceModel.queryBindCode(this)
    }
}
