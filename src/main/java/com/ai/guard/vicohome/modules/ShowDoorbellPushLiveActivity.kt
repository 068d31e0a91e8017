/*
 * Shows a doorbell live stream that was opened from a push. onCreate reads the launch flags from
 * the intent. Each onResume then either finishes the page (reject flag) or fetches the device once
 * and builds the video view from it. addListeners registers the proximity sensor and an RxBus
 * timeout event; while playing in handset voice mode, the sensor turns the screen off when
 * something is near and back on when far. Leaving the foreground ends the page: the first onStop
 * stops playback, posts a voice-stop event, drops all listeners and subscriptions, and calls
 * finish.
 */
package com.ai.guard.vicohome.modules

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.belvovia.common.permission.PermissionHelper
import com.belvovia.common.rxjava.BaseSubscriber
import com.belvovia.common.utils.BitmapUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.WakeLockManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.SimpleAddxViewCallBack
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.ai.guard.vicohome.R
import com.blankj.rxbus.RxBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 *  to show doorbell push live
 */
class ShowDoorbellPushLiveActivity : BaseActivity(), SensorEventListener {

    /**
     * Stays null until initPlayer finds the view; getDevice treats a non-null value as "already
     * set up" and skips the fetch on later resumes.
     */
    private var mDoorbellPushLiveAddxVideoView: DoorbellPushLiveAddxVideoView? = null
    private var mSn: String? = null
    private val mSubscription = CompositeSubscription()
    /**
     * When true, playback starts as soon as the player is built, and the view's mIsOpen is set
     * from this flag.
     */
    private var mDirectOpen = false
    private var mImediatelyCloseRing = false
    private var mRejectAccept = false
    private var mBackgroundBitmapDrawable: BitmapDrawable? = null
    /**
     * Set after the first onStop so the teardown block and finish run only once, even if onStop is
     * called again.
     */
    @Volatile
    private var mIsStop = false
    private var mSensor: Sensor? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_show_doorbell_push_live
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate; any missing extra defaults to false.
        mDirectOpen = intent.getBooleanExtra("EXTRA_DOORBELL_DIRECT_OPEN", false)
        mRejectAccept = intent.getBooleanExtra("EXTRA_DOORBELL_REJECT_ACCEPT", false)
        mImediatelyCloseRing =
            intent.getBooleanExtra("EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING", false)
        // With this flag, the ring is told to stop through an RxBus event posted with an empty
        // payload.
        if (mImediatelyCloseRing) {
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
        }
        mSn = intent.getStringExtra("DEVICE_SERIAL_NO")

        DoorbellHelper.INSTANCE.removeNotification(mSn)
        super.onCreate(savedInstanceState)
        // A missing storage permission only logs and shows a toast; the page carries on as normal.
        if (!PermissionHelper.isPermissionsStorgeGranted(this)) {
            LogUtils.w(
                TAG,
                "isPermissionsStorgeGranted is not"
            )
            ToastUtils.showShort(
                GlobalSwap.resConfig(R.string.if_storage_not_access)
                    .configAppNameDevice()
            )
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        mDoorbellPushLiveAddxVideoView?.let {
            if (it.isPlaying) {
                val f = event.values[0]
                // A reading at or above the sensor's maximum range counts as far, and anything
                // lower counts as near. This relies on registerProximitySensorListener having set
                // mSensor before events arrive.
                if (f >= mSensor!!.maximumRange) {
                    if (mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode == true) {
                        WakeLockManager.getInstance().stopTurnOffScreen()
                    }
                } else {
                    //变小 息屏
                    mVoiceSwitch = mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode
                    if (mDoorbellPushLiveAddxVideoView?.mIsVoiceIsHandlesetMode == true) {
                        WakeLockManager.getInstance().turnOffScreen()
                    }
                }
            }
        }
    }


