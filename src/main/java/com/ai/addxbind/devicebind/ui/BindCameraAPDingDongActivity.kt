/*
 * Guides the user through hearing the camera's ding sound before it is searched for in AP mode. On
 * creation it registers the bind check, asks DeviceViewModel to query a bind code, and wires the
 * screen. The checkbox and its label mark the next button as selected, and the voice icon toggles
 * a looping ding through updateDingVoice. The next button opens BindCameraAPSearchingActivity only
 * after isPermissionOk passes. The one MediaPlayer is created on first play, stopped in onStop and
 * released in onDestroy, and the incoming intent is handed on to each following screen.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.permission.PermissionHelper
import com.belvovia.common.utils.CommonUtil
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

class BindCameraAPDingDongActivity : BaseToolBarActivity() {

    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created by updateDingVoice, so it stays null until the user first taps the voice icon; it is
     * set back to null after release in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Loads the raw ding sound and sets it to loop, so it keeps playing until updateDingVoice
     * stops it. If the builder returns null, mediaPlayer stays null and updateDingVoice's playback
     * block is skipped.
     */
    fun initMediaPlayer() {
        mediaPlayer = CommonUtil.buildMediaPlayer(this, R.raw.scan_qrcode_ding)?.apply {
            isLooping = true
        }
    }


    private var showChatInfo = false
    override fun onStop() {
        super.onStop()
        // Stops the ding and resets the icon animation whenever the screen leaves view, so the
        // sound does not go on behind the next activity. With isStop true, no player is created if
        // none exists yet.
        updateDingVoice(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showChatInfo = BindJumpUtils.setChatInfoIfNeed(myToolBar,"ding_dong_ap")
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        ViewModelHelper.get(
            DeviceViewModel::class.java,
            this
        ).queryBindCode(this)
        initSceneNormal()
    }

    private fun initSceneNormal() {
        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_next).isSelected = isChecked
        }


        // Tapping the label flips the checkbox, which fires the checked listener above and so
        // updates tv_next as well.
        findViewById<TextView>(R.id.heard_scan_qr).setOnClickListener {
            val heardVoice = findViewById<MaterialCheckBox>(R.id.heard_voice)
            heardVoice.isChecked = heardVoice.isChecked.not()
        }

        findViewById<ImageView>(R.id.voice_icon).setOnClickListener {
            updateDingVoice()
        }

        findViewById<TextView>(R.id.have_problem).setOnClickListener {
            BindCameraNextActivity.start(this@BindCameraAPDingDongActivity, this@BindCameraAPDingDongActivity.intent)
        }

        // Permissions are checked first. If the checkbox is unchecked, the user must confirm in a
        // dialog before the search screen opens, so both branches reach the same activity.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (!isPermissionOk())return@setOnClickListener
            if (findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
                BindCameraAPSearchingActivity.start(this,intent)
            } else {
                CommonCornerDialog(this@BindCameraAPDingDongActivity).setMessage(R.string.bind_device_guide_confirm).setRightClickListener {
                    BindCameraAPSearchingActivity.start(this,intent)
                }.show()
            }
        }

        // The animated scan_code image is addressed as a local resource URI whose path is the
        // resource id, and it plays as soon as it loads.
        val cameraVoice = findViewById<SimpleDraweeView>(R.id.camera_voice)
        cameraVoice.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(R.mipmap.scan_code.toString()).build())
            .setAutoPlayAnimations(true)
            .build()

    }


    val permissions = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Checks in a fixed order and stops at the first failure, showing a matching toast: location
     * service on, then both location permissions granted, then phone Bluetooth on. Returns true
     * only when all three pass.
     */
    internal fun isPermissionOk(): Boolean {
        if (!AppUtils.isLocationEnabled(this)){
            ToastUtils.showShort(R.string.please_open_location_service)
            return false
        }
        if (!PermissionHelper.isPermissionsAllGranted(activity,permissions)){
            ToastUtils.showShort(R.string.location_permission)
            return false
        }
        if (!BindPermissionHelper.isPhoneBluetoothOpen()){
            ToastUtils.showShort(R.string.allow_bluetooth_permission_button)
            return false
        }
        return true
    }

    /**
     * Toggles playback. A player that is playing is stopped, and so is any player when isStop is
     * true; otherwise the player is started. Example: the first tap creates and starts the player,
     * the second tap stops it, and onStop stops it whatever its state.
     */
    fun updateDingVoice(isStop: Boolean = false) {
        if (null == mediaPlayer && !isStop) {
            this.initMediaPlayer()
        }

        mediaPlayer?.let {
            if (it.isPlaying || isStop) {
                it.stop()
                // The voice icon's drawable is cast to AnimationDrawable. Frame 0 is shown while
                // idle, and frame 1 is selected before the animation starts.
                findViewById<ImageView>(R.id.voice_icon).drawable?.let {
                    (it as AnimationDrawable).apply {
                        stop()
                        selectDrawable(0)
                    }
                }
            } else {
                // After stop() a MediaPlayer must be prepared again before start, so prepare runs
                // on every replay.
                try {
                    it.prepare()
                } catch (e:Exception){

                }
                it.start()
                findViewById<ImageView>(R.id.voice_icon).drawable?.let {
                    (it as AnimationDrawable).apply {
                        selectDrawable(1)
                        start()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
      // Releasing the player and clearing the field run on AsyncTask's background executor, after
      // the activity's own teardown.
      AsyncTask.execute {
          mediaPlayer?.release()
          mediaPlayer = null
      }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_ap_dingdong
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    companion object{
        @JvmStatic
        fun start(context: Context,intent: Intent){
            intent.setClass(context, BindCameraAPDingDongActivity::class.java)
            context.startActivity(intent)
        }
    }

}
