package com.ai.guard.vicohome.modules.home

import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cloud.HotspotCamera
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.bluetooth.ApLoginManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ToConnectDeviceApGuideActivity
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.R
import com.base.resmodule.view.MyToolBar
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.clickText
import com.ai.guard.vicohome.modules.runClockUntil
import com.ai.guard.vicohome.modules.toasted
import com.ai.guard.vicohome.modules.viewsOf
import com.ai.guard.vicohome.modules.library.LibraryFragment
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.testsupport.idleMainLooperUntil
import com.blankj.rxbus.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.TimeUnit
import com.ai.testsupport.dialogWith
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import androidx.lifecycle.ViewModelProvider
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.testsupport.answered
import com.belvovia.common.utils.ViewModelHelper
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.testsupport.tap
import com.ai.testsupport.labelOf
import com.ai.testsupport.wordOf
import com.ai.testsupport.assertReachable

@RunWith(RobolectricTestRunner::class)
class DeviceTabJobsTest : SignedInHome() {
    private lateinit var home: HomeActivity

    private fun open(): HomeActivity = openHome().get().also { home = it }

    private fun list(): CustomerRecycleView = home.supportFragmentManager.fragments.first { it is CameraFragment }
        .requireView().findViewById(R.id.recycle_view_device)

    private fun shown(): List<DeviceBean> = (list().refreshableView.adapter as DeviceAdapter).data.map { it.data as DeviceBean }

    private fun names() = shown().map { it.deviceName }

    @After
    fun releasePlayers() {
        AddxPlayerManager.getInstance().releaseAll()
    }

    @Test
    fun devicesAreGroupedByLocationAndPickedFromTheTitlePopup() {
        val room = cloud.locations.add(ann, "Living room")
        val garden = cloud.locations.add(ann, "Garden")
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        cloud.devices.place("CAM1", room)
        cloud.devices.add(ann, "CAM2", "Gate", 1)
        cloud.devices.place("CAM2", garden)
        val bob = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        cloud.devices.add(bob, "CAM3", "Bob's porch", 1)
        cloud.devices.share("CAM3", ann)
        open()
        idleMainLooperUntil { names() == listOf("Sofa", "Gate", "Bob's porch") }
        val title = home.findViewById<TextView>(R.id.tv_all_camera)
        assertEquals(home.getString(R.string.all_device), title.text.toString())

        title.tap()
        ShadowLooper.idleMainLooper()
        val popup = shadowOf(app).latestPopupWindow
        clickText(popup.contentView, "Living room")
        assertFalse(popup.isShowing)
        assertEquals(listOf("Sofa"), names())
        assertEquals("Living room", title.text.toString())

        title.tap()
        ShadowLooper.idleMainLooper()
        clickText(popup.contentView, home.getString(R.string.shared_devices))
        assertEquals(listOf("Bob's porch"), names())
    }

