/*
 * Wraps one player from the A4x SDK behind the IVideoPlayer interface. Constructing the wrapper
 * initialises the SDK with the app info, the server URL and the current user's token.
 * setDataSource then gets a per-device player from the controller and registers SDK listeners,
 * which forward state, speed, report, mic-audio and device-push events to a weakly held
 * IAddxPlayerStateListener. Most other methods call mPlayer directly and do nothing while it is
 * null, so setDataSource must run first. Preset-point methods combine player calls with ApiClient
 * requests that run on the io scheduler, deliver results on the main thread and report failures
 * with code -10000000.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.graphics.Bitmap
import android.view.SurfaceView
import com.a4x.player.A4xCommonEntity
import com.a4x.player.A4xMediaPlayerController
import com.a4x.player.A4xServiceContext
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.IA4xLogReportListener
import com.a4x.player.IA4xMediaPlayer
import com.a4x.player.IA4xOnPlayerStateListener
import com.belvovia.common.utils.BitmapUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.CommonPreLocationEntry
import com.ai.addx.model.request.PreLocationEntity
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.GetSdHasVideoDayResponse
import com.ai.addx.model.response.PreLocationResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.addxmonitor.FileLogUpload
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.LiveHelper
import com.ai.addxvideo.addxvideoplay.PreLocationAdapter
import com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer.CommandDataBeans
import com.alibaba.fastjson.JSON
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference

class WebrtcPlayerWrap(appInfo: A4xServiceContext.AppInfo, serverUrl: String) :
    IVideoPlayer {

    var TAG = "WebrtcPlayerWrap"
    var mPlayer: IA4xMediaPlayer? = null
    /**
     * Held weakly, so this wrapper does not keep the listener alive; once it is collected, every
     * forwarded event is dropped silently. The callbacks read it when each event fires, so
     * setListener may be called before or after setDataSource.
     */
    var mPlayerStateListener: WeakReference<IAddxPlayerStateListener>? = null
    var mSource: DeviceBean? = null
    var mStateListener: IA4xOnPlayerStateListener? = null
    var mDevDataPushListener: A4xCommonEntity.IDeviceDataPushListener? = null
    var mLocalAudioDataListener: A4xCommonEntity.ILocalAudioListener? = null
    /**
     * Holds the last state received in onState, starting at 0. isPreparing and isPlaying read it
     * instead of querying the SDK.
     */
    var mPlayState: Int = 0

    /**
     * Runs on every construction and requires a logged-in user; the !! on user throws a
     * NullPointerException when AccountManager has none.
     */
    init {
        A4xMediaPlayerController.instance().a4xSDKInit(
            Utils.getApp().applicationContext, appInfo, serverUrl,
            AccountManager.getInstance().user!!.token.token
        )
    }

    /**
     * source must be non-null, because the !! in the log line throws before anything else runs.
     * Only the first call creates mPlayer, from that source's serial number; later calls reuse it
     * while mSource is replaced.
     */
    override fun setDataSource(source: DeviceBean?) {
        LogUtils.d(TAG, "====setDataSource, devId=${source!!.serialNumber}")
        if (null == mPlayer) {
            mPlayer =
                A4xMediaPlayerController.instance().createPlayer(source.serialNumber)
        }
        mSource = source

        // The state listener is built once and reused, but it is registered again on every call.
        if (mStateListener == null) {
            mStateListener = object : IA4xOnPlayerStateListener {
                    override fun onState(
                        devId: String?,
                        state: Int,
                        err: A4xCommonEntity.ErrorMessage?
                    ) {
                        LogUtils.d(
                            TAG,
                            "======PlayerStateListener, onState=${state}" +
                                    "--WebrtcPlayerWrap_hash:" + this@WebrtcPlayerWrap.hashCode() +
                                    "--listen is null:" + (mPlayerStateListener?.get() == null)+"---mSource:"+mSource?.serialNumber
                        )
                        // The state is stored before it is forwarded, so a listener that calls
                        // isPlaying or isPreparing from onPlayerState sees the new value.
                        mPlayState = state
                        mPlayerStateListener?.get()?.onPlayerState(state, err)
                    }

                    override fun onStreamStats(recvSpeed: Int) {
                        LogUtils.d(
                            TAG,
                            "======PlayerStateListener, recvStats=${recvSpeed}" +
                                    "--WebrtcPlayerWrap_hash:" + this@WebrtcPlayerWrap.hashCode() +
                                    "----listen is null:" + (mPlayerStateListener?.get() == null)+"---mSource:"+mSource?.serialNumber
                        )
                        mPlayerStateListener?.get()?.onDownloadSpeedUpdate(recvSpeed)
                    }
                }
        }
        mPlayer?.setPlayerStateListener(mStateListener)

        // A new report listener is built and set on every setDataSource call. It forwards the
        // report first and then logs its fields.
        val reportListener = object : IA4xLogReportListener {
                override fun onReport(
                    topic: String,
                    info: IA4xLogReportListener.ReportInfo
                ) {
                    this@WebrtcPlayerWrap.mPlayerStateListener?.get()?.onReport(topic, info)
                    LogUtils.d(
                        TAG,
                        "=====onReport, topic=${topic}\n" +
                                " serialNumber=${info.serialNumber}\n" +
                                " traceId=${info.sessionId}\n" +
                                " userId=${info.userId}\n" +
                                " clickId=${info.clickId}\n" +
                                " cmd=${info.cmd}\n" +
                                " connectLog=\n${info.connectLog}\n" +
                                " error_msg=${info.error_msg}\n" +
                                " wait_time=${info.wait_time}\n" +
                                " p2p_connection_type=${info.p2p_connection_type}\n" +
                                " stream_protocol=${info.stream_protocol}\n" +
                                " download_speeds=${info.download_speeds}"
                    )
                }
            }
        this@WebrtcPlayerWrap.mPlayer?.setLogReportListener(reportListener)

        // Mic audio reaches callers only through this listener's onMicFrame; the wrapper's own
        // onMicFrame override is empty.
        mLocalAudioDataListener = object : A4xCommonEntity.ILocalAudioListener {
                override fun OnLocalAudio(audioData: ByteArray) {
                    mPlayerStateListener?.get()?.onMicFrame(audioData)
                }
            }
        mPlayer?.setLocalAudioListener(mLocalAudioDataListener)

        mDevDataPushListener = object : A4xCommonEntity.IDeviceDataPushListener {
                override fun onDevicePush(op: String, data: Any) {
                    LogUtils.d(
                        TAG,
                        "======onDevicePush, instancetype=${data}" +
                                "---WebrtcPlayerWrap_hash:" + this@WebrtcPlayerWrap.hashCode() +
                                "----listen is null:" + (mPlayerStateListener?.get() == null)+"--mSource:"+mSource?.serialNumber
                    )
                    mPlayerStateListener?.get()?.onDeviceMsgPush(op, data)
                }
            }
        mPlayer?.setDevDataPushListener(mDevDataPushListener)
    }

    /**
     * Requires mSource to be set, since the !! throws otherwise. The log line reads index 0, so
     * parseRatio must put at least one entry in the map. The order of supportResolution follows
     * HashMap iteration order, not the map keys.
     */
    fun setDeviceModel() {
        val resolutionMap = HashMap<Int, String>()
        LiveHelper.parseRatio(resolutionMap, mSource!!)

        val deviceModel = A4xCommonEntity.DeviceModel()
        deviceModel.sn = mSource?.serialNumber
        deviceModel.supportResolution = resolutionMap.values.toTypedArray()
        LogUtils.d(TAG, "setDeviceModel---:" + deviceModel.supportResolution[0])

        mPlayer?.setDeviceModel(deviceModel)
    }

    override fun setVolume(volume: Float) {
        LogUtils.d(TAG, "=====setVolume")
        mPlayer?.setVolume(volume)
    }

    /**
     * Returns true for every state except 0, 5 and 6. For example, with mPlayState 2 both
     * isPreparing and isPlaying return true.
     */
    override fun isPreparing(): Boolean {
        LogUtils.d(TAG, "=====isPreparing")
        return !(mPlayState == 0 || mPlayState == 5 || mPlayState == 6)
    }

    override fun isPlaying(): Boolean {
        LogUtils.d(TAG, "=====isPlaying")
        return mPlayState == 2
    }

    override fun audioEnable(isOpen: Boolean) {
        LogUtils.d(TAG, "=====WebrtcPlayerWrap, audioEnable")
        mPlayer?.audioEnable(isOpen)
    }

    override fun speakEnable(isOpen: Boolean) {
        LogUtils.d(TAG, "======setMicEnable, enable=$isOpen")
        mPlayer?.speakEnable(isOpen)
    }

    override fun startLive(resolution: String) {
        LogUtils.d(TAG, "=====startLive==resolution:${resolution}")
        // The log level and log file path are set again on every live start, right before the
        // stream is requested.
        setLogLevel()
        mPlayer?.startLive(resolution)
    }

    override fun stopLive() {
        LogUtils.d(TAG, "=====stopLive")
        mPlayer?.stopLive(20)
    }

    /**
     * Destroys the player through the controller by serial number; a null mSource passes null.
     * mPlayer and the listeners stay referenced by this wrapper afterwards.
     */
    override fun release() {
        LogUtils.d(TAG, "=====release")
        A4xMediaPlayerController.instance().destoryPlayer(this.mSource?.serialNumber)
    }

    override fun screenShot(screenSpotCallBack: ScreenSpotCallBack?) {
        LogUtils.d(TAG, "=====screenShot")
        mPlayer?.screenshot(object : A4xCommonEntity.IScreenshotComplete {
                override fun complete(bitmap: Bitmap) {
                    LogUtils.d(TAG, "=====screenshot complete")
                    // screenSpotCallBack must be non-null by the time the SDK reports completion,
                    // or the !! throws inside the callback.
                    screenSpotCallBack!!.completed(bitmap)
                }
            })
    }

    override fun dayHasVideo(sdCardBean: SdcardPlaybackEntry?, callback: A4xCommonEntity.IHaveRecordDayCallback?) {
        LogUtils.d(TAG, "=====getSdHasVideoDays, starttime=" + sdCardBean!!.startTime)
        // Both times go through Long integer division by 1000 before they reach the SDK, so any
        // remainder is dropped: 12999 becomes 12.
        mPlayer?.dayHasRecord(sdCardBean.startTime/1000, sdCardBean.endTime/1000, callback)
    }

    override fun setRenderView(surfaceView: SurfaceView?) {
        LogUtils.d(
            TAG,
            "=====setRenderView, surfaceView=${surfaceView}, player=${mPlayer}"
        )
        // The view must be an A4xVideoViewRender; any other SurfaceView throws ClassCastException.
        // A null view also throws, because the cast target is non-null.
        mPlayer?.setRenderView(surfaceView as A4xVideoViewRender)
    }

    override fun setListener(listener: IAddxPlayerStateListener) {
        LogUtils.d(
            TAG,
            "=====setListener, surfaceView=----------WebrtcPlayerWrap_hash:" + hashCode() +
                    "-----mSource:"+mSource?.serialNumber
        )
        // Replaces any earlier listener; only the most recent one receives events.
        mPlayerStateListener = WeakReference(listener)
    }

    override fun startSdcard(startTime: Long) {
        LogUtils.d(TAG, "=====startSdcard")
        mPlayer?.startPlayback(startTime)
    }

    override fun stopSdcard(delayReleaseTime: Int) {
        mPlayer?.stopPlayback(delayReleaseTime)
    }

    override fun setWhiteLight(isOpen: Boolean?, playerCallBack: A4xCommonEntity.IPlayerCallback?) {
        LogUtils.d(TAG, "======sendWightLight")
        mPlayer?.setWhiteLight(isOpen, playerCallBack)
    }

    override fun setResolution(resolution: String?, response: A4xCommonEntity.IPlayerCallback) {
        LogUtils.d(TAG, "=====setResolution, ratio=${resolution}")
        mPlayer?.setResolution(resolution, response)
    }

    override fun startRecord(callback: A4xCommonEntity.IPlayerCallback?): String {
        // The path is chosen and returned at once, even when mPlayer is null; whether recording
        // actually starts is reported only through callback.
        val path = LiveHelper.getRecordPath()
        LogUtils.d(TAG, "======startRecording, path=${path}")
        mPlayer?.startRecord(path, callback)
        return path
    }

    override fun stopRecord(callback: A4xCommonEntity.IPlayerCallback?) {
        LogUtils.d(TAG, "======stopRecording")
        mPlayer?.stopRecord(callback)
    }

    override fun getSDVideoList(sdCardBean: SdcardPlaybackEntry?, response: A4xCommonEntity.IVideoRecordCallback?) {
        LogUtils.d(TAG, "=====getSdVideoList,starttime=" + sdCardBean!!.startTime)
        mPlayer?.getRecordFileList(sdCardBean.startTime/1000, sdCardBean.endTime/1000, response)
    }

    override fun setAlarm(callback: A4xCommonEntity.IPlayerCallback?) {
        LogUtils.d(TAG, "======triggerAlarm")
        mPlayer?.triggerAlarm(callback)
    }

    override fun getPlayerStatInfo(): PlayerStatsInfo? {
        LogUtils.d(TAG, "======getPlayerStatInfo")
        // Always returns null, so callers get no statistics from this player.
        return null
    }

    override fun switchHandsetAndSpeaker(open:Boolean?) {
        mPlayer?.switchHandsetAndSpeaker(open)
    }

    fun setLogLevel() {
        mPlayer?.setLogLevel(0, FileLogUpload.getLiveLogFilePath())
    }

    override fun setPreLocationPoint(point: String?) {
        LogUtils.d(TAG, "======setPreLocationPoint")
        this.mPlayer?.setPreset(point)
    }

    override fun getPreLocationPoints(serialNumber: String?,callBack : IDeviceClient.ResultListener<MutableList<PreLocationResponse.DataBean.PreLocationBean>>?) {
        LogUtils.d(TAG, "======getPreLocationPoints")
        val serialNoEntry = SerialNoEntry(serialNumber)
        // The request runs on the io scheduler and its result is observed on the main thread. With
        // a null callBack, both the result and the error are discarded.
        ApiClient.getInstance().loadPreLoacation(serialNoEntry).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Action1<PreLocationResponse>{ baseResponse ->
            if(callBack !=null){
                // Assumes baseResponse.data is non-null; the list is passed as-is.
                callBack.onResult(IDeviceClient.ResponseMessage(baseResponse.result,baseResponse.msg), baseResponse.data.list)
            }
        },Action1<Throwable>{ throwable ->
            if(callBack != null){
                // Network or parsing failures become code -10000000 with the throwable text and no
                // data.
                callBack.onResult(IDeviceClient.ResponseMessage(-10000000, throwable.toString()))
            }
        })
    }

    /**
     * Runs a chain of steps: screenshot, compress and save to SAVE_FILE at 320 by 180, addPreset
     * on the device, parse the device's reply, upload the point, and finally callBack with the
     * coordinate. The image is written to SAVE_FILE before addPreset runs, and the upload later
     * passes that same SAVE_FILE. If mPlayer is null, nothing runs and callBack is never called.
     */
    override fun addPreLocationPoint(
        rotationPointName : String?,
        serialNumber: String?,
        callBack : IDeviceClient.ResultListener<String>?) {
        LogUtils.d(TAG, "======addPreLocationPoint")
        // Kept per request and passed to addPreset when the screenshot completes.
        val addPresetCallBack = object : A4xCommonEntity.IPlayerCallback {
                override fun onComplete(data: Any?) {
                    LogUtils.d(TAG, "======addPreLocationPoint===onComplete===data:" + data)
                    // Only a String reply is parsed as a SaveRocker JSON object; any other type
                    // ends the chain with "data is not string".
                    if (data is String) {
                        val saveRocker =
                            JSON.parseObject(data, CommandDataBeans.SaveRocker::class.java)
                        LogUtils.d(TAG, "======addPreLocationPoint===saveRocker.coordinate:${saveRocker.coordinate}===callBack is null:${callBack == null}")
                        val preLocationEntity = PreLocationEntity()
                        preLocationEntity.rotationPointName = rotationPointName
                        preLocationEntity.serialNumber = serialNumber
                        preLocationEntity.coordinate = saveRocker.coordinate
                        ApiClient.getInstance().uploadPreLocation(
                            PreLocationAdapter.SAVE_FILE,
                            preLocationEntity
                        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Action1<BaseResponse>{ baseResponse ->
                            LogUtils.d(TAG, "======addPreLocationPoint===saveRocker===suc:"+baseResponse.result)
                            // On success the caller gets the coordinate the device returned, not a
                            // value from the server response.
                            callBack?.onResult(IDeviceClient.ResponseMessage(baseResponse.result,baseResponse.msg), saveRocker.coordinate)
                        },Action1<Throwable>{ throwable ->
                            callBack?.onResult(IDeviceClient.ResponseMessage(-10000000, throwable.toString()))
                        })
                    } else {
                        callBack?.onResult(IDeviceClient.ResponseMessage(-10000000,  "data is not string"))
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    // The SDK's errorCode and errorMsg are discarded; the caller always sees
                    // -10000000 with an empty message.
                    callBack?.onResult(IDeviceClient.ResponseMessage(-10000000,  ""))
                }
            }
        this.mPlayer?.screenshot(object : A4xCommonEntity.IScreenshotComplete {
                override fun complete(bitmap: Bitmap?) {
                    // The try covers only the bitmap save and the addPreset call. Errors in the
                    // later asynchronous callbacks are not caught here.
                    try {
                        if (bitmap == null) {
                            callBack?.onResult(IDeviceClient.ResponseMessage(-10000000,  "shot img fail"))
                        } else {
                            BitmapUtils.saveAndCompressBitmap(
                                bitmap,
                                320f,
                                180f,
                                PreLocationAdapter.SAVE_FILE
                            )
                            this@WebrtcPlayerWrap.mPlayer?.addPreset(
                                rotationPointName,
                                serialNumber,
                                addPresetCallBack
                            )
                        }
                    } catch (e: Exception) {
                        callBack?.onResult(IDeviceClient.ResponseMessage(-10000000,  e.toString()))
                    }
                }
            })
    }

    override fun deletePreLocationPoint(
        serialNumber: String?,
        pointId: Int,
        callBack: IDeviceClient.ResultListener<Any>?
    ) {
        LogUtils.d(TAG, "======deletePreLocationPoint")
        val commonPreLocationEntry = CommonPreLocationEntry()
        commonPreLocationEntry.serialNumber = serialNumber
        commonPreLocationEntry.pointId = pointId
        // Same threading as getPreLocationPoints. Only the result code and message are forwarded,
        // with no payload.
        ApiClient.getInstance().deletePreLocation(commonPreLocationEntry).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Action1<BaseResponse>{ baseResponse ->
            if(callBack != null){
                callBack.onResult(IDeviceClient.ResponseMessage(baseResponse.result,baseResponse.msg))
            }
        },Action1<Throwable>{ throwable ->
            if(callBack != null){
                callBack.onResult(IDeviceClient.ResponseMessage(-10000000, throwable.toString()))
            }
        })
    }

    override fun setKeepAlive(){
        mPlayer?.setKeepalive()
    }

    override fun setPtz(prePan: Float, preTilt: Float, calback: A4xCommonEntity.IPlayerCallback?) {
        LogUtils.d(TAG, "======setPtz")
        mPlayer?.PTZControl(prePan, preTilt, calback)
    }

    /**
     * Nested without access to a wrapper instance. It turns the SDK's record slices into
     * VideoInfoEntity items and hands the list to complete.
     */
    class RecordResponseCallback : A4xCommonEntity.IVideoRecordCallback {
        /**
         * Must be set before the SDK calls onComplete, or the !! at the end throws.
         */
        var complete:PlayerCallBack? = null
        override fun onComplete(files: A4xCommonEntity.RecordFileSlice?) {
            LogUtils.d("WebrtcPlayerWrap", "=====RecordResponseCallback, completed")
            // files must be non-null, or the !! throws.
            LogUtils.d("WebrtcPlayerWrap", "========getRecordFileList, file slice.size=${files!!.dayRecordSlice.size}")
            val nonAPSdLocalList = mutableListOf<GetSdHasVideoDayResponse.DataBean.VideoInfoEntity>()
            for (idx in 0 until files.dayRecordSlice.size) {
                LogUtils.d("WebrtcPlayerWrap", "========recordfile starttm=" + files.dayRecordSlice[idx].startTime + ", stoptm=" + files.dayRecordSlice[idx].stopTime)
                val dayInfo: GetSdHasVideoDayResponse.DataBean.VideoInfoEntity = GetSdHasVideoDayResponse.DataBean.VideoInfoEntity()
                dayInfo.setHasVideo(true)
                // The slice start time is divided by 1000 and truncated to Int: 5500 becomes 5.
                // stopTime is only logged and never copied.
                dayInfo.startTime = (files.dayRecordSlice[idx].startTime/1000).toInt()
                nonAPSdLocalList.add(dayInfo)
            }
            complete!!.completed(nonAPSdLocalList)
        }

        /**
         * Only logs; complete is not called, so the caller gets no result on error.
         */
        override fun onError(errorCode: Int, msg: String?) {
            LogUtils.d("WebrtcPlayerWrap", "=====RecordResponseCallback, error")
        }
    }

    /**
     * Left empty; mic frames reach the listener through the SDK's local audio listener registered
     * in setDataSource.
     */
    override fun onMicFrame(data: ByteArray?) {
    }

    /**
     * Passes straight to mPlayer, so it only has an effect after setDataSource has created the
     * player.
     */
    public fun initAPMode(apAddr:String, userId:String){
        this.mPlayer?.initAPMode(apAddr,userId)
    }

    public fun setAPToken(token:String?){
        this.mPlayer?.setAPToken(token)
    }
}
