// Help page for a problem during adding a camera (connect_failed_desc: -2 when the camera would
// not power up, else the connect step): the usual causes, and scanning the camera's serial-number
// sticker to report the failure and get its help page.
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils

class OtherErrorActivity : BaseToolBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, OtherErrorActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bindflow_other_error

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, "other_error")
        val desc = intent.getIntExtra(ScanQrCodeOtherActivity.CONNECT_FAILED_DESC, 0)
        findViewById<TextView>(R.id.error_title).setText(
            if (desc == ScanQrCodeOtherActivity.TYPE_OPEN_DEVICE_FAILED) R.string.bindflow_power_up_failed
            else R.string.bindflow_connect_failed
        )
        findViewById<TextView>(R.id.error_scan).setOnClickListener {
            ScanQrCodeOtherActivity.startWhenConnectFailed(
                this, desc, DeviceViewModel.sBindCode, intent.getStringExtra("PAGE_ACTION_FROM") ?: "other"
            )
        }
        findViewById<TextView>(R.id.error_back).setOnClickListener { finish() }
    }
}
