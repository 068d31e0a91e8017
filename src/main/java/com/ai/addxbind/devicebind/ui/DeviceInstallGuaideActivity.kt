/*
 * Shows a doorbell installation guide screen with an empty toolbar title, a Skip action and two
 * entries that open a web guide. Skip, or a RESULT_OK return from either web guide, passes this
 * activity's own intent to BindJumpUtils.onBindGuideSuccess. As a result, the extras the caller
 * put into the launching intent carry on to the next bind step. Both web guides are started for a
 * result with request code 1000, which onActivityResult checks before continuing.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils

class DeviceInstallGuaideActivity : BaseToolBarActivity() {
    companion object {
        fun start(context: Context, intent: Intent) {
            // Only the target class is set on the caller's intent, so any extras it already holds
            // are kept for this screen.
            intent.setClass(context, DeviceInstallGuaideActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_install
    }

    override fun initView() {
        super.initView()
        getMyToolBar().setRightText(R.string.skip)
            .setOnRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BindJumpUtils.onBindGuideSuccess(this@DeviceInstallGuaideActivity, intent)
                }
            })

        findViewById<TextView>(R.id.doorbell_line)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The launching intent is passed along to the web guide. The only difference
                    // between this entry and the battery one is the boolean given to
                    // getDoorbellGuide.
                    WebViewActivity.startResult(
                        this@DeviceInstallGuaideActivity,
                        AppUrlManager.getInstance().getDoorbellGuide(false),
                        "",
                        1000,
                        intent
                    )
                }
            })

        findViewById<TextView>(R.id.doorbell_battery)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    WebViewActivity.startResult(
                        this@DeviceInstallGuaideActivity,
                        AppUrlManager.getInstance().getDoorbellGuide(true),
                        "",
                        1000,
                        intent
                    )
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return with any other request code, or with a non-OK result such as a back press,
        // leaves the user on this screen.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            BindJumpUtils.onBindGuideSuccess(this, intent)
        }
    }
}
