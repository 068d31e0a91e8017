// Help page for a camera that would not bind: how to reset it and try again, with the support
// request opened for it (its id and the camera's serial number) and a way to contact support
// about that request.
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils

class BindDeviceCourseActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bindflow_course

    override fun getToolBarTitle(): String = getString(R.string.bindflow_course_title)

    override fun initView() {
        super.initView()
        BindJumpUtils.setChatInfoIfNeed(myToolBar, intent.getStringExtra("PAGE_ACTION_FROM") ?: "course")
        val sn = intent.getStringExtra("serialNumber")
        val requestId = intent.getStringExtra("requestid")
        val info = findViewById<TextView>(R.id.course_request)
        if (requestId.isNullOrEmpty()) {
            info.visibility = View.GONE
        } else {
            info.visibility = View.VISIBLE
            info.text = getString(R.string.bindflow_course_request, requestId, sn ?: "")
        }
        findViewById<TextView>(R.id.course_retry).setOnClickListener {
            if (ADDXBind.isInBindFlow()) {
                val intent = Intent(this, AddDevice1Activity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            } else {
                ADDXBind.lanchBind(this)
            }
            finish()
        }
        findViewById<TextView>(R.id.course_contact).setOnClickListener {
            val intent = Intent()
            intent.setClassName(this, "com.ai.addxbase.zendesk.FeedbackActivity")
            intent.putExtra("serialNumber", sn)
            intent.putExtra("requestid", requestId)
            startActivity(intent)
        }
    }
}
