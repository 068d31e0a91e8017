/*
 * Exercises a doorbell ring for BELL0001: the local ring sound played through DoorbellHelper, the
 * ring screen it opens, and answering, declining, timing out or a call arriving through the
 * platform telecom service. Every ring goes through ring(), which checks that exactly one sound
 * started and waits until the screen's video view has its data source. Tests find buttons by their
 * icon resource and read state from the helper's private player and from the test cloud's live
 * records.
 */
package com.ai.guard.vicohome.modules

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellConnectionService
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorBellMonitor
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.ai.testsupport.idleMainLooperUntil
import com.blankj.rxbus.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.ai.testsupport.tap
import com.ai.testsupport.labelOf
import com.ai.testsupport.wordOf

@RunWith(RobolectricTestRunner::class)
class DoorbellJobsTest : SignedInHome() {
    private val sn = "BELL0001"
    private val rings = mutableListOf<DataSource>()

    @Before
    fun addDoorbell() {
        cloud.devices.add(ann, sn, "Porch", 2)
        // Each source the shadow player opens is recorded in rings and reported as 2000 ms long,
        // so ring() can count the ring sounds that were started.
        ShadowMediaPlayer.setMediaInfoProvider { rings += it; ShadowMediaPlayer.MediaInfo(2_000, 0) }
    }

    @After
    fun silence() {
        // DoorbellHelper.INSTANCE and the player manager are process-wide, so a ringing player or
        // a held stream would otherwise carry into the next test.
        RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
        AddxPlayerManager.getInstance().releaseAll()
    }

    /** The ring's own player (the helper keeps it to itself). */
    private fun ringing(): Boolean {
        val field = DoorbellHelper::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }
        // The helper doesn't expose its player, so it is read by reflection; a null player counts
        // as not ringing.
        return (field.get(DoorbellHelper.INSTANCE) as MediaPlayer?)?.isPlaying == true
    }

    /** The shown image views under root whose image is res. */
    private fun icons(root: View, res: Int): List<ImageView> {
        val found = mutableListOf<ImageView>()
        // Matches on the resource the drawable was loaded from, and skips views that aren't shown
        // so hidden copies of the same icon aren't picked.
        if (root is ImageView && root.isShown && root.drawable != null && shadowOf(root.drawable).createdFromResId == res) found += root
        if (root is ViewGroup) for (i in 0 until root.childCount) found += icons(root.getChildAt(i), res)
        return found
    }

    /** A ring, and the ring screen it opens (not answered yet). */
    private fun ring(): Pair<ActivityController<ShowDoorbellPushLiveActivity>, DoorbellPushLiveAddxVideoView> {
        DoorbellHelper.INSTANCE.playLocalDoorBell(sn)
        assertTrue(ringing())
        assertEquals(1, rings.size)
        val intent = DoorbellHelper.getJumpDoorbellIntent(app, sn, false, false, false, false)
        // Robolectric records started activities without launching them, so the ring screen is
        // built by hand from the same intent.
        val screen = Robolectric.buildActivity(ShowDoorbellPushLiveActivity::class.java, intent).setup()
        val view = screen.get().findViewById<DoorbellPushLiveAddxVideoView>(com.ai.guard.vicohome.R.id.doorbell_videoview)
        idleMainLooperUntil { view.dataSourceBean != null }
        return screen to view
    }

    @Test
    fun answeringPlaysTheDoorbellAndTalks() {
        val (screen, view) = ring()
        assertEquals(app.getString(R.string.calling_accept_bt), wordOf(icons(view, R.mipmap.doorbell_accept)[0]))
        labelOf(icons(view, R.mipmap.doorbell_accept)[0])!!.tap() // the word takes the button's tap
        assertFalse(ringing())
        idleMainLooperUntil { view.isPlaying }
        assertTrue(cloud.live.camera(sn).isStreaming)

        val talk = icons(view, android.R.drawable.ic_btn_speak_now)[0]
        assertEquals(View.VISIBLE, talk.visibility)
        talk.tap()
        assertEquals(R.drawable.bg_circle_fill_themecolor, shadowOf(talk.background).createdFromResId)

        // Once the call is answered, the last shown shutdown icon ends the call, which closes the
        // screen and lets the camera's stream stop.
        assertEquals(app.getString(R.string.End), wordOf(icons(view, R.mipmap.doorbell_shutdown).last()))
        icons(view, R.mipmap.doorbell_shutdown).last().tap()
        assertTrue(screen.get().isFinishing)
        idleMainLooperUntil { !cloud.live.camera(sn).isStreaming }
    }

    @Test
    fun rejectingStopsTheRingAndClosesTheScreen() {
        val (screen, view) = ring()
        assertEquals(app.getString(R.string.calling_decline_bt), wordOf(icons(view, R.mipmap.doorbell_shutdown)[0]))
        icons(view, R.mipmap.doorbell_shutdown)[0].tap()
        assertFalse(ringing())
        assertTrue(screen.get().isFinishing)
        // Declining before an answer must leave the camera with no signalling connection.
        assertEquals(0, cloud.live.signalConnections(sn))
    }

    @Test
    fun anUnansweredRingStopsAfter15Seconds() {
        val started = System.currentTimeMillis()
        val (screen, _) = ring()
        // The screen must close by itself on the wall clock, so the loop idles the main looper
        // with a 20-second cap; the 15-second check below rules out an early close.
        val deadline = started + 20_000
        while (!screen.get().isFinishing && System.currentTimeMillis() < deadline) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue(screen.get().isFinishing)
        assertTrue(System.currentTimeMillis() - started >= 15_000)
        assertFalse(ringing())
    }

    @Test
    fun anIncomingCallThroughTelecomOpensTheRingScreen() {
        val service = app.packageManager.resolveService(
            Intent("android.telecom.ConnectionService").setPackage(app.packageName), 0)
        // The manifest must route this package's ConnectionService action to
        // DoorBellConnectionService, or telecom could not deliver the call.
        assertEquals(DoorBellConnectionService::class.java.name, service.serviceInfo.name)

        val telecom = shadowOf(app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
        val monitor = DoorBellMonitor()
        monitor.registerPhoneAccount()
        assertTrue(monitor.isRegisterPhoneAccount())
        assertEquals("com.android.server.telecom.settings.EnableAccountPreferenceActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
        monitor.addNewIncomingCall(sn)
        // The shadow telecom holds the added call until it is allowed; showing its incoming-call
        // UI opens the ring screen with the serial in DEVICE_SERIAL_NO.
        telecom.allowIncomingCall(telecom.onlyIncomingCall)!!.onShowIncomingCallUi()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(ShowDoorbellPushLiveActivity::class.java.name, open.component!!.className)
        assertEquals(sn, open.getStringExtra("DEVICE_SERIAL_NO"))
    }
}
