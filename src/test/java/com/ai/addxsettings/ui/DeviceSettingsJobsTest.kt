/*
 * Drives the device settings screens through Robolectric against the service CloudStandIn starts,
 * where Ann owns device SN1. Every change is checked on screen and also in the service's stored
 * device record or settings. Each test logs in over ApiClient and opens DeviceSettingActivity
 * through startSetting from a bare host activity. It then follows the activities started from that
 * page with opened, and the fragments it shows with shown. Replies arrive asynchronously, so every
 * wait is an idleMainLooperUntil on a view, a view model or the service's state. A page's own
 * first fetch has to be answered before a change is made on it; loaded and answered enforce this
 * order.
 */
package com.ai.addxsettings.ui

import android.app.Activity
import android.app.Application
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloud.Accounts
import cloud.CloudStandIn
import cloud.HotspotCamera
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.request.AccountEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.LoginResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.ApLoginManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.addxnet.NetSharePreManager
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.fragment.CryDetectionFragment
import com.ai.addxsettings.ui.fragment.DoorbellDismantleFragment
import com.ai.addxsettings.ui.fragment.DoorbellRingKeyFragment
import com.ai.addxsettings.ui.fragment.SleepSettingMainFragment
import com.ai.addxsettings.ui.fragment.SleepTimeSettingFragment
import com.ai.addxsettings.view.TimeChooseView
import com.ai.addxsettings.view.picker.WheelView
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.SplashActivity
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.belvovia.common.utils.ViewModelHelper
import com.ai.guard.vicohome.newProcess
import com.ai.testsupport.idleMainLooperUntil
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import com.ai.testsupport.dialogWith
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.testsupport.tap

