/*
 * Carries a camera's settings screen by running each settings request over one of two transports
 * and reporting progress through LiveData. When APDeviceManager reports an AP connection, requests
 * go as messages over LocalWebSocketClient; otherwise they go through ApiClient as RxJava
 * subscriptions registered with addSubscription. Every request posts LOADING first and then
 * SUCCESS, ERROR or NET_ERROR, paired with the tag, mode or value it concerns, so one observer can
 * tell concurrent requests apart. Successful writes are folded into the per-serial-number config
 * cache held by DeviceConfigHelp through catchDeviceConfig, which needs an already cached config,
 * so a fetch has to come before any write. Device removal, sleep plans, codec, doorbell and AI-tag
 * parsing reuse the same request-then-post pattern.
 */
package com.ai.addxsettings.viewmodel

import android.app.Application
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import androidx.annotation.StringDef
import androidx.lifecycle.MutableLiveData
import com.belvovia.common.rxjava.BaseSubscriber
import com.belvovia.common.utils.EntityUtil
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeletePlanCreateData
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceInfo
import com.ai.addx.model.LocalPlanData
import com.ai.addx.model.SleepPlanCreateData
import com.ai.addx.model.SleepPlanData
import com.ai.addx.model.SleepPlanResponse
import com.ai.addx.model.SwitchEnCodeRequest
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.CooldownEntry
import com.ai.addx.model.request.DoorbellConfigEntry
import com.ai.addx.model.request.ResolutionEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addx.model.response.DoorbellConfigResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.PersonDetectionResponse
import com.ai.addx.model.response.SwitchEnCodeResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.APDeviceInfoMessage
import com.ai.addxbase.bluetooth.request.APSetDeviceMessage
import com.ai.addxbase.bluetooth.request.APUnBind
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.cache.CacheDiskUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxvideo.track.other.TrackManager
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class DeviceConfigViewModel(application: Application) : RxViewModel(application) {

    /**
     * Each pair carries the tag passed to fetchDeviceConfig and the state of that fetch, so a
     * screen issuing several fetches can match each answer to its request.
     */
    val fetchConfigLiveData = MutableLiveData<Pair<String?, State?>>()
    /**
     * Pairs the config tag given to setDeviceConfig with the state of that write; the tag is the
     * same key that catchDeviceConfig switches on.
     */
    val setConfigLiveData = MutableLiveData<Pair<String?, State?>>()
    /**
     * The first element is the resolution string that was requested, not a tag, so observers can
     * show which resolution succeeded or failed.
     */
    val resolutionLiveData = MutableLiveData<Pair<String?, State?>>()
    /**
     * The first element is the effective tag of updateSleepSwitchs, which tells the whole-sleep
     * switch and the sleep-time switch apart.
     */
    val sleepMainLiveData = MutableLiveData<Pair<String?, State?>>()
    /**
     * Holds the state together with the plan list merged by period; the list is null for LOADING
     * and ERROR.
     */
    val sleepPlanLiveData =
        MutableLiveData<Pair<State?, MutableList<SleepPlanResponse.DataBean>?>>()
    /**
     * Echoes the SleepPlanEditMode of the request alongside its state, so one observer can handle
     * deletes, adds and edits.
     */
    val sleepPlanEditLiveData = MutableLiveData<Pair<State?, SleepPlanEditMode?>>()
    /**
     * The Boolean is the switch position on SUCCESS and null in every other state.
     */
    val sleepPlanSwitchStatusLiveData = MutableLiveData<Pair<State?, Boolean?>>()
    /**
     * Carries the device being removed with every state, so the observer knows which entry to drop
     * or restore.
     */
    val deleteDeviceLiveData = MutableLiveData<Pair<State?, DeviceBean?>>()
    /**
     * Holds a two-element array of the device info and its settings from an AP fetch, or null when
     * the local socket is not connected.
     */
    val detailSettingData = MutableLiveData<Array<Any?>>()

    /**
     * Lists every recognised AI type from the last parseAITag call with its checked flag,
     * including unchecked ones.
     */
    var mDetectionData = MutableLiveData<ArrayList<kotlin.Pair<String, Boolean>>>()

    /**
     * The first element is the default codec returned by the server on SUCCESS and null on ERROR.
     */
    val mCodeSwitchData = MutableLiveData<Pair<String?, State?>>()

    /**
     * The first element is the alarm-on-removal toggle read from the server; it is a false
     * placeholder while loading or on error.
     */
    val mDoorbellAlarmData = MutableLiveData<Pair<Boolean?, State?>>()

    /**
     * The first element is true only after a successful update; LOADING and ERROR carry false.
     */
    val mDoorbellAlarmSwitchData = MutableLiveData<Pair<Boolean, State?>>()

    /**
     * Pairs the cooldown tag passed to IntervalDeviceConfig with the state of the update.
     */
    val mIntervalLiveData = MutableLiveData<Pair<String, State?>>()


    /**
     * Loads a device's full config into the DeviceConfigHelp cache and reports progress on
     * fetchConfigLiveData under tag. The AP branch is used whenever an AP connection exists, and
     * it fails at once if the local socket is down rather than falling back to the cloud.
     */
    fun fetchDeviceConfig(tag: String?, serialNumber: String) {
        fetchConfigLiveData.postValue(Pair<String?, State?>(tag, State.LOADING))
        if (APDeviceManager.INSTANCE.apConn) {
            if (LocalWebSocketClient.INSTANCE.isConnected()) {
                // The listener for REQUEST_GET_INFO is added before the info message is sent, so
                // the reply already has a handler waiting for it.
                LocalWebSocketClient.INSTANCE.addListener(
                    APRequestKey.REQUEST_GET_INFO.nameValue,
                    object : LocalWebSocketClient.Callback<BaseResponseData?>() {
                        override fun onSuccessMessage(result: BaseResponseData, message: String) {
                            val res = JSON.parseObject(message, DeviceInfo::class.java)
                            // The serial number passed in is written onto the settings before
                            // caching, so the entry can later be found by getCacheConfig with that
                            // serial number.
                            res.settings.serialNumber = serialNumber
                            DeviceConfigHelp.cacheConfig(res.settings)
                            fetchConfigLiveData.postValue(Pair(tag, State.SUCCESS))
                        }

                        override fun onFailed() {
                            fetchConfigLiveData.postValue(Pair(tag, State.ERROR))
                        }
                    })
                val requestMessage: BaseRequestData = APDeviceInfoMessage()
                LocalWebSocketClient.INSTANCE.sendMessage(requestMessage)
            } else {
                fetchConfigLiveData.postValue(Pair(tag, State.ERROR))
            }
        } else {
            // No observeOn here, so the subscriber runs on the io thread; postValue is used
            // because it may be called from a background thread.
            addSubscription(
                ApiClient.getInstance().getUserConfig(SerialNoEntry(serialNumber))
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : HttpSubscriber<UserConfigResponse>() {
                        override fun doOnNext(baseResponse: UserConfigResponse) {
                            // A negative result code marks a server-side failure; zero or any
                            // positive code is treated as success.
                            if (baseResponse.getResult() < 0) {
                                fetchConfigLiveData.postValue(Pair<String?, State?>(tag, State.ERROR))
                                return
                            }
                            DeviceConfigHelp.cacheConfig(baseResponse.data)
                            fetchConfigLiveData.postValue(Pair<String?, State?>(tag, State.SUCCESS))
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            fetchConfigLiveData.postValue(Pair<String?, State?>(tag, State.ERROR))
                        }

                    })
            )
        }

    }


    /**
     * Sends a new shooting cooldown to the server and, on success, mirrors only the changed
     * cooldown field into the cached config. The tag picks that field:
     * "KEY_SHOOTING_INTERVAL_SWITCH" copies userEnable, and any other tag copies value.
     */
    fun IntervalDeviceConfig(entry: CooldownEntry, tag: String) {
        Log.i("TAGG", entry.cooldown.value.toString())
        mIntervalLiveData.postValue(Pair(tag, State.LOADING))
        addSubscription(
            ApiClient.getInstance().updateCooldown(entry).subscribeOn(
                Schedulers.io()
            ).subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnNext(t: BaseResponse) {
                    if (t.result < 0) {
                        mIntervalLiveData.postValue(Pair(tag, State.ERROR))
                    } else {
                        mIntervalLiveData.postValue(Pair(tag, State.SUCCESS))
                        // A fresh bean that carries only the cooldown and serial number is enough,
                        // because catchDeviceConfig copies just the field named by tag into the
                        // cached config. For example, tag "KEY_SHOOTING_INTERVAL" with a cooldown
                        // value of 30 sets the cached cooldown.value to 30 and leaves its
                        // userEnable as it was.
                        var userConfig = UserConfigBean()
                        val cooldown = userConfig.Cooldown()
                        if (tag == "KEY_SHOOTING_INTERVAL_SWITCH") {
                            cooldown.userEnable = entry.cooldown.userEnable
                        } else {
                            cooldown.value = entry.cooldown.value
                        }
                        userConfig.cooldown = cooldown
                        userConfig.setSerialNumber(entry.serialNumber)
                        catchDeviceConfig(tag, userConfig)
                    }

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mIntervalLiveData.postValue(Pair(tag, State.ERROR))
                }

            })
        )


    }

    /**
     * Writes a config change and reports it on setConfigLiveData under tag. On success the single
     * field named by tag is merged into the cache through catchDeviceConfig. In AP mode the change
     * goes over the local socket; otherwise it goes to the cloud, where the result is also
     * reported to tracking.
     */
    fun setDeviceConfig(tag: String, config: UserConfigBean) {
        setConfigLiveData.postValue(Pair<String?, State?>(tag, State.LOADING))
        if (APDeviceManager.INSTANCE.apConn) {
            if (LocalWebSocketClient.INSTANCE.isConnected()) {
                LocalWebSocketClient.INSTANCE.addListener(
                    APRequestKey.REQUEST_SET_INFO.nameValue,
                    object : LocalWebSocketClient.Callback<BaseResponseData?>() {
                        override fun onSuccessMessage(result: BaseResponseData, message: String) {
                            catchDeviceConfig(tag, config)
                            setConfigLiveData.postValue(Pair(tag, State.SUCCESS))
                        }

                        override fun onFailed() {
                            setConfigLiveData.postValue(Pair(tag, State.ERROR))
                        }
                    })
                // The AP request is built from EntityUtil.copyNonNullFields applied to the new
                // config and the cached config for the same serial number, or to config itself
                // when nothing is cached yet.
                val lastConfig = DeviceConfigHelp.getCacheConfig(config.serialNumber)
                val requestMessage: BaseRequestData =
                    APSetDeviceMessage(EntityUtil.copyNonNullFields(config, lastConfig ?: config) as UserConfigBean)
                LocalWebSocketClient.INSTANCE.sendMessage(requestMessage)
            } else {
                setConfigLiveData.postValue(Pair(tag, State.ERROR))
            }
        } else {
            addSubscription(
                ApiClient.getInstance().updateUserConfig(config)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : HttpSubscriber<BaseResponse>() {
                        override fun doOnNext(baseResponse: BaseResponse) {
                            if (baseResponse.getResult() < 0) {
                                setConfigLiveData.postValue(Pair<String?, State?>(tag, State.ERROR))
                                // Tracking is reported before catchDeviceConfig runs, so
                                // reportTrackEvent still reads the config as it was before this
                                // change when it falls back to the cached track mode.
                                reportTrackEvent(tag, config, false, baseResponse.toString())
                                return
                            }
                            reportTrackEvent(tag, config, true, null)
                            catchDeviceConfig(tag, config)
                            setConfigLiveData.postValue(Pair<String?, State?>(tag, State.SUCCESS))
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            setConfigLiveData.postValue(Pair<String?, State?>(tag, State.ERROR))
                            reportTrackEvent(tag, config, false, e.message)
                        }

                    })
            )
        }
    }

    /**
     * Reads the cached config for the serial number, overwrites only the field or fields that tag
     * names, and stores the result again. Both userConfig and a cached config for its serial
     * number must exist, or the !! operators throw. A tag not listed below stores the cached
     * config again with no field changed.
     */
    private fun catchDeviceConfig(tag: String, userConfig: UserConfigBean?) {
        val serialNumber = userConfig!!.serialNumber
        var lastConfig = DeviceConfigHelp.getCacheConfig(serialNumber)
        lastConfig!!.serialNumber = userConfig.serialNumber
        when (tag) {
            "KEY_NIGHT_MODE" -> {
                lastConfig.nightVisionMode = userConfig.nightVisionMode
            }
            "KEY_NEED_MOTION" -> {
                // Motion detection also carries a sensitivity, which is copied only when the
                // request includes one, so turning motion on without a level keeps the cached
                // level.
                lastConfig.needMotion = userConfig.needMotion
                if (userConfig.motionSensitivity != null) {
                    lastConfig.motionSensitivity = userConfig.motionSensitivity
                }
            }

            "KEY_MOTION_SENSITIVITY" -> {
                lastConfig.motionSensitivity = userConfig.motionSensitivity
            }
            "KEY_NEED_NIGHT_VISION" -> {
                lastConfig.needNightVision = userConfig.needNightVision
            }
            "KEY_RECORD_LIGHT_SET" -> {
                lastConfig.recLamp = userConfig.recLamp
            }
            "KEY_ANTI_FLICKER" -> {
                lastConfig.setAntiflickerSwitch(userConfig.antiflickerSwitch)
            }
            "KEY_ANTI_FLICKER_RATE" -> {
                lastConfig.setAntiflicker(userConfig.antiflicker)
            }
            "KEY_FLASH_ENABLE" -> {
                lastConfig.whiteLightScintillation = userConfig.whiteLightScintillation
            }
            "KEY_VIDEO_REVERSE_SWITCH" -> {
                lastConfig.mirrorFlip = userConfig.mirrorFlip
            }
            "KEY_CRY_DETECTION_SWITCH" -> {
                lastConfig.cryDetect = userConfig.cryDetect
            }
            "KEY_CRY_DETECTION_LEVEL" -> {
                lastConfig.cryDetectLevel = userConfig.cryDetectLevel
            }
            "KEY_NEED_VIDEO" -> {
                lastConfig.setNeedVideo(userConfig.needVideo)
            }
            "KEY_NEED_ALARM" -> {
                lastConfig.setNeedAlarm(userConfig.needAlarm)
            }
            "KEY_NIGHT_SENSITIVITY" -> lastConfig.setNightThresholdLevel(
                userConfig.nightThresholdLevel
            )
            "KEY_VIDEO_SECONDS" -> {
                lastConfig.videoSeconds = userConfig.videoSeconds
            }
            "KEY_ALARM_SECONDS" -> {
                lastConfig.alarmSeconds = userConfig.alarmSeconds
            }
            "KEY_DEVICE_TIME_ZONE" -> {
                lastConfig.timeZone = userConfig.timeZone
            }
            "KEY_SETUP_DEVICE_VOICE_SIZE" -> {
                lastConfig.voiceVolume = userConfig.voiceVolume
            }
            "KEY_SETUP_DEVICE_VOICE" -> {
                lastConfig.voiceVolumeSwitch = userConfig.voiceVolumeSwitch
            }
            "KEY_SETUP_DEVICE_RING_SIZE" -> {
                lastConfig.alarmVolume = userConfig.alarmVolume
            }
            "KEY_SPORT_TRACK" -> {
                lastConfig.motionTrack = userConfig.motionTrack
                // As with motion, the track mode is copied only when present, so switching
                // tracking on or off keeps the cached mode.
                if (userConfig.motionTrackMode != null) {
                    lastConfig.motionTrackMode = userConfig.motionTrackMode
                }
            }
            "KEY_SPORT_TRACK_MODE" -> {
                lastConfig.motionTrackMode = userConfig.motionTrackMode
            }
            "KEY_SHOOTING_INTERVAL_SWITCH" -> {
                // These two cases write into the cached cooldown object, so the cached config must
                // already hold a non-null cooldown.
                lastConfig.cooldown.userEnable = userConfig.cooldown.userEnable
            }
            "KEY_SHOOTING_INTERVAL" -> {
                lastConfig.cooldown.value = userConfig.cooldown.value
            }
            "KEY_PERSON_DETECTION_ENABLE" -> {
                lastConfig.devicePersonDetect = userConfig.devicePersonDetect
            }
            "KEY_LANGUAGE" -> {
                lastConfig.deviceLanguage = userConfig.deviceLanguage
            }
        }

        DeviceConfigHelp.cacheConfig(lastConfig)
    }

    /**
     * Sends a tracking event only for the sport-track switch and the sport-track mode tags; every
     * other tag reports nothing. result and errorMsg come straight from the caller, and error_msg
     * is added only when errorMsg is not null.
     */
    private fun reportTrackEvent(
        tag: String,
        userConfig: UserConfigBean,
        result: Boolean,
        errorMsg: String?
    ) {
        val serialNumber = userConfig.serialNumber
        // Read before the cache update, this holds the mode that was in effect when the request
        // was sent.
        val lastConfig = DeviceConfigHelp.getCacheConfig(serialNumber)
        when (tag) {
            "KEY_SPORT_TRACK" -> {
                val e = TrackManager.get()
                    .getSegmentation(TrackManager.EventPair.SETTING_SPORTTRACK_SWITCH_CLICK)
                e["switch_status"] =
                    if (DeviceConfigHelp.isSportTrackOpen(userConfig)) "open" else "close"
                e["result"] = result
                if (errorMsg != null) {
                    e["error_msg"] = errorMsg
                }
                // A motionTrackMode of 1 is reported as "people_detection" and any other value as
                // "move_track". When the request has no mode, the cached mode is used instead, and
                // when neither exists track_mode is left out of the event.
                if (userConfig.motionTrackMode != null) {
                    e["track_mode"] =
                        if (userConfig.motionTrackMode == 1) "people_detection" else "move_track"
                } else {
                    if (lastConfig != null) {
                        e["track_mode"] =
                            if (lastConfig.motionTrackMode == 1) "people_detection" else "move_track"
                    }
                }
                TrackManager.get().reportEvent(e)
            }
            "KEY_SPORT_TRACK_MODE" -> {

                val e = TrackManager.get()
                    .getSegmentation(TrackManager.EventPair.SETTING_SPORTTRACK_MODE_UPDATE)
                // Unlike the switch event, a missing mode is reported as "move_track" here, with
                // no fallback to the cache.
                e["track_mode"] =
                    if (userConfig.motionTrackMode != null && userConfig.motionTrackMode == 1) "people_detection" else "move_track"
                e["result"] = result
                if (errorMsg != null) {
                    e["error_msg"] = errorMsg
                }
                TrackManager.get().reportEvent(e)
            }
            else -> {
            }
        }
    }

    /**
     * Sends the recording resolution for one device and reports the state keyed by the resolution
     * string itself. The cache is not updated here, so the new resolution is visible in
     * DeviceConfigHelp only after the next fetch.
     */
    fun updateResolution(resolution: String, deviceSerialNumber: String) {
        resolutionLiveData.postValue(Pair<String?, State?>(resolution, State.LOADING))
        val entry = ResolutionEntry()
        entry.serialNumber = deviceSerialNumber
        entry.recResolution = resolution
        addSubscription(
            ApiClient.getInstance().updateVideoResulution(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override fun doOnNext(baseResponse: BaseResponse) {
                        if (baseResponse.getResult() < 0) {
                            resolutionLiveData.postValue(
                                Pair<String?, State?>(
                                    resolution,
                                    State.ERROR
                                )
                            )
                            return
                        }
                        resolutionLiveData.postValue(
                            Pair<String?, State?>(
                                resolution,
                                State.SUCCESS
                            )
                        )
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        resolutionLiveData.postValue(Pair<String?, State?>(resolution, State.ERROR))
                    }
                })
        )
    }

    /**
     * 休眠计划开关
     * @param sn String
     * @param open Boolean
     */
    open fun updateSleepSwitchs(
        sn: String,
        open: Boolean,
        passTag: String? = "KEY_SLEEP_STATE_SWITCH"
    ) {
        // A null passTag falls back to the whole-sleep switch tag, so callers from Java or callers
        // that pass null still get a valid key.
        val tag = passTag ?: "KEY_SLEEP_STATE_SWITCH"

        // Only "KEY_SLEEP_TIME_SWITCH" selects the sleep-plan switch endpoint; every other tag
        // goes to the general sleep switch. In both cases open is sent as 1 and closed as 0.
        val observable =
            if (tag == "KEY_SLEEP_TIME_SWITCH") ApiClient.getInstance()
                .sleepPlanSwitchSetting(SleepPlanData(sn, if (open) 1 else 0))

            else ApiClient.getInstance()
                .sleepSwitchSetting(SleepPlanData(sn, if (open) 1 else 0))

        sleepMainLiveData.postValue(Pair<String?, State?>(tag, State.LOADING))
        addSubscription(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override fun doOnNext(baseResponse: BaseResponse) {
                        if (baseResponse.getResult() < 0) {
                            sleepMainLiveData.postValue(
                                Pair<String?, State?>(
                                    tag,
                                    State.ERROR
                                )
                            )
                        } else {
                            sleepMainLiveData.postValue(
                                Pair<String?, State?>(
                                    tag,
                                    State.SUCCESS
                                )
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        sleepMainLiveData.postValue(Pair<String?, State?>(tag, State.ERROR))
                    }
                })
        )
    }

    /**
     * Reads whether scheduled sleep is on for a device. A network or exception failure posts
     * NET_ERROR, while a negative server result posts ERROR, so the UI can tell the two apart.
     */
    open fun loadSleepPlanSwitchStatus(sn: String) {
        val observable =
            ApiClient.getInstance().getSleepPlanSwitchSetting(CommonSNRequest(sn))
        sleepPlanSwitchStatusLiveData.postValue(Pair<State?, Boolean?>(State.LOADING, null))
        addSubscription(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<DataBaseResponse>() {
                    override fun doOnNext(baseResponse: DataBaseResponse) {
                        if (baseResponse.getResult() < 0) {
                            sleepPlanSwitchStatusLiveData.postValue(
                                Pair<State?, Boolean?>(
                                    State.ERROR,
                                    null
                                )
                            )
                        } else {
                            sleepPlanSwitchStatusLiveData.postValue(
                                Pair<State?, Boolean?>(
                                    State.SUCCESS,
                                    baseResponse.data.toInt() == 1
                                )
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        sleepPlanSwitchStatusLiveData.postValue(
                            Pair<State?, Boolean?>(
                                State.NET_ERROR,
                                null
                            )
                        )
                    }
                })
        )
    }

    /**
     * Builds the request that matches mode and reports its state together with mode. The required
     * fields differ by mode: DELETE needs serialNumber and period; ADD needs serialNumber, planDay
     * and both start and end hour and minute; EDIT needs all of these plus period. A missing
     * required field throws on its !! before LOADING is posted.
     */
    open fun editSleepPlan(data: LocalPlanData, mode: SleepPlanEditMode) {
        val observable = when (mode) {
            SleepPlanEditMode.DELETE -> {
                ApiClient.getInstance().deleteSleepPlan(
                    DeletePlanCreateData(
                        data.serialNumber!!,
                        data.period!!
                    )
                )
            }
            SleepPlanEditMode.ADD -> {
                ApiClient.getInstance().createSleepPlan(
                    SleepPlanCreateData(
                        data.serialNumber!!,
                        data.planDay!!,
                        data.startHour!!,
                        data.startMinute!!,
                        data.endHour!!,
                        data.endMinute!!
                    )
                )

            }
            SleepPlanEditMode.EDIT -> {
                ApiClient.getInstance().editSleepPlan(
                    SleepPlanCreateData(
                        data.serialNumber!!,
                        data.planDay!!,
                        data.startHour!!,
                        data.startMinute!!,
                        data.endHour!!,
                        data.endMinute!!,
                        data.period!!
                    )
                )
            }
        }

        sleepPlanEditLiveData.postValue(Pair<State?, SleepPlanEditMode?>(State.LOADING, mode))
        addSubscription(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<BaseResponse>() {
                    override fun doOnNext(baseResponse: BaseResponse) {
                        if (baseResponse.getResult() < 0) {
                            sleepPlanEditLiveData.postValue(
                                Pair<State?, SleepPlanEditMode?>(
                                    State.ERROR,
                                    mode
                                )
                            )
                        } else {
                            sleepPlanEditLiveData.postValue(
                                Pair<State?, SleepPlanEditMode?>(
                                    State.SUCCESS,
                                    mode
                                )
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        sleepPlanEditLiveData.postValue(
                            Pair<State?, SleepPlanEditMode?>(
                                State.NET_ERROR,
                                mode
                            )
                        )
                    }
                })
        )
    }


    /**
     * Fetches a device's sleep plans and merges the server entries, which each carry one planDay,
     * into one bean per period that holds all of that period's days.
     */
    open fun loadSleepPlans(sn: String) {
        val observable = ApiClient.getInstance().listSleepPlan(CommonSNRequest(sn))
        sleepPlanLiveData.postValue(Pair<State?, MutableList<SleepPlanResponse.DataBean>?>(State.LOADING, null))
        addSubscription(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<SleepPlanResponse>() {
                    override fun doOnNext(baseResponse: SleepPlanResponse) {
                        if (baseResponse.getResult() < 0) {
                            sleepPlanLiveData.postValue(
                                Pair<State?, MutableList<SleepPlanResponse.DataBean>?>(
                                    State.ERROR, null
                                )
                            )
                        } else {
                            val list = mutableListOf<SleepPlanResponse.DataBean>()
                            //合并period相同的计划
                            val map = SparseArray<SleepPlanResponse.DataBean>()
                            // The first entry for a period supplies the start and end times; later
                            // entries with the same period add only their planDay. A null data
                            // list leaves the map empty, and an empty list is then posted as
                            // SUCCESS.
                            baseResponse.data?.forEach {
                                val bean = map[it.period]
                                if (bean == null) {
                                    map.put(it.period, SleepPlanResponse.DataBean().apply {
                                        period = it.period
                                        startHour = it.startHour
                                        startMinute = it.startMinute
                                        endHour = it.endHour
                                        endMinute = it.endMinute
                                        planDay.add(it.planDay!!)
                                    })
                                } else {
                                    bean.planDay.add(it.planDay!!)
                                }
                            }
                            // SparseArray keeps its keys sorted, so the list comes out in
                            // ascending period order. For example, entries (period 5, day 1),
                            // (period 2, day 0) and (period 5, day 3) become [period 2 with days
                            // {0}, period 5 with days {1, 3}].
                            for (index in 0 until map.size()) {
                                list.add(map.valueAt(index))
                            }
                            sleepPlanLiveData.postValue(
                                Pair<State?, MutableList<SleepPlanResponse.DataBean>?>(
                                    State.SUCCESS, list
                                )
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        sleepPlanLiveData.postValue(Pair<State?, MutableList<SleepPlanResponse.DataBean>?>(State.ERROR, null))
                    }
                })
        )
    }

    /**
     * An admin owns the device and unbinds it for everyone, while any other user only removes
     * their shared access; both paths report on deleteDeviceLiveData.
     */
    fun deleteDevice(device: DeviceBean, isApConn: Boolean) {
        if (device.isAdmin()) {
            unbindDevice(device, isApConn)
        } else {
            guestDeleteDevice(device)
        }
    }

    /**
     * 获取设备信息及配置信息
     */
    fun loadDeviceSettingInfoByApConn() {
        // When the socket is not connected, null is posted at once, so observers have to handle a
        // null array. A failed reply posts nothing at all.
        if (LocalWebSocketClient.INSTANCE.isConnected()) {
            LocalWebSocketClient.INSTANCE.addListener(
                APRequestKey.REQUEST_GET_INFO.nameValue,
                object : LocalWebSocketClient.Callback<BaseResponseData?>() {
                    override fun onSuccessMessage(result: BaseResponseData, message: String) {
                        val res = JSON.parseObject(message, DeviceInfo::class.java)
                        // The online flags, name and icon are set on the info object before it is
                        // posted, so observers see the values from the local AP record.
                        setIsOnLine(res.info)
                        detailSettingData.postValue(
                            arrayOf(
                                res.info, res.settings.apply {
                                    // The settings take the serial number from the info part of
                                    // the same reply and are cached before the array is posted.
                                    serialNumber = res.info.serialNumber
                                    DeviceConfigHelp.cacheConfig(this)
                                }
                            )
                        )
                    }

                    override fun onFailed() {

                    }
                })
            val requestMessage: BaseRequestData = APDeviceInfoMessage()
            LocalWebSocketClient.INSTANCE.sendMessage(requestMessage)
        } else {
            detailSettingData.postValue(null)
        }
    }

    /**
     * Always takes the cloud path, because isApConn is passed as false.
     */
    fun getSingleDevice(sn: String) = getApSingleDevice(sn, false)

    /**
     * Loads one device and reports a pair on mSingleDeviceData: true with the device on success,
     * false with null on any failure, including a missing socket connection or an empty response.
     */
    fun getApSingleDevice(sn: String, isApConn: Boolean) {
        if (isApConn) {
            if (LocalWebSocketClient.INSTANCE.isConnected()) {
                LocalWebSocketClient.INSTANCE.addListener(
                    APRequestKey.REQUEST_GET_INFO.nameValue,
                    object : LocalWebSocketClient.Callback<BaseResponseData?>() {
                        override fun onSuccessMessage(result: BaseResponseData, message: String) {
                            val res = JSON.parseObject(message, DeviceInfo::class.java)
                            mSingleDeviceData.postValue(
                                kotlin.Pair(
                                    true,
                                    res.info
                                )
                            )
                        }

                        override fun onFailed() {

                            mSingleDeviceData.value = kotlin.Pair(false, null)
                        }
                    })
                val requestMessage: BaseRequestData = APDeviceInfoMessage()
                LocalWebSocketClient.INSTANCE.sendMessage(requestMessage)
            } else {
                mSingleDeviceData.value = kotlin.Pair(false, null)
            }
        } else {
            addSubscription(
                ApiClient.getInstance().getSingleDevice(SerialNoEntry(sn))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSubscriber<GetSingleDeviceResponse>() {
                        override fun doOnNext(getSingleDeviceResponse: GetSingleDeviceResponse) {
                            if (getSingleDeviceResponse.result < 0 || getSingleDeviceResponse.data == null) {
                                mSingleDeviceData.value = kotlin.Pair(false, null)
                                return
                            }
                            mSingleDeviceData.value = kotlin.Pair(true, getSingleDeviceResponse.data)
                        }

                        override fun doOnError(e: Throwable?) {
                            mSingleDeviceData.value = kotlin.Pair(false, null)
                        }
                    })
            )
        }
    }

    /**
     * A deviceStatus of exactly 1001 sets both online and awake to 1; any other status sets online
     * to 0 and leaves awake unchanged. The name and icon are replaced by those stored locally for
     * the same serial number and become null when no local record exists; serialNumber must not be
     * null.
     */
    fun setIsOnLine(device: DeviceBean) {
        if (device.deviceStatus == 1001) {
            device.online = 1
            device.awake = 1
        } else {
            device.online = 0
        }
        device.deviceName =
            APDeviceManager.INSTANCE.getLocalApDeviceInfoBySn(device.serialNumber!!)?.deviceName
        device.icon = APDeviceManager.INSTANCE.getLocalApDeviceInfoBySn(device.serialNumber!!)?.icon
    }

    /**
     * 获取设备配置信息
     * @param sn String
     * @param userId Int
     */
    fun loadDeviceSettingInfo(sn: String, userId: Int) {
        // The five-slot array and the start time are passed on to requestDeviceSettingInfoConcurrently.
        // elapsedRealtime is monotonic, so durations measured from it are unaffected by wall-clock
        // changes.
        val result = arrayOfNulls<Any>(5)
        val startTime = SystemClock.elapsedRealtime()

        // The five-slot result array and the start time are created before the coroutine starts
        // and handed to requestDeviceSettingInfoConcurrently along with the scope.
        mMainScope.launch {
            requestDeviceSettingInfoConcurrently(this, sn, userId, result, startTime)
        }
    }

    /**
     * ai标签解析
     * @param data DataBean?
     * @return ArrayList<Int>
     */
    fun parseAITag(data: AiEventResponse.DataBean?): ArrayList<Int> {
        // result holds icon resource ids only for checked types, while detectionData records every
        // recognised type with its checked flag, so the two lists can differ in length.
        val result = ArrayList<Int>()
        val detectionData = ArrayList<kotlin.Pair<String, Boolean>>()
        data?.list?.forEach {
            LogUtils.d(TAG, "parseAITag " + JSON.toJSONString(it))
            // An entry with a null eventObject is skipped, and a type outside the four AiType
            // constants matches no branch, so it is left out of both lists. Both lists follow the
            // input order; for example, person checked and pet unchecked give icons [ai_people]
            // and detection data [(person, true), (pet, false)].
            when (it.eventObject ?: return@forEach) {
                AiType.PERSON -> {
                    detectionData.add(kotlin.Pair(AiType.PERSON, it.checked))
                    if (!it.checked) return@forEach
                    result.add(R.mipmap.ai_people)
                }
                AiType.PACKAGE -> {
                    detectionData.add(kotlin.Pair(AiType.PACKAGE, it.checked))
                    if (!it.checked) return@forEach
                    result.add(R.mipmap.ai_package)
                }
                AiType.PET -> {
                    detectionData.add(kotlin.Pair(AiType.PET, it.checked))
                    if (!it.checked) return@forEach
                    result.add(R.mipmap.ai_dog)
                }
                AiType.VEHICLE -> {
                    detectionData.add(kotlin.Pair(AiType.VEHICLE, it.checked))
                    if (!it.checked) return@forEach
                    result.add(R.mipmap.ai_car)
                }
            }
        }
        // This is posted even when data is null, in which case observers get an empty list.
        mDetectionData.postValue(detectionData)
        return result
    }

    @StringDef(
        AiType.PERSON,
        AiType.PACKAGE,
        AiType.PET,
        AiType.VEHICLE,
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AiType {
        companion object {
            const val PERSON = "person"
            const val PACKAGE = "package"
            const val PET = "pet"
            const val VEHICLE = "vehicle"
        }
    }

    /**
     * Maps the chosen notification categories to icon resource ids in list order. Entries that are
     * not chosen or have a null name are skipped; unlike parseAITag this also accepts "other", and
     * any other unknown name adds nothing. A null list returns an empty result.
     */
    fun parseNotificationPicture(list:List<PersonDetectionResponse.DataBean.ListBean>?):ArrayList<Int>{
        val result=  ArrayList<Int>()
        list?.forEach {
            if (!it.choice) return@forEach
            when(it.name?:return@forEach){
                AiType.PERSON -> {
                    result.add(R.mipmap.ai_people)
                }
                AiType.PACKAGE -> {
                    result.add(R.mipmap.ai_package)
                }
                AiType.PET -> {
                    result.add(R.mipmap.ai_dog)
                }
                AiType.VEHICLE -> {
                    result.add(R.mipmap.ai_car)
                }
                "other"->{
                    result.add(R.mipmap.ai_other)
                }
            }
        }
        return result
    }


    /**
     * Selects the endpoint in editSleepPlan and is echoed back in sleepPlanEditLiveData, so the
     * observer knows which kind of edit finished.
     */
    enum class SleepPlanEditMode {
        DELETE, ADD, EDIT
    }


    /**
     * 分享删除
     * @param device DeviceBean
     */
    private fun guestDeleteDevice(device: DeviceBean) {
        // Removes a shared device for the current user only. Unlike deleteSuccess, it leaves the
        // disk config cache and the DeviceManager entry alone, and it passes false to
        // onDeviceBeDeleteed.
        deleteDeviceLiveData.postValue(Pair<State?, DeviceBean?>(State.LOADING, device))
        addSubscription(
            ApiClient.getInstance()
                .guestDeleteDevice(SerialNoEntry(device.serialNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<BaseResponse>() {
                    override fun doOnError(e: Throwable) {
                        ToastUtils.showShort(R.string.other_error_with_code)
                        deleteDeviceLiveData.postValue(
                            Pair<State?, DeviceBean?>(
                                State.ERROR,
                                device
                            )
                        )
                    }

                    override fun doOnNext(baseResponse: BaseResponse) {
                        if (baseResponse.result < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code)
                            deleteDeviceLiveData.postValue(
                                Pair<State?, DeviceBean?>(
                                    State.ERROR,
                                    device
                                )
                            )
                            return
                        }
                        // The "DELETE_DEVICE" RxBus post and the settings callback notify other
                        // screens before the LiveData update reaches this screen's observer.
                        RxBus.getDefault().post(device, "DELETE_DEVICE")
                        ADDXSettings.sCallBack?.onDeviceBeDeleteed(device.serialNumber, false)
                        deleteDeviceLiveData.postValue(
                            Pair<State?, DeviceBean?>(
                                State.SUCCESS,
                                device
                            )
                        )
                    }

                })
        )
    }

    /**
     * 解绑
     * @param device DeviceBean
     * @param isApConn Boolean
     */
    private fun unbindDevice(device: DeviceBean, isApConn: Boolean) {
        // LOADING is posted for both transports, even though the AP branch reaches SUCCESS right
        // away.
        deleteDeviceLiveData.postValue(Pair<State?, DeviceBean?>(State.LOADING, device))
        if (!isApConn) {
            addSubscription(
                ApiClient.getInstance()
                    .unbindDevice(SerialNoEntry(device.serialNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSubscriber<BaseResponse>() {
                        override fun doOnError(e: Throwable) {
                            deleteError(device)
                        }

                        override fun doOnNext(baseResponse: BaseResponse) {
                            if (baseResponse.result < 0) {
                                deleteError(device)
                                return
                            }
                            deleteSuccess(device)

                        }

                    })
            )
        } else {
            // In AP mode the removal is reported as successful and the local AP record is deleted
            // before the unbind message is even sent, so the UI does not wait for the device to
            // answer; the AP path needs device.userSn to be non-null.
            deleteSuccess(device)
            APDeviceManager.INSTANCE.deleteApDeviceFromLocal(device.userSn)
            // Tell the device over the AP socket that it has been unbound
            APSocketManager.INSTANCE
                .sendMessage(
                    APUnBind(),
                    SocketMessageConfig.defaultConfig(device.userSn!!),
                    UnbindDeviceCallback(device)
                )


        }
    }

    /**
     * Clears every trace of the device on this phone: it broadcasts on RxBus, removes the
     * disk-cached config stored under "CACHE_USER_CONFIG_" plus the serial number, drops the
     * device from DeviceManager, and tells the settings callback with true before posting SUCCESS.
     */
    private fun deleteSuccess(device: DeviceBean) {
        RxBus.getDefault().post(device, "DELETE_DEVICE")
        CacheDiskUtils.getInstance(true).remove("CACHE_USER_CONFIG_" + device.serialNumber)
        DeviceManager.getInstance().remove(device.serialNumber)
        ADDXSettings.sCallBack?.onDeviceBeDeleteed(device.serialNumber, true)
        deleteDeviceLiveData.postValue(Pair<State?, DeviceBean?>(State.SUCCESS, device))
    }

    /**
     * Only the LiveData state and a toast are produced; cached data and device lists are left in
     * place, so the device stays visible.
     */
    private fun deleteError(device: DeviceBean) {
        deleteDeviceLiveData.postValue(Pair<State?, DeviceBean?>(State.ERROR, device))

        ToastUtils.showShort(R.string.other_error_with_code)
    }


    /**
     * Requests a new default codec for the device. No LOADING state is posted, so observers see
     * only the final pair, whose first element is the codec the server reports back, or null on
     * failure or when the response has no data.
     */
    open fun updateDefaultCodec(sn: String, code: String) {
        addSubscription(
            ApiClient.getInstance()
                .updatedefaultcodec(SwitchEnCodeRequest(sn, code)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<SwitchEnCodeResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mCodeSwitchData.postValue(Pair(null, State.ERROR))
                    }

                    override fun doOnNext(t: SwitchEnCodeResponse) {
                        if (t.result < 0) {
                            mCodeSwitchData.postValue(Pair(null, State.ERROR))
                            return
                        }
                        mCodeSwitchData.postValue(
                            Pair(
                                t.data?.defaultCodec,
                                State.SUCCESS
                            )
                        )
                    }


                })
        )
    }

    /**
     * Reads whether the doorbell raises an alarm when it is removed. On SUCCESS the first element
     * can still be null when the response lacks data or doorbellConfig.
     */
    open fun queryDoorbellConfig(sn: String) {
        mDoorbellAlarmData.postValue(Pair(false, State.LOADING))
        addSubscription(
            ApiClient.getInstance().queryDoorbellConfig(CommonSNRequest(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<DoorbellConfigResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mDoorbellAlarmData.postValue(Pair(false, State.ERROR))
                    }

                    override fun doOnNext(t: DoorbellConfigResponse) {
                        if (t.result < 0) {
                            mDoorbellAlarmData.postValue(Pair(false, State.ERROR))
                            return
                        }
                        mDoorbellAlarmData.postValue(Pair(t.data?.doorbellConfig?.alarmWhenRemoveToggleOn, State.SUCCESS))
                    }
                })
        )
    }

    /**
     * Sends the alarm-on-removal toggle for the doorbell and reports true only on a successful
     * response.
     */
    open fun updateDoorbellConfig(sn: String, isCheck: Boolean) {
        mDoorbellAlarmSwitchData.postValue(Pair(false, State.LOADING))
        addSubscription(
            ApiClient.getInstance()
                .updateDoorbellConfig(DoorbellConfigEntry().apply {
                    serialNumber=sn
                    // The safe call writes isCheck only when the new entry already holds a
                    // doorbellConfig object; otherwise the request is sent with just the serial
                    // number.
                    doorbellConfig?.alarmWhenRemoveToggleOn=isCheck
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( object : HttpSubscriber<BaseResponse>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mDoorbellAlarmSwitchData.postValue(Pair(false, State.ERROR))
                    }

                    override fun doOnNext(t: BaseResponse) {
                        if (t.result < 0) {
                            mDoorbellAlarmSwitchData.postValue(Pair(false, State.ERROR))
                            return
                        }
                        mDoorbellAlarmSwitchData.postValue(Pair(true, State.SUCCESS))
                    }
                })
        )
    }


}
