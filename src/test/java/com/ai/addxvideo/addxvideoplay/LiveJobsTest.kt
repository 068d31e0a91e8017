/*
 * Robolectric tests for LiveAddxVideoView on the home screen. Before each test a camera is added
 * with light, alarm and rocker support. A test finds the view, starts playing, and checks both the
 * view's state and the camera state that `cloud.live` records. Views are found by searching the
 * tree recursively, and icons by the drawable resource Robolectric saw them created from. Player
 * callbacks become "ok" or "error N" strings by waiting on the main looper. After each test every
 * player is released so the next test starts without one.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.a4x.player.A4xCommonEntity
import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.testsupport.idleMainLooperUntil
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import com.ai.testsupport.dialogWith
import com.ai.testsupport.tap
import com.ai.testsupport.longTap
import com.ai.testsupport.labelOf
import com.ai.testsupport.wordOf

@RunWith(RobolectricTestRunner::class)
class LiveJobsTest : SignedInHome() {
    private val sn = "CAM0001"
    /**
     * The device JSON is kept so tests can change its flags, such as "online", after the camera
     * was added.
     */
    private lateinit var device: JSONObject
    /**
     * A getter, so each use looks the camera up again by serial.
     */
    private val camera get() = cloud.live.camera(sn)

    @Before
    fun addCamera() {
        device = cloud.devices.add(ann, sn, "Garden", 1)
        // The three support flags make the full-screen menu offer the preset, alarm and
        // white-light entries that later tests tap.
        device["supportLight"] = true
        device["supportAlarm"] = true
        device["supportRocker"] = true
    }

    @After
    fun releasePlayers() {
        AddxPlayerManager.getInstance().releaseAll()
    }

    /**
     * Pre-order depth-first search returning the first view of `type` that passes `test`, or null
     * when none does.
     */
    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && test(type.cast(root))) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /**
     * Matches by the resource the ImageView's drawable was created from; the !! fails the test
     * when no such icon is shown.
     */
    private fun icon(root: View, res: Int) = find(root, ImageView::class.java) {
        it.drawable != null && shadowOf(it.drawable).createdFromResId == res
    }!!

    /** The app's toasts show their text in a view of their own. */
    private fun toast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Returns null when no TextView has the text; callers either assert with !! or wait for null.
     */
    private fun text(root: View, text: String) = find(root, TextView::class.java) { it.text.toString() == text }

    /** Runs a player command and waits for its answer: "ok" or the error code. */
    private fun command(send: (A4xCommonEntity.IPlayerCallback) -> Unit): String {
        val answer = AtomicReference<String>()
        send(object : A4xCommonEntity.IPlayerCallback {
            override fun onComplete(data: Any?) = answer.set("ok")
            override fun onError(errorCode: Int, errorMsg: String?) = answer.set("error $errorCode")
        })
        idleMainLooperUntil { answer.get() != null }
        return answer.get()
    }

    private fun deviceTab(): LiveAddxVideoView {
        val home = openHome().get()
        var view: LiveAddxVideoView? = null
        // The live view is attached only after home finishes loading, so this keeps searching the
        // window's decor view until it appears.
        idleMainLooperUntil { view = find(home.window.decorView, LiveAddxVideoView::class.java); view != null }
        return view!!
    }

    private fun playing(): LiveAddxVideoView {
        val view = deviceTab()
        // The start button begins playback; the helper waits until the view reports playing.
        view.mStartBtn.tap()
        idleMainLooperUntil { view.isPlaying }
        return view
    }

    /** Full screen, then the settings button: the menu's content. */
    private fun openMenu(view: LiveAddxVideoView): View {
        view.fullScreenBtn.tap()
        // The settings icon appears in full screen and opens a popup; latestPopupWindow is that
        // popup.
        icon(view, R.mipmap.setting_white).tap()
        val menu = shadowOf(app).latestPopupWindow
        assertTrue(menu.isShowing)
        val grid = menu.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycle_view_menu)
        // The popup's RecyclerView lays out only after idling, so this waits until every adapter
        // item has a child view.
        idleMainLooperUntil { grid.childCount > 0 && grid.childCount == grid.adapter!!.itemCount } // the popup's window laid it out
        return menu.contentView
    }

    private fun menuItem(menu: View, label: Int): View {
        val text = text(menu, app.getString(label))!!
        var item: View = text
        // Climbs from the label to the RecyclerView's direct child, the item view that takes the
        // menu tap.
        while (item.parent !is androidx.recyclerview.widget.RecyclerView) item = item.parent as View
        return item
    }

    @Test
    fun liveViewReachesPlayingAndStops() {
        val view = playing()
        assertTrue(camera.isStreaming)
        // Reads the recorded requests in order until one ends with liveWebsocketConnected, then
        // checks its full report path.
        val report = generateSequence { cloud.takeRequest().path }.first { it.endsWith("liveWebsocketConnected") }
        assertTrue(report, report.endsWith("/report/live/liveWebsocketConnected"))
        view.stopPlay()
        idleMainLooperUntil { !camera.isStreaming }
        assertEquals(MediaPlayState.STOPPED, view.mCurrentState)
        assertEquals(View.VISIBLE, view.mStartBtn.visibility)
    }

    @Test
    fun resolutionChanges() {
        val view = playing()
        assertEquals("1280x720", camera.resolution())
        // Streams start at 1280x720, and the command must answer "ok" and leave the camera at
        // 640x360.
        assertEquals("ok", command { view.iAddxPlayer.setResolution("640x360", it) })
        assertEquals("640x360", camera.resolution())
    }

    @Test
    fun fullScreenMenuShowsWhatTheCameraSupportsAndLeadsToSettings() {
        val view = playing()
        val menu = openMenu(view)
        assertTrue(view.isFullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, view.activity().requestedOrientation)
        assertEquals(app.getString(R.string.exit_full_screen), wordOf(view.fullScreenBtn))
        assertEquals(app.getString(R.string.device_setting), wordOf(icon(view, R.mipmap.setting_white)))
        val grid = menu.findViewById<ViewGroup>(R.id.recycle_view_menu)
        // The menu lists preset, alarm and white light in that order, and the fourth item is the
        // one that leads to settings.
        assertEquals(listOf(R.string.preset_location, R.string.alert_buttom, R.string.white_light).map { app.getString(it) },
            (0 until 3).map { find(grid.getChildAt(it), TextView::class.java)!!.text.toString() })
        assertEquals(4, grid.childCount)

        // Tapping the settings item closes the popup, leaves full screen and stops streaming.
        grid.getChildAt(3).tap()
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertFalse(view.isFullScreen)
        assertEquals(app.getString(R.string.full_screen), wordOf(view.fullScreenBtn))
        idleMainLooperUntil { !camera.isStreaming }
    }

    @Test
    fun whiteLightTurnsOnAndOffFromTheMenu() {
        val view = playing()
        val menu = openMenu(view)
        menuItem(menu, R.string.white_light).tap()
        idleMainLooperUntil { view.whiteLightOn }
        assertTrue(camera.isWhiteLightOn)
        menuItem(menu, R.string.white_light).tap()
        idleMainLooperUntil { !view.whiteLightOn }
        assertFalse(camera.isWhiteLightOn)
    }

    @Test
    fun sirenSoundsOnceUntilItEnds() {
        val view = playing()
        assertEquals(app.getString(R.string.alert_buttom), wordOf(icon(view, R.mipmap.ring_white)))
        // The tap goes to the label because, in this layout, the word under the icon takes the
        // button's tap.
        labelOf(icon(view, R.mipmap.ring_white))!!.tap() // the word takes the button's tap
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        idleMainLooperUntil { view.isRinging }
        assertEquals(1, camera.alarmCount())
        idleMainLooperUntil { toast() == app.getString(R.string.sent_alarm_successfully) }

        // A second tap while ringing only shows a toast; the alarm count stays at 1.
        icon(view, R.mipmap.ring_white).tap()
        idleMainLooperUntil { toast() == app.getString(R.string.alarm_playing) }
        assertEquals(1, camera.alarmCount())
        // Advancing the main looper's clock by RING_DURATION_MS runs the delayed end of the siren.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveAddxVideoView.RING_DURATION_MS))
        assertFalse(view.isRinging)
    }

    @Test
    fun panAndTiltTurnTheHead() {
        val view = playing()
        assertEquals("ok", command { view.iAddxPlayer.setPtz(30f, -10f, it) })
        // The camera records pan and tilt as "pan,tilt", so 30 and -10 read "30,-10".
        assertEquals("30,-10", camera.coordinate())
    }

    @Test
    fun presetIsSavedGoneToAndDeleted() {
        val view = playing()
        // The head is moved to 40,5 first, so the saved preset must hold that coordinate and a
        // non-empty image.
        command { view.iAddxPlayer.setPtz(40f, 5f, it) }
        val menu = openMenu(view)
        menuItem(menu, R.string.preset_location).tap()
        val panel = find(menu, RockerPositionLayout::class.java)!!
        text(panel, "+")!!.tap()
        idleMainLooperUntil { cloud.live.presets(sn).isNotEmpty() }
        val saved = cloud.live.presets(sn)[0]
        assertEquals("40,5", saved.getString("coordinate"))
        assertTrue(cloud.live.presetImageSize(saved.getIntValue("id")) > 0)

        val name = saved.getString("rotationPointName")
        idleMainLooperUntil { text(panel, name) != null }
        // Moving away to -40,0 before tapping the preset shows that the tap, and not the earlier
        // position, brings the head back to 40,5.
        command { view.iAddxPlayer.setPtz(-40f, 0f, it) }
        text(panel, name)!!.tap()
        idleMainLooperUntil { camera.coordinate() == "40,5" }

        // A long tap on the preset name asks for confirmation and then deletes it from the cloud
        // and from the panel.
        text(panel, name)!!.longTap()
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        idleMainLooperUntil { cloud.live.presets(sn).isEmpty() }
        idleMainLooperUntil { text(panel, name) == null }
    }

    @Test
    fun soundIsPlayedAndMuted() {
        val view = playing()
        val audio = app.getSystemService(AudioManager::class.java)
        // The silent-mode icon is shown while sound is off; tapping it sets communication mode,
        // and the other icon restores normal mode.
        icon(view, android.R.drawable.ic_lock_silent_mode).tap()
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        icon(view, android.R.drawable.ic_lock_silent_mode_off).tap()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }

    /**
     * The encoder buffers are 1280*720*3/2 = 1,382,400 bytes, the size of one 4:2:0 YUV frame at
     * 1280x720.
     */
    @Test
    fun screenshotAndRecordingAreTaken() {
        // the phone's H.264 encoder: Robolectric has none, so one that hands on its input
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1280 * 720 * 3 / 2,
            1280 * 720 * 3 / 2) { input, output -> output.put(input) })
        val view = playing()
        val shot = AtomicReference<Bitmap>()
        // The screenshot arrives through a callback, so the test waits for it and then checks the
        // 1280x720 size.
        view.iAddxPlayer.screenShot { shot.set(it) }
        idleMainLooperUntil { shot.get() != null }
        assertEquals(1280, shot.get().width)
        assertEquals(720, shot.get().height)

        val recorded = AtomicReference<String>()
        // startRecord returns the file path and answers its callback before returning, so "ok" is
        // checked at once; the file only fills as frames are encoded.
        val path = view.iAddxPlayer.startRecord(object : A4xCommonEntity.IPlayerCallback {
            override fun onComplete(data: Any?) = recorded.set("ok")
            override fun onError(errorCode: Int, errorMsg: String?) = recorded.set("error $errorCode")
        })
        assertEquals("ok", recorded.get())
        idleMainLooperUntil { File(path).length() > 0 }
        assertEquals("ok", command { view.iAddxPlayer.stopRecord(it) })
        assertTrue(File(path).length() > 0)
    }

    @Test
    fun aViewWhosePlayerWasReleasedShowsTheNextPlayersVideo() {
        val view = playing()
        view.stopPlay()
        idleMainLooperUntil { !camera.isStreaming }
        // The view keeps itself but loses its player; a screenshot arriving after the restart
        // shows the view now takes frames from the new player.
        AddxPlayerManager.getInstance().releaseAll()
        view.mStartBtn.tap()
        idleMainLooperUntil { view.isPlaying }
        val shot = AtomicReference<Bitmap>()
        view.iAddxPlayer.screenShot { shot.set(it) }
        idleMainLooperUntil { shot.get() != null }
    }

    @Test
    fun offlineCameraShowsItsStateAndDoesNotPlay() {
        // The camera is set offline before the view is built, so the view shows the offline tip
        // and hides the start button.
        device["online"] = 0
        val view = deviceTab()
        assertEquals(app.getString(R.string.offline), view.mStateTip.text.toString())
        assertEquals(View.GONE, view.mStartBtn.visibility)
    }

    @Test
    fun refusedTicketShowsTheErrorState() {
        val view = deviceTab()
        // Here the view was built online and the camera goes offline only before the tap, so
        // starting fails. The view then enters ERROR, and no signal connection is opened.
        device["online"] = 0
        view.mStartBtn.tap()
        idleMainLooperUntil { view.mCurrentState == MediaPlayState.ERROR }
        assertEquals(app.getString(R.string.open_fail_retry), view.mStateTip.text.toString())
        assertEquals(View.VISIBLE, view.mStateTip.visibility)
        assertEquals(0, cloud.live.signalConnections(sn))
    }

    /**
     * The activity behind the view's context, used to check the orientation that full screen
     * requests.
     */
    private fun View.activity() = com.belvovia.common.utils.CommonUtil.scanForActivity(context)
}