    private var mVoiceSwitch: Boolean? = false

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * Called from addListeners; stores the proximity sensor so onSensorChanged can compare
     * readings with its maximum range, and listens at normal delay.
     */
    private fun registerProximitySensorListener() {
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager?.let {
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            sensorManager.registerListener(
                this, mSensor, SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun getDevice() {
        // Once the player exists, later resumes neither refetch the device nor rebuild the view.
        if (mDoorbellPushLiveAddxVideoView != null) {
            return
        }
        // The loading dialog is shown through the main handler and is dismissed in both doOnNext
        // and doOnError.
        mBaseMainHandler.post { showLoadingDialog() }
        // The request runs on the io scheduler and delivers on the main thread so the callbacks
        // can touch views. It is added to mSubscription so that clear() in onStop cancels it if it
        // is still pending.
        val subscription =
            (ApiClient.getInstance().getSingleDevice(SerialNoEntry(mSn)).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseSubscriber<GetSingleDeviceResponse>() {
                @Throws(Exception::class)
                override fun doOnNext(getSingleDeviceResponse: GetSingleDeviceResponse) {
                    dismissLoadingDialog()
                    LogUtils.d(
                        TAG, "getSingleDevice-----doOnNext"
                    )
                    // A negative result or null data is a failure: a toast is shown and no player
                    // is built, so the view stays null and the next onResume fetches again.
                    if (getSingleDeviceResponse.result < 0 || getSingleDeviceResponse.data == null) {
                        LogUtils.d(
                            TAG, "getSingleDevice-----doOnNext  get doorbell fail"
                        )
                        ToastUtils.showShort("doOnNext  get doorbell fail")
                        return
                    }
                    findViewById<TextView>(R.id.head_title).text = getSingleDeviceResponse.data!!.deviceName
                    initPlayer(getSingleDeviceResponse.data!!)
                }

                override fun doOnError(e: Throwable) {
                    dismissLoadingDialog()
                    LogUtils.d(
                        TAG, "getSingleDevice-----doOnError  get doorbell fail"
                    )
                    ToastUtils.showShort("doOnError  get doorbell fail")
                }
            }))
        mSubscription.add(subscription)
    }

    private fun initPlayer(deviceBean: DeviceBean) {
        if (mDoorbellPushLiveAddxVideoView == null) {
            mDoorbellPushLiveAddxVideoView = findViewById<View>(
                R.id.doorbell_videoview
            ) as DoorbellPushLiveAddxVideoView?
            mDoorbellPushLiveAddxVideoView?.mIsOpen = mDirectOpen
            // If the view lookup gives null, the rest of the setup is skipped.
            if (mDoorbellPushLiveAddxVideoView != null) {
                mDoorbellPushLiveAddxVideoView?.init(this, deviceBean,
                    object : SimpleAddxViewCallBack() {
                        override fun onStartPlay() {
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {

                            }
                        }
                    })
                val thumbImg = mDoorbellPushLiveAddxVideoView!!.thumbImg
                // The background is built only once, from the view's thumbnail after init, cropped
                // and blurred by BitmapUtils with a 4/3 ratio argument.
                if (mBackgroundBitmapDrawable == null && thumbImg != null) {
                    mBackgroundBitmapDrawable =
                        BitmapDrawable(
                            BitmapUtils.rsCropAndBlur(
                                context,
                                thumbImg,
                                88, 1,
                                4f / 3
                            )
                        )
                    val clDoorbellContainer = findViewById<ConstraintLayout>(R.id.cl_doorbell_container)
                    clDoorbellContainer.background = mBackgroundBitmapDrawable
                }
                mDoorbellPushLiveAddxVideoView?.mListener =
                    object : DoorbellPushLiveAddxVideoView.Listener {
                        // The player's stop closes the page only while it is resumed; a stop
                        // during onStop's teardown does not finish from here, because onStop
                        // finishes the page itself.
                        override fun stopPlay() {
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                LogUtils.d(
                                    TAG, "finish----stopPlay"
                                )
                                finish()
                            }
                        }
                    }

                // Without direct open, the view is ready but playback is not started here.
                if (mDirectOpen) {
                    mDoorbellPushLiveAddxVideoView!!.startPlay()
                }
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        registerProximitySensorListener()
        // The timeout event closes the page only while it is resumed; onStop unregisters this
        // subscription.
        RxBus.getDefault().subscribe(
            this, "EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE",
            object : RxBus.Callback<String?>() {
                override fun onEvent(o: String?) {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        LogUtils.d(
                            TAG, "finish----EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE"
                        )
                        finish()
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // With the reject flag, the page finishes on its first resume without loading the device.
        if (mRejectAccept) { //if reject accept show
            finish()
        } else {
            getDevice()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!mIsStop) {
            LogUtils.d(TAG, "onPause----")
            // stopPlay is called only when the view exists and is either preparing or playing.
            if (mDoorbellPushLiveAddxVideoView != null && mDoorbellPushLiveAddxVideoView!!.isPrepareing
                || mDoorbellPushLiveAddxVideoView != null && mDoorbellPushLiveAddxVideoView!!.isPlaying
            ) {
                mDoorbellPushLiveAddxVideoView?.stopPlay()
            }
            // The teardown stops the player, silences the ring, unregisters RxBus, cancels any
            // pending fetch and drops the sensor before finishing.
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
            RxBus.getDefault().unregister(this)
            mSubscription.clear()
            (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
            // Brings the screen back in case the proximity handling turned it off during playback.
            WakeLockManager.getInstance().stopTurnOffScreen()
            finish()
        }
        mIsStop = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The render view is released here, after playback has already been stopped in onStop.
        mDoorbellPushLiveAddxVideoView?.releaseRenderView()
    }
}
