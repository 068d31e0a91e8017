/*
 * Screen that shows and edits a device's motion detection settings: the master switch, person
 * detection, sensitivity, sport auto-tracking and its mode, the cooldown (shooting interval), and
 * recording duration and resolution. updateUi draws everything from the shared config. Each user
 * change builds a fresh UserConfigBean holding only the serial number and the changed field, and
 * sends it to deviceConfigViewModel under a key string. That key equals the tag given to the
 * matching item in initView, so the live data observers can find the row by tag and toggle its
 * spinner. On success they copy cacheConfig into config, and most paths then redraw.
 */
package com.ai.addxsettings.ui

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.TimeUtils
import com.ai.addx.model.UserConfigBean
import com.ai.addx.model.request.CooldownEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxvideo.addxvideoplay.LiveHelper
import com.ai.addxvideo.addxvideoplay.Ratio
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MotionDetectionActivity : BaseDeviceConfigActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Each setting item below gets a string tag in initView. The same string is the request key,
     * so showLoadingWithKey can find the row that owns a pending request.
     */
    private lateinit var mSwitchMotionDetectionItem: CommonSettingItemView
    private lateinit var mDetectionSensitivityItem: CommonSettingItemView
    private lateinit var mRecordGroup: View
    private lateinit var mShootingIntervalItem: CommonSettingItemView
    private lateinit var mRecordDurationItem: CommonSettingItemView
    private lateinit var mResolutionItem: CommonSettingItemView
    private lateinit var mSwitchShootingIntervalItem: CommonSettingItemView
    private lateinit var tvRecordVideoTips: TextView
    private lateinit var mSwitchItemDetectionPerson: CommonSettingItemView
    private lateinit var mSportTrackGroup: View
    private lateinit var mSportTrack: CommonSettingItemView
    private lateinit var mSportTrackModeItem: CommonSettingItemView
    private lateinit var mSportTrackDesc: TextView
    private lateinit var mInterval: View
    private lateinit var mIntervalTextView : TextView
    var mLoadingDialogCount: AtomicInteger = AtomicInteger(0)
    /**
     * Maps a position in the resolution picker to a resolution string. showChooseResolutionDialog
     * refills it, and setVideoResolution reads from it.
     */
    var mDeviceRatioList = HashMap<Int,String>()
    override fun getToolBarTitle(): String {
        return getString(R.string.motion_detection)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_motion_detecion
    }

    /**
     * Finds the views and tags them. Items for features the device lacks start hidden: person
     * detection without isSupportPersonDetect, and the sport track group without
     * isSupportSportAuto.
     */
    override fun initView() {
        mSwitchMotionDetectionItem = findViewById<View>(R.id.switch_motion_detection) as CommonSettingItemView
        // This tag must match the key that setMotionEnable sends, or the loading spinner lookup
        // will not find this row.
        mSwitchMotionDetectionItem.setTag("KEY_NEED_MOTION")
        mDetectionSensitivityItem = findViewById<CommonSettingItemView>(R.id.rl_detection_sensitivity)
        mDetectionSensitivityItem.setTag("KEY_MOTION_SENSITIVITY")
        mSwitchItemDetectionPerson = findViewById<CommonSettingItemView>(R.id.detection_person)
        mSwitchItemDetectionPerson.setTag("KEY_PERSON_DETECTION_ENABLE")
        mSwitchItemDetectionPerson.setVisibility(if (device.isSupportPersonDetect) View.VISIBLE else View.GONE)
        mRecordGroup = findViewById(R.id.record_group)
        mSwitchShootingIntervalItem = findViewById<View>(R.id.switch_shooting_interval) as CommonSettingItemView
        mShootingIntervalItem = findViewById<CommonSettingItemView>(R.id.shooting_interval)
        mInterval = findViewById<View>(R.id.shooting_interval_detail)
        mShootingIntervalItem.setTag("KEY_SHOOTING_INTERVAL")
        mSwitchShootingIntervalItem.setTag("KEY_SHOOTING_INTERVAL_SWITCH")
        mIntervalTextView = findViewById<View>(R.id.tv_interval) as TextView
        // The interval description and the detection description are filled per device through
        // GlobalSwap.resConfig rather than taken as plain resources.
        mIntervalTextView.setText(GlobalSwap.resConfig(R.string.shooting_interval_des).configByDevice(device))
        mRecordDurationItem = findViewById<View>(R.id.rl_record_duration) as CommonSettingItemView
        mRecordDurationItem.setTag("KEY_VIDEO_SECONDS")

        mResolutionItem =  findViewById<View>(R.id.video_resolution_cloud) as CommonSettingItemView
        mResolutionItem.setTag("KEY_RESOLUTION")
        tvRecordVideoTips = findViewById<TextView>(R.id.tv_record_video_tips)


        mSportTrackGroup =  findViewById<View>(R.id.sport_track_group)
        mSportTrack = findViewById<View>(R.id.sport_auto_track) as CommonSettingItemView
        mSportTrack.setTag("KEY_SPORT_TRACK")
        mSportTrackModeItem = findViewById<View>(R.id.sport_track_mode) as CommonSettingItemView
        mSportTrackModeItem.setTag("KEY_SPORT_TRACK_MODE")
        mSportTrackDesc =  findViewById<View>(R.id.sport_track_desc) as TextView
        mSportTrackDesc.setText(GlobalSwap.resConfig(R.string.motion_tracking_open).configWith(DeviceUtil.getDeviceCategray(device)))
        // updateSportTrackAndModeTips also checks isSupportSportAuto, so the group stays hidden
        // for unsupported devices even when detection is turned on.
        if(!device.isSupportSportAuto) {
            mSportTrackGroup.setVisibility(View.GONE)
        }
        val mTvMotionDetectionDes = findViewById<TextView>(R.id.tv_motion_detection_des)
        mTvMotionDetectionDes.setText(GlobalSwap.resConfig(R.string.motion_detection_des).configWith(DeviceUtil.getDeviceCategray(device)))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The order matters here. onDetectionSwitcherChanged sets the motion switch first, because
     * updateRecordTips (called again by onRecordSwitcherChanged) reads that switch's checked
     * state.
     */
    override fun updateUi() {
        if (config == null) {
            return
        }
        onDetectionSwitcherChanged(DeviceConfigHelp.isMotionDetectionOpen(config))
        onSportAutoTrackChanged(DeviceConfigHelp.isSportTrackOpen(config))
        onCoolDownChanged(DeviceConfigHelp.isCoolDownOpen(config), config)
        // A null or 0 mode means action tracking, and any other value means human tracking. This
        // matches positions 0 and 1 in showChooseSportTrackModeDialog.
        if (config.motionTrackMode == null || config.motionTrackMode == 0) {
            mSportTrackModeItem.setDescText(R.string.action_tracking)
        }else{
            mSportTrackModeItem.setDescText(R.string.human_tracking)
        }
        onRecordSwitcherChanged(DeviceConfigHelp.isRecordOpen(config))
        mSwitchItemDetectionPerson.setSwitchCheck(DeviceConfigHelp.isPersonDetectionOpen(config))
        mDetectionSensitivityItem.setDescText(sensitivityStr())
        // A missing or 0 duration is rewritten to -1 in config itself, and -1 is shown as Auto.
        // For example, 0 becomes -1 and shows "Auto", while 15 shows "15s".
        if (config.videoSeconds == null) {
            config.videoSeconds = -1
        } else if (config.videoSeconds != null && config.videoSeconds == 0) {
            config.videoSeconds = -1
        }
        if (config.videoSeconds == -1) {
            mRecordDurationItem.setDescText(getString(R.string.auto))
        } else {
            mRecordDurationItem.setDescText(String.format(Locale.getDefault(),"%ds",config.videoSeconds))
        }
        // A missing or 0 alarmSeconds gets a default written back into config: 10 for devices with
        // isSupportRocker, 5 otherwise.
        if (config.alarmSeconds == null) {
            config.alarmSeconds = if(device.isSupportRocker) 10 else 5
        } else if (config.alarmSeconds != null && config.alarmSeconds == 0) {
            config.alarmSeconds = if(device.isSupportRocker) 10 else 5
        }
        // This must run after onRecordSwitcherChanged, which may have just made the resolution row
        // visible. Over an AP connection the row stays hidden, and loadBgData also skips fetching
        // the current resolution.
        if (APDeviceManager.INSTANCE.apConn) {
            mResolutionItem.setVisibility(View.GONE)
        }

    }

    /**
     * The cooldown rows appear only when cooldown is available and motion detection is on. Inside
     * that case, the switch mirrors userEnable, and the interval picker is visible only when
     * userEnable is true. Its text is refreshed either way.
     */
    private fun onCoolDownChanged(on: Boolean, config: UserConfigBean) {
        if (on && DeviceConfigHelp.isMotionDetectionOpen(config)) {
            mInterval.visibility = View.VISIBLE
            mIntervalTextView.visibility = View.VISIBLE
            if (config.cooldown.userEnable) {
                mShootingIntervalItem.setVisibility(View.VISIBLE)
                mSwitchShootingIntervalItem.setSwitchCheck(config.cooldown.userEnable)
                mShootingIntervalItem.setDescText(getDefaultTime())
            } else {
                mShootingIntervalItem.setVisibility(View.GONE)
                mSwitchShootingIntervalItem.setSwitchCheck(config.cooldown.userEnable)
                mShootingIntervalItem.setDescText(getDefaultTime())
            }
        } else {
            mInterval.visibility = View.GONE
            mIntervalTextView.visibility = View.GONE
        }
    }

    /**
     * A cooldown value of 0 shows DEFAULT_DURATION_TIME; any other value, such as 30, shows "30s".
     * getTime later reads this text back as a number.
     */
    private fun getDefaultTime():String{
        config.let {
            return if(it.cooldown.value == 0 ){
                DEFAULT_DURATION_TIME
            } else {
                "${it.cooldown.value}s"
            }
        }
    }

    /**
     * The mode item is hidden in both branches. The description row shows only while tracking is
     * off.
     */
    private fun onSportAutoTrackChanged(sport: Boolean) {
        mSportTrack.setSwitchCheck(sport)
        if (sport) {
            mSportTrackModeItem.setVisibility(View.GONE)
            mSportTrackDesc.visibility = View.GONE
        } else {
            mSportTrackModeItem.setVisibility(View.GONE)
            mSportTrackDesc.visibility = View.VISIBLE
        }
    }

    /**
     * Sends only motionTrack, taken from the switch: 1 if checked, 0 if not. The key is the sport
     * track item's tag, so its spinner reacts.
     */
    private fun setSportTrackEnable() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setMotionTrack(if (mSportTrack.isSwitchCheck) 1 else 0)
        deviceConfigViewModel.setDeviceConfig("KEY_SPORT_TRACK", config)
    }

    override fun addListeners() {
        super.addListeners()
        mResolutionItem.setOnClickListener(this)
        mSwitchMotionDetectionItem.setOnCheckedChangeListener(this)
        mSwitchItemDetectionPerson.setOnCheckedChangeListener(this)
        mSwitchShootingIntervalItem.setOnCheckedChangeListener(this)
        mSportTrack.setOnCheckedChangeListener(this)
        mRecordDurationItem.setOnClickListener(this)
        mShootingIntervalItem.setOnClickListener(this)
        mDetectionSensitivityItem.setOnClickListener(this)
        mSportTrackModeItem.setOnClickListener(this)

        // The pair's first value is the request key and its second is the request state. A null
        // state is handled as ERROR.
        val setConfigLiveData = deviceConfigViewModel.setConfigLiveData
        setConfigLiveData.observe(this@MotionDetectionActivity, object : Observer<Pair<String?, State?>> {
            override fun onChanged(stringStatePair: Pair<String?, State?>) {
                val key = stringStatePair.second
                val path = stringStatePair.first
                // Record-video updates are applied without loading feedback
                if(path==="KEY_NEED_VIDEO"){
                    return
                }
                val tag = key ?: State.ERROR
                when (tag) {
                    State.LOADING -> showLoadingWithKey(path,true)
                    State.SUCCESS -> {
                        // cacheConfig is copied into config before updateUi so the redraw shows
                        // the applied value.
                        config = cacheConfig
                        showLoadingWithKey(path,false)
                        updateUi()
                    }
                    State.ERROR,State.NET_ERROR -> {
                        // On failure, updateUi redraws from the unchanged config. This rolls back
                        // switch states and texts that were changed locally before the request,
                        // such as the sensitivity text.
                        ToastUtils.showShort(R.string.open_fail_retry)
                        showLoadingWithKey(path,false)
                        updateUi()
                    }
                    else -> {}
                }
            }
        })
        // Always spins the resolution row, whatever key arrives. On success the pair's first value
        // holds the new resolution, parsed and shown. On failure the text stays as it was, because
        // the picker does not change it beforehand.
        deviceConfigViewModel.resolutionLiveData.observe(
            this@MotionDetectionActivity,
            object : Observer<Pair<String?, State?>> {
                override fun onChanged(stringStatePair: Pair<String?, State?>) {
                    val tag = mResolutionItem.getTag() as String
                    val state = stringStatePair.second
                    val key = state ?: State.ERROR
                    when (key) {
                        State.LOADING -> showLoadingWithKey(tag,true)
                        State.SUCCESS -> {
                            showLoadingWithKey(tag,false)
                            loadResolutionUi(Ratio.parseRatio(stringStatePair.first!!))
                        }
                        State.ERROR,State.NET_ERROR -> {
                            ToastUtils.showShort(R.string.open_fail_retry)
                            showLoadingWithKey(tag,false)
                        }
                        else -> {}
                    }
                }
            })
        // A null state is ignored. On success, the interval picker's visibility follows the switch
        // and config takes cacheConfig, but there is no full updateUi.
        deviceConfigViewModel.mIntervalLiveData.observe(
            this@MotionDetectionActivity,
            object : Observer<Pair<String, State?>> {
                override fun onChanged(flag: Pair<String, State?>) {
                    val key = flag.second
                    if (key != null) {
                        when (key) {
                            State.LOADING -> showLoadingWithKey(flag.first,true)
                            State.SUCCESS -> {
                                showLoadingWithKey(flag.first,false)
                                if(mSwitchShootingIntervalItem.isChecked()){
                                    mShootingIntervalItem.setVisibility(View.VISIBLE)
                                } else {
                                    mShootingIntervalItem.setVisibility(View.GONE)
                                }
                                config = cacheConfig
                            }
                            State.ERROR -> {
                                ToastUtils.showShort(R.string.open_fail_retry)
                                showLoadingWithKey(flag.first,false)
                            }
                            else -> {}
                        }
                    }
                }
            })
    }

    /**
     * If detection is on but recording is off, the screen sends needMotion 0 and needVideo 1, then
     * shows a dialog. If recording alone is off, it only enables recording. KEY_NEED_VIDEO results
     * get no spinner, because that key has no tagged row. The current resolution is fetched only
     * when not on an AP connection.
     */
    override fun loadBgData() {
        super.loadBgData()
        val needMotionOpened = DeviceConfigHelp.isMotionDetectionOpen(config)
        val needVideoOpened = DeviceConfigHelp.isRecordOpen(config)
        if (needMotionOpened && !needVideoOpened) {
            setMotionDisable()
            setRecordVideoEnable()
            showOpenRecordVideoDialog()
        } else if (!needVideoOpened) {
            setRecordVideoEnable()
        }
        if( !APDeviceManager.INSTANCE.apConn){
            getSingleDevice()
        }
    }

    /**
     * Sensitivity 1 is added to the request only when the local config has no sensitivity yet.
     */
    private fun setMotionDisable() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setNeedMotion(0)
        if (this.config == null || this.config.motionSensitivity == null) {
            config.setMotionSensitivity(1)
        }
        deviceConfigViewModel.setDeviceConfig("KEY_NEED_MOTION", config)
    }

    /**
     * A video length is sent only when config is null or its videoSeconds is 0. The length comes
     * from the duration row's text: "Auto" becomes -1, and other text such as "15s" goes through
     * TimeUtils.getTimeByStr.
     */
    private fun setRecordVideoEnable() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setNeedVideo(1)
        if (this.config == null || this.config.videoSeconds == 0) {
            if (getString(R.string.auto).equals(mRecordDurationItem.getDescText(), true)) {
                config.setVideoSeconds(-1)
            } else config.setVideoSeconds(TimeUtils.getTimeByStr(mRecordDurationItem.getDescText()))
        }
        deviceConfigViewModel.setDeviceConfig("KEY_NEED_VIDEO", config)
    }

    /**
     * Both buttons only dismiss the dialog; neither sends a request.
     */
    private fun showOpenRecordVideoDialog() {
        val dialog = CommonCornerDialog(this@MotionDetectionActivity)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(R.string.close_motion_detection_tip)
            .setLeftText(R.string.cancel).setRightText(R.string.go_open)
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
            .setRightClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            })
        dialog.show()
    }

    /**
     * The key is matched against view tags under root_setting. findViewWithTag returns null when
     * no view has that tag, and the cast to a non-null type then throws. That is why only keys
     * tagged in initView reach here.
     */
    private fun showLoadingWithKey(key: String?, loading: Boolean) {
        val layout = findViewById<View>(R.id.root_setting)
        (layout.findViewWithTag<View>(key) as CommonSettingItemView).setLoadingState(if (loading) 1 else 0)
    }

    /**
     * Maps 1 to high, 2 to medium, 3 to low and 4 to auto. A null or 0 value is first written back
     * into config as 1. Any other number also shows high. setMotionSensitivity applies the reverse
     * mapping.
     */
    private fun sensitivityStr(): String {
        if (config.getMotionSensitivity() == null) {
            config.setMotionSensitivity(1)
        } else if (config.getMotionSensitivity() != null && config.getMotionSensitivity() == 0) {
            config.setMotionSensitivity(1)
        }
        if (config.getMotionSensitivity() == 1) {
            return getString(R.string.high)
        } else if (config.getMotionSensitivity() == 3) {
            return getString(R.string.low)
        } else if (config.getMotionSensitivity() == 2) {
            return getString(R.string.medium)
        } else if (config.getMotionSensitivity() == 4) {
            return getString(R.string.auto)
        }
        return getString(R.string.high)
    }

    /**
     * Sends devicePersonDetect 1 or 0 from the switch, keyed by the item's tag.
     */
    private fun setDetectionPersonEnable() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setDevicePersonDetect(if (mSwitchItemDetectionPerson.isSwitchCheck) 1 else 0)
        deviceConfigViewModel.setDeviceConfig(mSwitchItemDetectionPerson.getTag() as String, config)
    }

    /**
     * Reacts only while the button is pressed. Switch changes made in code, as updateUi and the
     * dialogs do, therefore send no requests.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!buttonView.isPressed) {
            return
        }
        // The switch sits inside the setting item, so the item is two levels up
        val id = (buttonView.parent.parent as View).id
        // Turning detection off waits for confirmation in a dialog. Turning it on sends at once.
        if (id == R.id.switch_motion_detection) {
            if (!isChecked) {
                showTurnOffDetectionDialog()
            } else {
                setMotionEnable()
            }
        } else if (id == R.id.detection_person) {
            setDetectionPersonEnable()
        } else if (id == R.id.sport_auto_track) {
            // Visibility is updated locally before the request. A failed request reverts it
            // through updateUi in the config observer.
            onSportAutoTrackChanged(mSportTrack.isSwitchCheck)
            setSportTrackEnable()
        } else if (id == R.id.switch_shooting_interval) {
            setIntervalEnable()
        }
    }

    /**
     * "No" re-checks the switch locally and sends nothing. "Yes" unchecks it and hides the
     * dependent rows before setMotionEnable, because that method reads the switch to send
     * needMotion 0.
     */
    private fun showTurnOffDetectionDialog() {
        val dialog = CommonCornerDialog(this@MotionDetectionActivity)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleText(R.string.sure_to_turn_off_detection)
            .setMessage(GlobalSwap.resConfig(R.string.camera_will_not_record).configWith(DeviceUtil.getDeviceCategray(device)))
            .setLeftText(R.string.no).setRightText(R.string.yes)
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onDetectionSwitcherChanged(true)
                    dialog.dismiss()
                }
            })
            .setRightClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onDetectionSwitcherChanged(false)
                    setMotionEnable()
                    dialog.dismiss()
                }
            })
        dialog.show()
    }

    /**
     * Duration and resolution rows follow the recording state. loadBgData forces recording on, so
     * they normally show.
     */
    private fun onRecordSwitcherChanged(open: Boolean) {
        updateRecordTips()
        if (open) {
            mRecordDurationItem.setVisibility(View.VISIBLE)
            mResolutionItem.setVisibility(View.VISIBLE)
        } else {
            mRecordDurationItem.setVisibility(View.GONE)
            mResolutionItem.setVisibility(View.GONE)
        }
    }

    /**
     * The tip shows only when the detection switch is on and recording is off. Every other
     * combination hides it.
     */
    private fun updateRecordTips() {
        val motionEnabled = mSwitchMotionDetectionItem.isSwitchCheck
        val recordEnabled = DeviceConfigHelp.isRecordOpen(config)
        val sportTrackEnable = device.isSupportSportAuto
        if (!motionEnabled) {
            tvRecordVideoTips.visibility = View.GONE
        } else if (!recordEnabled) {
            tvRecordVideoTips.visibility = View.VISIBLE
            tvRecordVideoTips.text = GlobalSwap.resConfig(R.string.record_video_tips).configWith(DeviceUtil.getDeviceCategray(device))
        } else if (!sportTrackEnable) {
            tvRecordVideoTips.visibility = View.GONE
        } else {
            tvRecordVideoTips.visibility = View.GONE
        }
    }

    /**
     * Opening shows sensitivity, person detection (if supported) and the record group. The record
     * group stays hidden when ADDXSettings.builder disables duration and resolution. Closing hides
     * these, including person detection on every device. The interval rows are changed only when
     * cooldown is available.
     */
    private fun onDetectionSwitcherChanged(open: Boolean) {
        mSwitchMotionDetectionItem.setSwitchCheck(open)
        updateRecordTips()
        updateSportTrackAndModeTips(open)
        if (open) {
            if (device.isSupportPersonDetect) {
                mSwitchItemDetectionPerson.visibility = View.VISIBLE
            }
            mDetectionSensitivityItem.visibility = View.VISIBLE
            mRecordGroup.visibility = if(ADDXSettings.builder.isDisableDurationAndResolution) View.GONE else View.VISIBLE
                if (DeviceConfigHelp.isCoolDownOpen(config) ) {
                    mInterval.visibility = View.VISIBLE
                    mIntervalTextView.visibility = View.VISIBLE
                }
        } else {
            mSwitchItemDetectionPerson.visibility = View.GONE
            mDetectionSensitivityItem.visibility = View.GONE
            mRecordGroup.visibility = View.GONE

                if (DeviceConfigHelp.isCoolDownOpen(config) ) {
                    mInterval.visibility = View.GONE
                    mIntervalTextView.visibility = View.GONE
                }

        }
    }

    /**
     * The sport track group shows only when detection is open and the device supports sport auto.
     */
    private fun updateSportTrackAndModeTips(open: Boolean) {
        val sportTrackEnable = device.isSupportSportAuto
        if (open && sportTrackEnable) {
            mSportTrackGroup.visibility = View.VISIBLE
        } else {
            mSportTrackGroup.visibility = View.GONE
        }
    }

    /**
     * Dispatches clicks by view id to the picker dialog for each row.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.rl_record_duration) {
            showChooseVideoDurationDialog()
        } else if (id == R.id.shooting_interval) {
            showChooseShootintIntervalDialog()
        } else if (id == R.id.rl_detection_sensitivity) {
            showChooseSensitivityDialog()
        } else if (id == R.id.video_resolution_cloud) {
            showChooseResolutionDialog()
        } else if (id == R.id.sport_track_mode) {
            showChooseSportTrackModeDialog()
        }
    }

    /**
     * Reads the text the picker just set: "Auto" sends -1, and "10s" sends what
     * TimeUtils.getTimeByStr returns for it.
     */
    private fun setRecordDuration() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        if (getString(R.string.auto).equals(mRecordDurationItem.getDescText(), true)) {
            config.setVideoSeconds(-1)
        } else config.setVideoSeconds(TimeUtils.getTimeByStr(mRecordDurationItem.getDescText()))
        deviceConfigViewModel.setDeviceConfig(mRecordDurationItem.tag as String, config)
    }

    /**
     * Sends the picker's value, for example "30s" becomes 30, only when the text is non-empty and
     * positive. The switch state goes in as userEnable. The key is the picker's tag, so its row
     * spins.
     */
    private fun setInterval(){
        val cooldown =  CooldownEntry.Cooldown()
         val timeStr = mShootingIntervalItem.getDescText()
        val time = getTime(timeStr)
        if(!StringUtils.isEmpty(mShootingIntervalItem.getDescText()) && time>0){
            cooldown.setValue(time)
        }
        cooldown.setUserEnable(mSwitchShootingIntervalItem.isSwitchCheck)
        val cooldownEntry = CooldownEntry(  device.serialNumber,cooldown)
        deviceConfigViewModel.IntervalDeviceConfig(cooldownEntry,mShootingIntervalItem.tag as String)
    }

    /**
     * Builds the same cooldown payload as setInterval but keys it with the switch's tag, so the
     * spinner appears on the switch row instead of the picker.
     */
    private fun setIntervalEnable(){
        val cooldown =  CooldownEntry.Cooldown()
        val timeStr = mShootingIntervalItem.getDescText()
        val time = getTime(timeStr)
        cooldown.setUserEnable(mSwitchShootingIntervalItem.isSwitchCheck)
        if(!StringUtils.isEmpty(mShootingIntervalItem.getDescText()) && time>0){
            cooldown.setValue(time)
        }
        val cooldownEntry = CooldownEntry(  device.serialNumber,cooldown)
        deviceConfigViewModel.IntervalDeviceConfig(cooldownEntry,mSwitchShootingIntervalItem.tag as String)
    }

    /**
     * needMotion comes from the switch's current state. Callers set that state before calling, as
     * the confirm dialog does.
     */
    private fun setMotionEnable() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setNeedMotion(if (mSwitchMotionDetectionItem.isSwitchCheck) 1 else 0)
        if (this.config == null || this.config.motionSensitivity == null) {
            config.setMotionSensitivity(1)
        }
        deviceConfigViewModel.setDeviceConfig(mSwitchMotionDetectionItem.tag as String, config)
    }

    /**
     * Maps the displayed localized text back to a code, for example the medium label to 2.
     * Unmatched text sends 1.
     */
    private fun setMotionSensitivity() {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        val value = mDetectionSensitivityItem.getDescText()
        if (value==(getString(R.string.high))) {
            config.setMotionSensitivity(1)
        } else if (value==(getString(R.string.low))) {
            config.setMotionSensitivity(3)
        } else if (value==(getString(R.string.medium))) {
            config.setMotionSensitivity(2)
        } else if (value==(getString(R.string.auto))) {
            config.setMotionSensitivity(4)
        } else {
            config.setMotionSensitivity(1)
        }
        deviceConfigViewModel.setDeviceConfig(mDetectionSensitivityItem.getTag() as String, config)
    }

    /**
     * Sends the resolution string stored under the tapped position. The !! requires that position
     * to be a key in mDeviceRatioList.
     */
    private fun setVideoResolution(position: Int) {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        deviceConfigViewModel.updateResolution(
            mDeviceRatioList.get(position)!!,
            device.serialNumber
        )
    }



    /**
     * The picker position is sent as the mode: 0 is action tracking and 1 is human tracking.
     */
    private fun setSportTrackMode(position: Int) {
        val config = UserConfigBean()
        config.setSerialNumber(device.serialNumber)
        config.setMotionTrackMode(position)
        deviceConfigViewModel.setDeviceConfig(mSportTrackModeItem.getTag() as String, config)
    }

    /**
     * Auto is offered only when the device reports exactly four sensitivity options. Picking the
     * current value does nothing. Otherwise the text changes first, because setMotionSensitivity
     * reads it.
     */
    private fun showChooseSensitivityDialog() {
        var desArray: Array<String>? = null

        desArray =
            if (config.getMotionSensitivityOptionList() != null && config.getMotionSensitivityOptionList().size == 4) {
                arrayOf(getString(R.string.high), getString(R.string.medium), getString(R.string.low), getString(R.string.auto))
            } else {
                arrayOf(getString(R.string.high), getString(R.string.medium), getString(R.string.low))
            }
        CommonBottomDialog.Builder(this)
            .displayedValues(desArray)
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    if (value == mDetectionSensitivityItem.getDescText()) {
                        return
                    }
                    mDetectionSensitivityItem.setDescText(value)
                    setMotionSensitivity()
                    statisticValue("device_motion_params", value)
                }
            })
            .show()
    }

    /**
     * The choices are fixed, and only Auto gets a device-specific subtitle. The row text changes
     * before setRecordDuration, which parses it.
     */
    private fun showChooseVideoDurationDialog() {
        val subDesArray: MutableMap<String, String> = HashMap()
        subDesArray[getString(R.string.auto)] =
            GlobalSwap.resConfig(R.string.auto_video_record_desc).configWith(DeviceUtil.getDeviceCategray(device))

        CommonBottomDialog.Builder(this)
            .displayedValues(arrayOf(getString(R.string.auto), "10s", "15s", "20s"))
            .subDisplayedValues(subDesArray)
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    if (value == mRecordDurationItem.getDescText()) {
                        return
                    }
                    mRecordDurationItem.setDescText(value)
                    setRecordDuration()
                    statisticValue("device_record_params", value)
                }

            })
            .show()
    }

    /**
     * Every choice ends in "s", which is the form getTime parses.
     */
    private fun showChooseShootintIntervalDialog() {
        CommonBottomDialog.Builder(this@MotionDetectionActivity)
            .displayedValues(arrayOf("10s", "30s", "60s", "180s"))
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    if (value == mShootingIntervalItem.getDescText()) {
                        return
                    }
                    mShootingIntervalItem.setDescText(value)
                    setInterval()
                }
            })
            .show()
    }

    /**
     * Rebuilds the position-to-resolution map from the device each time the picker opens. Labels
     * come from Ratio.getShowTextByResolutionStr. The row text changes only when
     * resolutionLiveData reports success.
     */
    private fun showChooseResolutionDialog() {
        LiveHelper.Companion.parseRatio(mDeviceRatioList, device!!)
        val des = ArrayList<String>()
        for (item in mDeviceRatioList.entries){
            des.add(Ratio.getShowTextByResolutionStr(this, item.value))
        }
        CommonBottomDialog.Builder(this)
            .displayedValues(
                des .toTypedArray<String>()
            )
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {

                    if (value == mResolutionItem.getDescText()) {
                        return
                    }
                    setVideoResolution(position)

                }
            })
            .show()
    }

    /**
     * Picking the currently shown mode sends nothing. The row text is redrawn by updateUi after
     * the request succeeds.
     */
    private fun showChooseSportTrackModeDialog() {
        CommonBottomDialog.Builder(this)
            .displayedValues(
                arrayOf(
                    getString(R.string.action_tracking),
                    getString(R.string.human_tracking)
                )
            )
            .itemClick(object : CommonBottomDialog.OnItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    if (value == mSportTrackModeItem.getDescText()) {
                        return
                    }
                    setSportTrackMode(position)
                }
            })
            .show()
    }

    // Strips the trailing unit, e.g. "30s" -> 30
    private fun getTime(time: String): Int {

        return time.substring(0, time.length-1).toInt()


    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. A negative result is
     * ignored. Otherwise recResolution is parsed and shown on the resolution row.
     */
    private fun getSingleDevice() {
        ApiClient.getInstance().getSingleDevice(SerialNoEntry(device?.getSerialNumber())).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpSubscriber<GetSingleDeviceResponse>() {
                override fun doOnNext(response: GetSingleDeviceResponse) {
                    if (response.result < 0) {
                        return
                    }
                    val recResolution = Ratio.parseRatio(response.data.recResolution)
                    loadResolutionUi(recResolution)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Converts a parsed resolution string into the label shown on the row.
     */
    private fun loadResolutionUi(resolution: String) {
        mResolutionItem.setDescText(
            Ratio.getShowTextByResolutionStr(this, resolution)
        )
    }

    companion object {
        /**
         * Interval text that getDefaultTime shows when the cooldown value is 0.
         */
        private const val DEFAULT_DURATION_TIME = "10s"
    }
}