/** The device settings pages, opened as a device row's settings button opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsJobsTest {
    private lateinit var cloud: CloudStandIn
    /**
     * The account passed as owner to devices.add; its id is compared with adminId after a share.
     */
    private lateinit var ann: Accounts.User
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // newProcess runs before the service starts and again after it is shut down in stop.
        newProcess()
        cloud = CloudStandIn.start()
        ann = cloud.accounts.register("ann@example.com", "Secret123", "Ann")
        // These fields are values the pages show and later asserts read: for example, macAddress
        // is shown on the more-info page, and 1.0.0 is the firmware that the forced update moves
        // away from.
        cloud.devices.add(ann, "SN1", "Porch", 1).apply {
            put("signalStrength", -50)
            put("timeZone", "Europe/Paris")
            put("macAddress", "02:00:00:00:00:01")
            put("supportSleep", true)
            put("firmwareId", "1.0.0")
            put("displayGitSha", "1.0.0")
        }
        NetSharePreManager.getInstance(app).setBaseUrl(cloud.baseUrl())
        // Ann is the default session; aSharedUserOnlyDropsTheDeviceForHimself logs in again as Bob
        // over it.
        login("ann@example.com")
    }

    @After
    fun stop() {
        cloud.shutdown()
        newProcess()
    }

    /**
     * Logs in like ApiClientTest's helper, but then also stores the returned user as the current
     * session (state 1) in AccountManager.
     */
    private fun login(account: String) {
        var reply: LoginResponse? = null
        ApiClient.getInstance().login(AccountEntry().apply { email = account; setPassword("Secret123") },
            object : HttpSubscriber<LoginResponse>() {
                override fun doOnNext(t: LoginResponse) {
                    reply = t
                }
            })
        // The reply arrives in doOnNext on the main looper, so the looper is pumped until it is
        // set.
        idleMainLooperUntil { reply != null }
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; user = reply!!.data })
    }

    /**
     * Serial numbers in the signed-in user's device list; the call runs on an io thread and the
     * test blocks on its first reply.
     */
    private fun listed(): List<String> = ApiClient.getInstance().listDevice(BaseEntry()).subscribeOn(Schedulers.io())
        .toBlocking().first().data.list.map { it.serialNumber }

    /** The settings page of the device, opened with startSetting (the device row's settings button) and loaded. */
    private fun openSettings(sn: String) = openSettings(ApiClient.getInstance().getSingleDevice(SerialNoEntry(sn))
        .subscribeOn(Schedulers.io()).toBlocking().first().data)

    /**
     * The device is handed to startSetting from a set-up bare Activity. started then yields the
     * Intent it launched, and that Intent builds the real page.
     */
    private fun openSettings(device: DeviceBean): DeviceSettingActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceSettingActivity.startSetting(host, device)
        return loaded(started(host, DeviceSettingActivity::class.java))
    }

    /**
     * Waits until the view model's detailSettingData is set, then advances the main looper 300 ms
     * so work posted with a delay after that also runs.
     */
    private fun loaded(intent: android.content.Intent): DeviceSettingActivity {
        val page = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        val model = ViewModelHelper.get(DeviceConfigViewModel::class.java, page)
        idleMainLooperUntil { model.detailSettingData.value != null }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        return page
    }

    /** The page the activity opened, created. */
    private fun <T : Activity> opened(from: Activity, page: Class<T>): T {
        return Robolectric.buildActivity(page, started(from, page)).setup().get()
    }

    /**
     * Fragments are looked up with their class name as tag; waiting for a non-null view means the
     * fragment's view exists, not merely that a transaction was queued.
     */
    private fun <T : Fragment> shown(activity: DeviceSettingActivity, page: Class<T>): T {
        idleMainLooperUntil { activity.supportFragmentManager.findFragmentByTag(page.name)?.view != null }
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag(page.name) as T
    }

    private fun click(root: Activity, id: Int) = click(root.findViewById<View>(id))

    /**
     * Shared by every tap on a row: it refuses hidden views and runs the work the tap queued.
     */
    private fun click(view: View) {
        // A hidden view fails the test here, so a tap can never land on a row the user could not
        // see.
        assertEquals("the tapped view is shown", View.VISIBLE, view.visibility)
        view.tap()
        ShadowLooper.idleMainLooper()
    }

    /** A finger's tap on the switch of a settings row. */
    private fun tapSwitch(item: CommonSettingItemView) {
        val switch = findSwitch(item)!!
        // The switch reports pressed only while the tap is delivered, as under a finger, and not
        // afterwards.
        switch.isPressed = true
        switch.tap()
        switch.isPressed = false
        ShadowLooper.idleMainLooper()
    }

    private fun findSwitch(view: View): SwitchCompat? = find(view, SwitchCompat::class.java)

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type;
     * it returns null when none is found, which findSwitch callers turn into a failure with !!.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** Waits until the page's own fetch of the settings is answered: a late answer would redraw a change made before it. */
    private fun loaded(page: BaseDeviceConfigActivity) = idleMainLooperUntil {
        ViewModelHelper.get(DeviceConfigViewModel::class.java, page).fetchConfigLiveData.value?.second == RxViewModel.State.SUCCESS
    }

    /** Waits until the row shows no spinner: the change it sent was answered. */
    private fun answered(root: Activity, id: Int) =
        idleMainLooperUntil { find(root.findViewById(id), ProgressBar::class.java)!!.visibility != View.VISIBLE }

    /** Picks the choice with this text in the bottom dialog that offers it. */
    private fun choose(text: String) {
        // shownDialog(text) returns the dialog that shows the text; each row of item_root holds
        // its label as first child.
        val items = shownDialog(text).findViewById<LinearLayout>(R.id.item_root)
        val item = (0 until items.childCount).map { items.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(0) as TextView).text == text }
        // The row is tapped, not its label view.
        item.tap()
        ShadowLooper.idleMainLooper()
    }

    /** The right (confirming) button of the question shown. */
    private fun confirm() {
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        ShadowLooper.idleMainLooper()
    }

    /** The text of the toast shown last (the app's toasts carry it in their own view). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * descText is the value a CommonSettingItemView row shows, compared in the tests with what the
     * service stored.
     */
    private fun desc(root: Activity, id: Int) = root.findViewById<CommonSettingItemView>(id).descText

    /** Taps the week grid's cell (day, 4-hour row) once the grid shows a plan there (onPlan) or none. */
    private fun tapGrid(grid: TimeChooseView, day: Int, row: Int, onPlan: Boolean = false) {
        // Gives the grid 100 ms of looper time before its rectangle is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val rect = grid.mTimeRect
        // The grid's rectangle is cut into 7 day columns and 6 four-hour rows, and the tap goes to
        // a cell's centre. For example, day 2 and row 5 give x = left + width/7 × 2.5 and y = top
        // + height/6 × 5.5, which is Wednesday 20:00-24:00.
        val x = rect.left + rect.width() / 7 * (day + 0.5f)
        val y = rect.top + rect.height() / 6 * (row + 0.5f)
        // Waits until whether some plan rectangle covers the point equals onPlan, so the tap hits
        // a free cell or a plan as intended.
        idleMainLooperUntil { grid.mTimeRectList.any { it.second.contains(x, y) } == onPlan }
        val time = SystemClock.uptimeMillis()
        // A down and an up event at the same point, 50 ms apart, make one tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /** Sets the plan's end time on the hour and minute wheels. */
    private fun pickEnd(plans: View, hour: Int, minute: Int) {
        // The end-time row opens the wheels; first holds the hour and second the minute, and ok
        // applies them.
        click(plans.findViewById<View>(R.id.item_end_time))
        plans.findViewById<WheelView>(R.id.first).currentItem = hour
        plans.findViewById<WheelView>(R.id.second).currentItem = minute
        click(plans.findViewById<View>(R.id.ok))
    }

    @Test
    fun deviceInfoRenamesMovesAndSetsTheTimeZone() {
        // Garden is expected as the first row of the location list, which is the row picked below.
        cloud.locations.add(ann, "Garden")
        val settings = openSettings("SN1")
        // The header area opens the base-info page.
        click(settings, R.id.top_icon_container)
        val info = opened(settings, DeviceBaseInfoActivity::class.java)
        // The info page's own fetch must be answered before the rename, or its late answer could
        // redraw the old values.
        loaded(info)
        idleMainLooperUntil { desc(info, R.id.device_name) == "Porch" }

        click(info, R.id.device_name)
        val rename = opened(info, RenameDeviceActivity::class.java)
        rename.findViewById<EditText>(R.id.et_device_name).setText("Front door")
        // The toolbar's right text saves the typed name.
        click(rename.findViewById<com.base.resmodule.view.MyToolBar>(R.id.my_tool_bar).rightTextView)
        idleMainLooperUntil { rename.isFinishing }
        assertEquals("Front door", cloud.devices.get("SN1").getString("deviceName"))
        assertEquals("Front door", desc(info, R.id.device_name))
        // The settings page header, which the info page covered, shows the new name as well.
        assertEquals("Front door", settings.findViewById<TextView>(R.id.camera_name).text.toString())

        click(info, R.id.device_position)
        val place = opened(info, RebindLocationActivity::class.java)
        val locations = place.findViewById<RecyclerView>(R.id.rv_list)
        idleMainLooperUntil { locations.findViewHolderForAdapterPosition(0) != null }
        click(locations.findViewHolderForAdapterPosition(0)!!.itemView)
        idleMainLooperUntil { place.isFinishing }
        assertEquals("Garden", cloud.devices.get("SN1").getString("locationName"))
        assertEquals("Garden", desc(info, R.id.device_position))

        click(info, R.id.time_zone)
        val zones = opened(info, SelectTimeZoneActivity::class.java)
        val list = zones.findViewById<RecyclerView>(R.id.rv_list)
        idleMainLooperUntil { list.childCount > 1 }
        // the list opens at the device's zone (checked); another one shown is picked
        val other = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<View>(R.id.iv_check).visibility != View.VISIBLE }
        // Only the row text's first word is kept, and that word is what the service is expected to
        // store.
        val picked = other.findViewById<TextView>(R.id.tv_name).text.toString().substringBefore(" ")
        click(other)
        idleMainLooperUntil { zones.isFinishing }
        // The picked zone lands both in the device's settings and on the device record.
        assertEquals(picked, cloud.deviceSettings.config("SN1").getString("timeZone"))
        assertEquals(picked, cloud.devices.get("SN1").getString("timeZone"))
        assertEquals(picked, desc(info, R.id.time_zone))

        click(info, R.id.more_info)
        val more = opened(info, DeviceBaseMoreInfoActivity::class.java)
        // The more-info page shows the macAddress seeded in signIn.
        assertEquals("02:00:00:00:00:01", desc(more, R.id.ll_device_mic))
    }

    @Test
    fun advancedSettingsSwitchAntiFlickerFlipAndCodec() {
        // These flags and the starting codec are set before the page loads; the rows tapped below
        // must be visible, which click asserts.
        cloud.devices.get("SN1").apply {
            put("antiflickerSupport", true)
            put("deviceSupportMirrorFlip", true)
            put("showCodecChange", true)
            put("defaultCodec", "h264")
        }
        val settings = openSettings("SN1")
        click(settings, R.id.high_settings)
        val advanced = opened(settings, DeviceSeniorSettingActivity::class.java)

        click(advanced, R.id.rl_anti_flicker)
        val flicker = opened(advanced, AntiFlickerActivity::class.java)
        loaded(flicker)
        tapSwitch(flicker.findViewById(R.id.switch_anti_flicker))
        // The rate row appears only after the switch turns on.
        idleMainLooperUntil { flicker.findViewById<View>(R.id.item_anti_flicker_rate).visibility == View.VISIBLE }
        assertEquals(1, cloud.deviceSettings.config("SN1").getIntValue("antiflickerSwitch"))
        click(flicker, R.id.item_anti_flicker_rate)
        // The choice label is built from the same hz_value string, so it matches the dialog's
        // text.
        choose(flicker.getString(R.string.hz_value, 60))
        idleMainLooperUntil { desc(flicker, R.id.item_anti_flicker_rate) == flicker.getString(R.string.hz_value, 60) }
        assertEquals(60, cloud.deviceSettings.config("SN1").getIntValue("antiflicker"))

        click(advanced, R.id.setup_set)
        val setup = opened(advanced, SetupActivity::class.java)
        loaded(setup)
        tapSwitch(setup.findViewById(R.id.switch_flip))
        // The flip shows as a 180° rotation of the preview.
        idleMainLooperUntil { setup.findViewById<View>(R.id.iv_preview).rotation == 180f }
        assertEquals(1, cloud.deviceSettings.config("SN1").getIntValue("mirrorFlip"))

        click(advanced, R.id.rl_AV_linkage)
        val codec = opened(advanced, SwitchEncodeActivity::class.java)
        val h265 = codec.findViewById<com.ai.addxbase.view.CommonChooseItemView>(R.id.item_h265)
        assertFalse(h265.isChecked)
        click(h265)
        // Changing codec first asks a question, which is confirmed here.
        confirm()
        idleMainLooperUntil { h265.isChecked }
        assertEquals("h265", cloud.devices.get("SN1").getString("defaultCodec"))
        // The two codec choices exclude each other.
        assertFalse(codec.findViewById<com.ai.addxbase.view.CommonChooseItemView>(R.id.item_h264).isChecked)
    }

    @Test
    fun lightsSwitchNightVisionItsLevelAndTheRecordingLight() {
        // supportRecLamp gives the page the recording-light row used at the end.
        cloud.devices.get("SN1").put("supportRecLamp", true)
        val settings = openSettings("SN1")
        click(settings, R.id.light_settings)
        val lights = opened(settings, LightManageActivity::class.java)
        loaded(lights)
        val night = lights.findViewById<CommonSettingItemView>(R.id.switch_night_version)
        // Night vision starts on.
        idleMainLooperUntil { night.isSwitchCheck }

        click(lights, R.id.rl_night_version_duration)
        choose(lights.getString(R.string.high))
        // The high choice is stored as nightThresholdLevel 3.
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getIntValue("nightThresholdLevel") == 3 }
        // The spinner must be gone before the next change, so two changes never overlap.
        answered(lights, R.id.rl_night_version_duration)

        tapSwitch(night)
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getIntValue("needNightVision") == 0 }
        // The level row hides once night vision is off.
        idleMainLooperUntil { lights.findViewById<View>(R.id.rl_night_version_duration).visibility == View.GONE }
        answered(lights, R.id.switch_night_version)

        val lamp = lights.findViewById<CommonSettingItemView>(R.id.record_Indicate_light)
        assertTrue(lamp.isSwitchCheck)
        tapSwitch(lamp)
        // The lamp row's text shows close_led once the change is applied, and the service stores
        // recLamp 0.
        idleMainLooperUntil { lamp.descText == lights.getString(R.string.close_led) }
        assertEquals(0, cloud.deviceSettings.config("SN1").getIntValue("recLamp"))
    }

    @Test
    fun aRefusedChangePutsTheSwitchBack() {
        val settings = openSettings("SN1")
        click(settings, R.id.light_settings)
        val lights = opened(settings, LightManageActivity::class.java)
        loaded(lights)
        val night = lights.findViewById<CommonSettingItemView>(R.id.switch_night_version)
        idleMainLooperUntil { night.isSwitchCheck }
        // After this, the service answers the change with an error, which shows as the
        // network_error toast.
        cloud.devices.get("SN1").put("adminId", -1) // the device went to someone else meanwhile

        tapSwitch(night)
        idleMainLooperUntil { toast() == lights.getString(R.string.network_error) }
        // The switch is put back on, and the stored value is unchanged.
        assertTrue(night.isSwitchCheck)
        assertEquals(1, cloud.deviceSettings.config("SN1").getIntValue("needNightVision"))
    }

    @Test
    fun motionDetectionSetsSensitivityIntervalLengthAndResolution() {
        cloud.devices.get("SN1").apply {
            put("recResolution", "1280x720")
            // The supported-resolution list offers 1080p, picked at the end.
            put("deviceSupport", JSONObject().fluentPut("deviceSupportResolution", JSONArray().fluentAdd("1280x720").fluentAdd("1920x1080")))
        }
        // Gives SN1 a shooting interval of 10, so the interval switch and row exist.
        cloud.deviceSettings.addShootingInterval("SN1", 10)
        val settings = openSettings("SN1")
        click(settings, R.id.rl_motion_detection)
        val motion = opened(settings, MotionDetectionActivity::class.java)
        loaded(motion)
        // The starting sensitivity is shown as medium.
        idleMainLooperUntil { desc(motion, R.id.rl_detection_sensitivity) == motion.getString(R.string.medium) }
        idleMainLooperUntil { desc(motion, R.id.video_resolution_cloud) == motion.getString(R.string.ratio_720p) }

        // each change is answered on the page before the next one
        click(motion, R.id.rl_detection_sensitivity)
        choose(motion.getString(R.string.low))
        // The low choice is stored as motionSensitivity 3.
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getIntValue("motionSensitivity") == 3 }
        answered(motion, R.id.rl_detection_sensitivity)

        tapSwitch(motion.findViewById(R.id.switch_shooting_interval))
        idleMainLooperUntil { motion.findViewById<View>(R.id.shooting_interval).visibility == View.VISIBLE }
        // Switching the interval on sets cooldown.userEnable.
        assertTrue(cloud.deviceSettings.config("SN1").getJSONObject("cooldown").getBooleanValue("userEnable"))
        click(motion, R.id.shooting_interval)
        // The 60s label is stored as cooldown.value 60.
        choose("60s")
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getJSONObject("cooldown").getIntValue("value") == 60 }
        answered(motion, R.id.shooting_interval)

        click(motion, R.id.rl_record_duration)
        choose("15s")
        // The 15s choice is stored as videoSeconds 15.
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getIntValue("videoSeconds") == 15 }
        answered(motion, R.id.rl_record_duration)

        click(motion, R.id.video_resolution_cloud)
        choose(motion.getString(R.string.video_hb))
        idleMainLooperUntil { desc(motion, R.id.video_resolution_cloud) == motion.getString(R.string.video_hb) }
        // The video_hb choice is stored on the device record as 1920x1080.
        assertEquals("1920x1080", cloud.devices.get("SN1").getString("recResolution"))
    }

    @Test
    fun sleepModeAndAPlanCreatedEditedAndDeleted() {
        val settings = openSettings("SN1")
        click(settings, R.id.sleep_setting)
        // Sleep settings are shown as a fragment inside the settings activity.
        val page = shown(settings, SleepSettingMainFragment::class.java)
        val main = page.requireView()
        // the page's own load of the plan switch answered before the taps
        idleMainLooperUntil { ViewModelHelper.get(DeviceConfigViewModel::class.java, page).sleepPlanSwitchStatusLiveData.value?.first == RxViewModel.State.SUCCESS }
        tapSwitch(main.findViewById(R.id.sleep_state_switch))
        // Sleep mode is stored on the device record as dormancySwitch.
        idleMainLooperUntil { cloud.devices.get("SN1").getIntValue("dormancySwitch") == 1 }

        tapSwitch(main.findViewById(R.id.sleep_time_switch))
        // The plan switch is stored separately, in the device's settings.
        idleMainLooperUntil { cloud.deviceSettings.sleepPlanSwitch("SN1") }
        click(main.findViewById<View>(R.id.sleep_time_setting))
        val plans = shown(settings, SleepTimeSettingFragment::class.java).requireView()
        val grid = plans.findViewById<TimeChooseView>(R.id.time_choose_total)
        // The grid must be laid out before tapGrid reads its rectangle.
        idleMainLooperUntil { grid.width > 0 }

        // a free cell: Wednesday (column 2), 20:00-24:00; a plan needs a day and two different times
        tapGrid(grid, 2, 5)
        val days = plans.findViewById<LinearLayout>(R.id.day_group)
        // Tapping the cell already selected Wednesday; this tap deselects it, so saving is refused
        // with select_one_day. The next tap selects it again.
        click(days.getChildAt(2))
        click(plans.findViewById<View>(R.id.tv_save))
        assertEquals(settings.getString(R.string.select_one_day), toast())
        click(days.getChildAt(2))
        // An end of 20:00 equals the cell's start, so saving is refused with start_end_time_same.
        pickEnd(plans, 20, 0)
        click(plans.findViewById<View>(R.id.tv_save))
        assertEquals(settings.getString(R.string.start_end_time_same), toast())
        // An end of 00:00 is accepted and stored as endHour 24, as asserted below.
        pickEnd(plans, 0, 0)
        click(plans.findViewById<View>(R.id.tv_save))
        idleMainLooperUntil { cloud.deviceSettings.sleepPlans("SN1").size == 1 }
        val created = cloud.deviceSettings.sleepPlans("SN1")[0]
        assertEquals(listOf(2), created.getJSONArray("planDay").toJavaList(Int::class.java))
        assertEquals(20, created.getIntValue("startHour"))
        assertEquals(24, created.getIntValue("endHour"))

        // the plan: also on Thursday, ending at 22:30
        tapGrid(grid, 2, 5, onPlan = true)
        // The delete button shows once the tapped cell holds a plan.
        assertEquals(View.VISIBLE, plans.findViewById<View>(R.id.tv_delete).visibility)
        // Adds Thursday to the plan.
        click(days.getChildAt(3))
        pickEnd(plans, 22, 30)
        assertEquals("22:30", plans.findViewById<CommonSettingItemView>(R.id.item_end_time).descText)
        click(plans.findViewById<View>(R.id.tv_save))
        // The wait is on endMinute, the field this edit changes.
        idleMainLooperUntil { cloud.deviceSettings.sleepPlans("SN1")[0].getIntValue("endMinute") == 30 }
        val edited = cloud.deviceSettings.sleepPlans("SN1")[0]
        assertEquals(listOf(2, 3), edited.getJSONArray("planDay").toJavaList(Int::class.java))
        assertEquals(22, edited.getIntValue("endHour"))

        // The plan now also covers Thursday's 20:00 cell, so a tap there selects the same plan,
        // which is deleted.
        tapGrid(grid, 3, 5, onPlan = true)
        click(plans.findViewById<View>(R.id.tv_delete))
        idleMainLooperUntil { cloud.deviceSettings.sleepPlans("SN1").isEmpty() }
    }

    @Test
    fun cryDetectionSwitchesAndSetsItsLevel() {
        // Gives SN1 cry-detection settings, so the row is present.
        cloud.deviceSettings.addCryDetection("SN1")
        val settings = openSettings("SN1")
        click(settings, R.id.cry_detection)
        val cry = shown(settings, CryDetectionFragment::class.java).requireView()
        val switch = cry.findViewById<CommonSettingItemView>(R.id.cry_switch)
        val tabs = cry.findViewById<LinearLayout>(R.id.tab_root)
        // The loaded state selects the second level tab.
        idleMainLooperUntil { tabs.getChildAt(1).isSelected }
        assertFalse(switch.isSwitchCheck)

        tapSwitch(switch)
        idleMainLooperUntil { cloud.deviceSettings.config("SN1").getIntValue("cryDetect") == 1 }
        // Waits until the row's inner switch is visible again before reading its state.
        idleMainLooperUntil { findSwitch(switch)!!.visibility == View.VISIBLE }
        assertTrue(switch.isSwitchCheck)
        // The level tabs show only once detection is on.
        assertEquals(View.VISIBLE, cry.findViewById<View>(R.id.crying_root).visibility)

        click(tabs.getChildAt(2))
        idleMainLooperUntil { tabs.getChildAt(2).isSelected }
        // The third tab is stored as cryDetectLevel 3.
        assertEquals(3, cloud.deviceSettings.config("SN1").getIntValue("cryDetectLevel"))
    }

    @Test
    fun doorbellRemovalAlarmAndRingtone() {
        // A second device, DB1, also owned by Ann, with doorbell-alarm support.
        cloud.devices.add(ann, "DB1", "Door", 2).put("supportDoorBellAlarm", true)
        // Two ringtones; Chime is the second, at adapter position 1.
        cloud.deviceSettings.setRingtones("DB1", "Ding dong", "Chime")
        val settings = openSettings("DB1")
        click(settings, R.id.doorbell_remove_alarm)
        val alarm = shown(settings, DoorbellDismantleFragment::class.java).requireView()
        val switch = alarm.findViewById<CommonSettingItemView>(R.id.switch_alarm_doorbell)
        assertFalse(switch.isSwitchCheck)
        tapSwitch(switch)
        val tip = alarm.findViewById<TextView>(R.id.tv_tip_doorbell)
        idleMainLooperUntil { tip.text == settings.getString(R.string.setting_db_remove_on) }
        assertTrue(cloud.deviceSettings.removalAlarm("DB1"))
        settings.onBackPressed() // back to the settings page, which the alarm page covered
        // Waits until the alarm page's view is detached before tapping on the settings page.
        idleMainLooperUntil { !alarm.isAttachedToWindow }

        click(settings, R.id.voice_settings)
        val voice = opened(settings, DeviceVoiceSettingActivity::class.java)
        loaded(voice)
        click(voice, R.id.item_doorbell_ring)
        // The ringtone list is a fragment inside the voice page, found by class-name tag.
        idleMainLooperUntil { voice.supportFragmentManager.findFragmentByTag(DoorbellRingKeyFragment::class.java.name)?.view != null }
        val tones = voice.supportFragmentManager.findFragmentByTag(DoorbellRingKeyFragment::class.java.name)!!
            .requireView().findViewById<RecyclerView>(R.id.ll_device_ringkey)
        idleMainLooperUntil { tones.findViewHolderForAdapterPosition(1) != null }
        val chime = tones.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Chime", chime.findViewById<TextView>(R.id.tv_name).text.toString())
        click(chime)
        // Chime at adapter position 1 becomes key 2, both on the page and in the service.
        idleMainLooperUntil { voice.key == 2 }
        assertEquals(2, cloud.deviceSettings.ringKey("DB1"))
    }

    @Test
    fun aForcedFirmwareUpdateComesFirstAndWalksToTheNewVersion() {
        // A forced update to 1.1.0 is offered for SN1.
        cloud.deviceSettings.offerFirmware("SN1", "1.1.0", true)
        val settings = openSettings("SN1")
        click(settings, R.id.light_settings)
        // The light settings tap starts no activity: a question comes first, and confirming it
        // opens the firmware page.
        assertNull(shadowOf(settings).nextStartedActivity)
        confirm()
        val firmware = opened(settings, DeviceVersionInfoActivity::class.java)
        val state = firmware.findViewById<TextView>(R.id.tv_ota_state)
        assertEquals(firmware.getString(R.string.new_firmware_available), state.text.toString())
        // the page offers the update at once
        confirm()
        idleMainLooperUntil { state.text == firmware.getString(R.string.fireware_is_updating) }
        // FIRMWARE_UPDATING is a bit of firmwareStatus, so it is tested with and.
        assertTrue(cloud.devices.get("SN1").getIntValue("firmwareStatus") and DeviceBean.FIRMWARE_UPDATING != 0)
        // the page asks every 3 s; the device downloads, installs and is done
        idleMainLooperUntil {
            // Each check advances the looper 3 s, enough for the page's next poll to run.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            state.text == firmware.getString(R.string.firmware_is_latest)
        }
        assertEquals("1.1.0", desc(firmware, R.id.item_firmware_version))
        assertEquals(firmware.getString(R.string.update_firmware_success), toast())
        assertEquals("1.1.0", cloud.devices.get("SN1").getString("firmwareId"))
        // Once done, firmwareStatus is back to 0.
        assertEquals(0, cloud.devices.get("SN1").getIntValue("firmwareStatus"))
    }

    @Test
    fun unbindingTakesTheDeviceOffTheList() {
        val settings = openSettings("SN1")
        val remove = settings.findViewById<TextView>(R.id.tv_unbind_device)
        // The owner's button reads remove_device.
        assertEquals(settings.getString(R.string.remove_device), remove.text.toString())
        click(remove)
        confirm()
        idleMainLooperUntil { settings.isFinishing }
        // For the owner, removal deletes the device from the service, not only from the list.
        assertNull(cloud.devices.get("SN1"))
        assertTrue(listed().isEmpty())
    }

    @Test
    fun aSharedUserOnlyDropsTheDeviceForHimself() {
        val bob = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        // Shares SN1 with Bob, then the session switches to him.
        cloud.devices.share("SN1", bob)
        login("bob@example.com")
        val settings = openSettings("SN1")
        // The shared user sees neither motion detection nor advanced settings.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rl_motion_detection).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.high_settings).visibility)
        val remove = settings.findViewById<TextView>(R.id.tv_unbind_device)
        assertEquals(settings.getString(R.string.remove_shared_device), remove.text.toString())

        click(remove)
        confirm()
        idleMainLooperUntil { settings.isFinishing }
        assertTrue(listed().isEmpty())
        // The device still exists, with Ann as admin.
        assertEquals(ann.id, cloud.devices.get("SN1").getIntValue("adminId"))
    }

    @Test
    fun aSleepingDeviceShowsSleepItemsAndIsWokenForTheTimeZone() {
        // SN1 starts asleep.
        cloud.devices.get("SN1").put("dormancySwitch", 1)
        val settings = openSettings("SN1")
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.sleep_setting).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rl_motion_detection).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.light_settings).visibility)

        click(settings, R.id.top_icon_container)
        val info = opened(settings, DeviceBaseInfoActivity::class.java)
        click(info, R.id.time_zone)
        // The time-zone tap asks to wake the device first instead of opening the zone list.
        assertNull(shadowOf(info).nextStartedActivity)
        confirm()
        // Confirming clears dormancySwitch in the service; the page's own device must also reflect
        // it before the list opens.
        idleMainLooperUntil { cloud.devices.get("SN1").getIntValue("dormancySwitch") == 0 }
        idleMainLooperUntil { !info.getDevice().isDeviceSleep }
        click(info, R.id.time_zone)
        opened(info, SelectTimeZoneActivity::class.java)
    }

    @Test
    fun aHotspotCameraIsSetAndRemovedOverItsOwnSocket() {
        // HotspotCamera serves device AP1 with this user serial and password.
        val camera = HotspotCamera.start("AP1", "U-AP1", "Pass1234")
        try {
            // the camera was added over its hotspot before, and the phone is on that hotspot now
            APDeviceManager.INSTANCE.addLocalApDevice(DeviceBean().apply {
                serialNumber = "AP1"; userSn = "U-AP1"; deviceName = "Garage"
                apDeviceSSID = "CAM-AP1"; apDeviceSSIDPassword = "Pass1234"
            })
            // The shadowed WifiManager reports the camera's SSID, matching the stored device.
            val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
            wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("CAM-AP1") })
            val ip = camera.gateway().address
            wifi.setDhcpInfo(DhcpInfo().apply { gateway = ip.indices.sumOf { (ip[it].toInt() and 0xff) shl (8 * it) } })
            // logged in as the hotspot list's connect does
            var loggedIn = false
            // The activity is only built, not set up, and serves as the context for the login.
            ApLoginManager.INSTANCE.scanAndConnectWifiToLogin(Robolectric.buildActivity(Activity::class.java).get(),
                "AP1", "U-AP1", "CAM-AP1", "Pass1234", object : ApLoginManager.Callback() {
                    override fun onLoginSuccess() {
                        loggedIn = true
                    }
                })
            idleMainLooperUntil { loggedIn }

            // The settings page is opened with the locally stored hotspot device, not one fetched
            // from the service.
            val settings = openSettings(APDeviceManager.INSTANCE.getLocalApDeviceInfo("U-AP1"))
            assertEquals("Garage", settings.findViewById<TextView>(R.id.camera_name).text.toString())
            click(settings, R.id.light_settings)
            val lights = opened(settings, LightManageActivity::class.java)
            loaded(lights)
            val night = lights.findViewById<CommonSettingItemView>(R.id.switch_night_version)
            idleMainLooperUntil { night.isSwitchCheck }
            tapSwitch(night)
            // The change reaches the camera's own settings.
            idleMainLooperUntil { camera.settings().getIntValue("needNightVision") == 0 }
            answered(lights, R.id.switch_night_version)
            assertFalse(night.isSwitchCheck)

            click(settings, R.id.tv_unbind_device)
            confirm()
            // Unbinding reaches the camera too, and the page closes.
            idleMainLooperUntil { settings.isFinishing && camera.unbound() }
            assertNull(APDeviceManager.INSTANCE.getLocalApDeviceInfo("U-AP1"))
        } finally {
            // In finally, so a failed assertion still disconnects the hotspot, resets the local
            // list's sync state and stops the camera.
            ApLoginManager.INSTANCE.disconnectCurrentAp()
            APDeviceManager.INSTANCE.setApDeviceSynced(APDeviceManager.INSTANCE.localAPDeviceList)
            camera.shutdown()
        }
    }

    @Test
    fun vipSettingsStayHiddenForAUserWithoutVip() {
        val settings = openSettings("SN1")
        // Ann has no vip plan here, so only the first row shows.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.rl_motion_detection).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rl_notification_setting).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rl_activity_zones).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.rl_ai_analysis).visibility)
    }

    @Test
    fun aVipUserOpensTheDevicesActivityZonesFromTheHomeScreen() {
        cloud.vip.plan(ann).paidUntil = 1_900_000_000L // billing stays unpaid: only the test marks the plan paid
        // The one zone that the zone list is expected to show.
        cloud.deviceSettings.addZone("SN1", "Driveway")
        SharePreManager.getInstance(app).setShowGuide(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // HomeActivity is built from the intent the splash page started.
        val homeScreen = Robolectric.buildActivity(HomeActivity::class.java, started(splash, HomeActivity::class.java)).setup()
        val home = homeScreen.get()
        try {
            // the app learns the plan where Mine shows it, then the device row's settings button opens the page
            fun tab(i: Int) = home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container).getChildAt(i)
                .findViewById<View>(com.ai.addx.theme2.R.id.mian_text).tap()
            // Tab 2 loads the user info that carries the plan; the wait holds until PayViewModel
            // sees vip, then tab 0 returns to the device list.
            tab(2)
            idleMainLooperUntil { PayViewModel.sUserInfo.value?.vip == true }
            tab(0)
            // The device rows live in CameraFragment's list.
            val rows = home.supportFragmentManager.fragments.first { it is CameraFragment }.requireView()
                .findViewById<com.ai.guard.vicohome.weiget.view.CustomerRecycleView>(R.id.recycle_view_device).refreshableView
            // The settings button of the first row that has one; it is null while the list is
            // still empty.
            fun setting() = (0 until rows.childCount).firstNotNullOfOrNull { rows.getChildAt(it).findViewById<View>(R.id.item_setting) }
            idleMainLooperUntil { setting() != null }
            setting()!!.tap()
            // The tapped button starts DeviceSettingActivity, which loaded builds and waits on.
            val settings = loaded(started(home, DeviceSettingActivity::class.java))

            click(settings, R.id.rl_activity_zones)
            val zones = opened(settings, ZoneActivity::class.java)
            val list = zones.findViewById<RecyclerView>(R.id.rv_zones)
            idleMainLooperUntil { list.findViewHolderForAdapterPosition(0) != null }
            // Exactly one zone, the one added above.
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals("Driveway", list.findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<TextView>(R.id.tv_name).text.toString())
            assertEquals(View.GONE, zones.findViewById<View>(R.id.tv_empty).visibility)
        } finally {
            homeScreen.pause().stop().destroy() // its listeners would answer the next tests' screens
            // Also releases every player that AddxPlayerManager holds.
            AddxPlayerManager.getInstance().releaseAll()
        }
    }
}
