/*
 * Guides the user to join a device's Wi-Fi hotspot. It shows the SSID from the WIFI_SSID extra,
 * plays two animated step images and offers a button into the system Wi-Fi settings. Only initView
 * adds behaviour; the other overrides just call their super methods.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Function: 去连接设备热点页面.
 *
 */
class ToConnectDeviceApGuideActivity : BaseToolBarActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun getToolBarTitle(): String {
    return getString(R.string.home_wifi_hotspot)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_to_connect_device_ap_guide
  }

  override fun initView() {
    super.initView()
    myToolBar.titleToMiddle()
    val bindConfig = intent.getStringExtra("WIFI_SSID")
    findViewById<TextView>(R.id.ssid_name).text = bindConfig
    // Builds a res URI from the drawable's numeric id so Fresco loads the bundled image, playing
    // it automatically if it is animated.
    findViewById<SimpleDraweeView>(R.id.iv_guide_image_step1).controller =
        Fresco.newDraweeControllerBuilder()
            .setUri(
                Uri.Builder()
                    .scheme("res")
                    .path(R.mipmap.rock_reboot_device.toString())
                    .build()
            )
            .setAutoPlayAnimations(true)
            .build()
    findViewById<SimpleDraweeView>(R.id.iv_guide_image_step2).controller =
        Fresco.newDraweeControllerBuilder()
            .setUri(
                Uri.Builder()
                    .scheme("res")
                    .path(R.mipmap.press_reboot_device.toString())
                    .build()
            )
            .setAutoPlayAnimations(true)
            .build()
    findViewById<TextView>(R.id.tv_btn_changewifi).setOnClickListener {
      // Request code 1000 tags the return from the system Wi-Fi settings screen.
      startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1000);
    }

    // The SSID is the first format argument and a fixed name string is the second.
    findViewById<TextView>(R.id.tv_setwifi).text = getString(R.string.home_hotspot_goconnect, bindConfig, "安居视界")
  }

  override fun addListeners() {
    super.addListeners()
  }

  override fun onResume() {
    super.onResume()
  }
}