    @Test
    fun theModeButtonSwitchesBetweenOneColumnAndTheSplitGrid() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        cloud.devices.add(ann, "CAM2", "Gate", 1)
        open()
        idleMainLooperUntil { names().size == 2 }
        val mode = home.findViewById<View>(R.id.iv_change_mode)
        assertEquals(home.getString(R.string.change_layout), wordOf(mode))
        mode.tap()
        assertTrue(list().refreshableView.layoutManager is StaggeredGridLayoutManager)
        assertEquals(listOf(3, 3), (list().refreshableView.adapter as DeviceAdapter).data.map { it.itemType })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        mode.tap()
        assertTrue(list().refreshableView.layoutManager is LinearLayoutManager)
        idleMainLooperUntil { (list().refreshableView.adapter as DeviceAdapter).data.map { it.itemType } == listOf(1, 1) }
    }

    @Test
    fun eachCameraGetsItsLastEventPicture() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        val picture = cloud.devices.eventPicture("CAM1", 1_700_000_000L)
        open()
        idleMainLooperUntil { shown().firstOrNull()?.thumbImgUrl == picture }
        assertEquals(1_700_000_000L, shown()[0].thumbImgTime)
    }

    @Test
    fun withoutCamerasTheEmptyPageOffersToAddOneAndWithoutTheServiceTheNoNetworkPage() {
        open()
        idleMainLooperUntil { home.findViewById<View>(R.id.iv_not_disturb).visibility == View.INVISIBLE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rl_empty_container).visibility)
        home.findViewById<View>(R.id.add_camera).tap()
        started(home, BlankFinishActivity::class.java)

        cloud.shutdown()
        list().setRefreshing(true)
        val tips = home.findViewById<TextView>(R.id.tv_error_tips)
        idleMainLooperUntil { tips.text.toString() == home.getString(R.string.error_no_net) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_error_container).visibility)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.rl_empty_container).visibility)
    }

    @Test
    fun aFailedLoadShowsTheFailedPageWhoseRetryLoadsTheCameras() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        cloud.locations.failNextList()
        open()
        val tips = home.findViewById<TextView>(R.id.tv_error_tips)
        idleMainLooperUntil { tips.text.toString() == home.getString(R.string.failed_information) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_error_container).visibility)
        home.findViewById<View>(R.id.ll_error_retry).tap()
        idleMainLooperUntil { names() == listOf("Sofa") }
    }

    @Test
    fun pullToRefreshShowsNewCamerasAndKeepsTheListWhenTheServiceIsGone() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        open()
        idleMainLooperUntil { names() == listOf("Sofa") && !list().isRefreshing }
        cloud.devices.add(ann, "CAM2", "Gate", 1)
        list().setRefreshing(true)
        idleMainLooperUntil { names() == listOf("Sofa", "Gate") }
        assertFalse(list().isRefreshing)

        cloud.shutdown()
        list().setRefreshing(true)
        idleMainLooperUntil { toasted(home.getString(R.string.phone_no_net)) }
        assertEquals(listOf("Sofa", "Gate"), names())
    }

    @Test
    fun aRowOpensItsCamerasSettingsAndItsRecordingsInTheLibrary() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        open()
        idleMainLooperUntil { list().refreshableView.getChildAt(0)?.findViewById<View>(R.id.item_setting) != null }
        val row = list().refreshableView.getChildAt(0)
        row.findViewById<View>(R.id.item_setting).tap()
        val settings = started(home, DeviceSettingActivity::class.java)
        assertEquals("CAM1", (settings.getSerializableExtra("DEVICE_BEAN") as DeviceBean).serialNumber)
        row.findViewById<View>(R.id.item_replay).tap()
        ShadowLooper.idleMainLooper()
        assertTrue(home.getCurrentFragment() is LibraryFragment)
    }

    @Test
    fun doNotDisturbForAnHourCountsDownAndCanBeEnded() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1)
        open()
        idleMainLooperUntil { names().isNotEmpty() }
        // the tab asks for the do-not-disturb state again once it lists cameras: that answer is in before the bell
        val tab = home.supportFragmentManager.fragments.first { it is CameraFragment }
        idleMainLooperUntil { answered(ViewModelHelper.get(NotDisturbViewModel::class.java, tab)) }
        home.findViewById<View>(R.id.iv_not_disturb).tap()
        clickText(shownDialog(home.getString(R.string.h1)).window!!.decorView, home.getString(R.string.h1))
        val counter = home.findViewById<View>(R.id.ll_no_disturb_counter)
        runClockUntil { counter.visibility == View.VISIBLE && counter.isEnabled }
        val left = cloud.devices.notDisturbEnd(ann) - System.currentTimeMillis() / 1000
        assertTrue(left in 3590..3600)
        assertTrue(home.findViewById<TextView>(R.id.tv_no_disturb_time).text.matches(Regex("0[01]:\\d\\d:\\d\\d")))

        counter.tap()
        clickText(shownDialog(home.getString(R.string.End)).window!!.decorView, home.getString(R.string.End))
        // the counter's exit runs to its end (its last step follows the Lottie animation): the counter is gone
        runClockUntil { cloud.devices.notDisturbEnd(ann) == 0L && counter.visibility == View.GONE }
    }

    @Test
    fun aSleepingCameraIsWokenUp() {
        cloud.devices.add(ann, "CAM1", "Sofa", 1).put("dormancySwitch", 1)
        open()
        idleMainLooperUntil { names().size == 1 }
        RxBus.getDefault().post("CAM1", "EVENT_WAKE_UP_SLEEP_DEVICE")
        idleMainLooperUntil { toasted(home.getString(R.string.setup_success)) }
        assertEquals(0, cloud.devices.get("CAM1").getIntValue("dormancySwitch"))

    }

    @Test
    fun aSavedHotspotCameraIsOfferedWhenThePhoneJoinsItsHotspotAndConnectedFromTheList() {
        cloud.devices.addApDevice(ann, "USN1", "APCAM1", "Shed", "CAM-Shed", "pass1234")
        val camera = HotspotCamera.start("APCAM1", "USN1", "pass1234")
        try {
            joinHotspotAndConnect(camera)
        } finally {
            ApLoginManager.INSTANCE.disconnectCurrentAp()
            camera.shutdown()
        }
    }

    private fun joinHotspotAndConnect(camera: HotspotCamera) {
        open()
        val row = home.findViewById<View>(R.id.cv_ap_device_list)
        idleMainLooperUntil { row.visibility == View.VISIBLE }
        row.tap()
        started(home, ApDeviceListActivity::class.java)

        // the phone leaves its network and joins the camera's hotspot
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("CAM-Shed") })
        val ip = camera.gateway().address
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = ip.indices.sumOf { (ip[it].toInt() and 0xff) shl (8 * it) } })
        val net = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        net.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val prompt = dialogWith(R.id.tv_connected_todevice)
        // the device tab reloads its hotspot cameras on the reconnect: its answers are in before the list opens
        idleMainLooperUntil { answered(ViewModelProvider(home).get(CameraViewModel::class.java)) }
        assertEquals(home.getString(R.string.home_hotspot_connect, "Shed"),
            prompt.findViewById<TextView>(R.id.tv_connected_todevice).text.toString())
        clickText(prompt.window!!.decorView, home.getString(R.string.ok))
        val toList = started(home, ApDeviceListActivity::class.java)

        val hotspots = Robolectric.buildActivity(ApDeviceListActivity::class.java, toList).setup().get()
        val rows = hotspots.findViewById<CustomerRecycleView>(R.id.recycle_view_device).refreshableView
        idleMainLooperUntil { (rows.adapter as DeviceAdapter).data.map { (it.data as DeviceBean).deviceName } == listOf("Shed") }

        // the row's start logs in over the camera's socket and takes the camera's report
        val player = (rows.adapter as DeviceAdapter).getVideoView("APCAM1")
        viewsOf(player, ImageView::class.java).first { it.parent === player && it.hasOnClickListeners() }
            .apply { assertEquals(View.VISIBLE, visibility) }.tap()
        fun shed() = (rows.adapter as DeviceAdapter).data[0].data as DeviceBean
        idleMainLooperUntil { LocalWebSocketClient.INSTANCE.isLogined("USN1") && shed().firmwareId == "1.0.0" }
        assertTrue(shed().isDeviceOnLine)
    }

    @Test
    fun startingAHotspotCameraAwayFromItsHotspotOpensTheGuideToJoinItInTheWifiSettings() {
        cloud.devices.addApDevice(ann, "USN1", "APCAM1", "Shed", "CAM-Shed", "pass1234")
        cloud.devices.addApDevice(ann, "USN2", "APCAM2", "Garage", "CAM-Garage", "pass5678")
        val hotspots = Robolectric.buildActivity(ApDeviceListActivity::class.java).setup().get()
        val rows = hotspots.findViewById<CustomerRecycleView>(R.id.recycle_view_device).refreshableView
        idleMainLooperUntil { (rows.adapter as DeviceAdapter).getVideoView("APCAM1") != null }
        fun start(sn: String) = (rows.adapter as DeviceAdapter).getVideoView(sn).let { player ->
            viewsOf(player, ImageView::class.java).first { it.parent === player && it.hasOnClickListeners() }.tap()
        }
        start("APCAM1")

        // the phone stays on its own Wi-Fi: the join gives up after 30 s and the list opens the guide
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertEquals(null, shadowOf(hotspots).peekNextStartedActivity())
        runClockUntil { shadowOf(hotspots).peekNextStartedActivity() != null }
        val toGuide = shadowOf(hotspots).nextStartedActivity
        assertEquals(ToConnectDeviceApGuideActivity::class.java.name, toGuide.component!!.className)
        assertEquals("USN1", toGuide.getStringExtra("USERSN"))

        // the second camera's start leads to the guide of that camera and its hotspot
        idleMainLooperUntil { (rows.adapter as DeviceAdapter).getVideoView("APCAM2") != null }
        start("APCAM2")
        runClockUntil { shadowOf(hotspots).peekNextStartedActivity() != null }
        val toSecond = shadowOf(hotspots).nextStartedActivity
        assertEquals(listOf("USN2", "CAM-Garage"), listOf(toSecond.getStringExtra("USERSN"), toSecond.getStringExtra("WIFI_SSID")))

        val guide = Robolectric.buildActivity(ToConnectDeviceApGuideActivity::class.java, toGuide).setup().get()
        assertEquals("CAM-Shed", guide.findViewById<TextView>(R.id.ssid_name).text.toString())
        assertTrue(guide.findViewById<TextView>(R.id.tv_setwifi).text.contains("CAM-Shed"))
        guide.findViewById<View>(R.id.tv_btn_changewifi).tap()
        val settings = shadowOf(guide).nextStartedActivityForResult
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.action)
        assertEquals(1000, settings.requestCode)
        val bar = guide.findViewById<MyToolBar>(R.id.my_tool_bar)
        val back = labelOf(bar.leftImageView)!!
        assertReachable(back)
        val (backBox, titleBox) = listOf(back, bar.titleTextView).map { Rect().also { box -> it.getGlobalVisibleRect(box) } }
        assertFalse("the centred title $titleBox runs into \"Back\" $backBox", Rect.intersects(backBox, titleBox))
        back.tap() // the word takes the arrow's tap
        assertTrue(guide.isFinishing)
    }
}
