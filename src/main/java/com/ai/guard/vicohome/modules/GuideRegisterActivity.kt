/*
 * Gives a newly registered user three choices: add a camera through the bind flow, add another
 * device through the QR share screen, or skip straight to home. Back is disabled, so the screen is
 * left only through these actions. Both routes to home finish this activity and post a
 * REGISTER_COMPLETED event on the default RxBus.
 */
package com.ai.guard.vicohome.modules

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.RelativeLayout
import android.widget.TextView

import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.R
import com.blankj.rxbus.RxBus

class GuideRegisterActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideRegisterActivity::class.java))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView() {
        super.initView()
        val jump = findViewById<TextView>(R.id.jump)
        jump.setOnClickListener {
            jumpToActivity(HomeActivity::class.java)
            finish()
            RxBus.getDefault().post(Any(), "REGISTER_COMPLETED")
        }
        val addDeviceView = findViewById<RelativeLayout>(R.id.add_device)
        addDeviceView.setOnClickListener {
            val trackManager = TrackManager.get()
            trackManager.reportEvent(trackManager.getSegmentation(TrackManager.Bind.HOME_ADDCAMERA_CLICK))
            // The bind flow gets the register-flow flag. Only a successful bind leaves this
            // screen, because the cancel and start callbacks do nothing.
            ADDXBind.lanchBind(this, ADDXBind.Builder()
                .setIsRegisterFlow(true)
                .withBindCallback(object : ADDXBind.BindInterface {
                    override fun onBindSccess(sn: String) {
                        jumpToActivity(HomeActivity::class.java)
                        finish()
                        RxBus.getDefault().post(Any(), "REGISTER_COMPLETED")
                    }

                    override fun onBindCancel() {}
                    override fun onBindStart(callBackUrl: String) {}
                }))
        }
        val addOtherView = findViewById<TextView>(R.id.add_other)
        addOtherView.setOnClickListener {
            val i = Intent()
            // Carries the register-flow flag as an intent extra, the counterpart of
            // setIsRegisterFlow on the bind path.
            i.putExtra("EXTRA_IS_FLOW_REGISTER", true)
            ScanQrCodeOtherActivity.startShareQr(context, i)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_register
    }
}
