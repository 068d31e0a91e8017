/*
 * Feeds push messages into the app and checks what the user sees. fcm() builds a Firebase data map
 * and hands it to a newly created FcmMessageReceiver, while the low-battery test sends Tencent
 * push broadcasts directly. After toBackground, pushes become system notifications whose content
 * and delete intents are replayed by hand. With home in front, a motion push opens a
 * PirDialogFragment banner instead. Results are read through Robolectric shadows of
 * NotificationManager, TelecomManager and MediaPlayer, and through cloud, which records tokens,
 * seen clips, shares and do-not-disturb times. frame() advances the main looper clock for timed UI
 * steps.
 */
package com.ai.guard.vicohome.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.ai.addxbase.AccountManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.ShowDoorbellPushLiveActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.library.LibraryEventPlayActivity
import com.ai.guard.vicohome.modules.mine.account.AccountSettingActivity
import com.ai.guard.vicohome.weiget.dialog.PirDialogFragment
import com.ai.testsupport.idleMainLooperUntil
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import com.ai.testsupport.dialogWith
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.guard.vicohome.modules.clickText
import com.ai.testsupport.tap

/** The push messages the cloud sends to Ann's phone, through Firebase (FcmMessageReceiver) or Tencent push (XGMessageReceiver). */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest : SignedInHome() {
    /**
     * Current Unix time in whole seconds, read anew on each access; used for message timestamps
     * and for the expected do-not-disturb end.
     */
    private val now get() = (System.currentTimeMillis() / 1000).toInt()
    /**
     * Shadow of the system NotificationManager, read for the notifications the app posted.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Firebase hands a data message to the app's messaging service. */
    private fun fcm(type: Int, title: String, body: String, traceId: String?, videoEvent: String?, extras: JSONObject) {
        // FCM data maps carry only strings, so the type and timestamp are formatted as text and
        // extras are serialized to JSON text.
        val data = mutableMapOf("type" to "$type", "title" to title, "body" to body, "timestamp" to "$now",
            "msgId" to "7", "extras" to extras.toJSONString())
        // traceId and videoEvent are added only when given, so pushes without them can also be
        // sent.
        traceId?.let { data["traceId"] = it }
        videoEvent?.let { data["videoEvent"] = it }
        // A new service is built and created for each message, so its onCreate has run before
        // onMessageReceived is called.
        val service = Robolectric.buildService(FcmMessageReceiver::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("ann@fcm.example").setData(data).build())
    }

    /**
     * thumbnailUrl is stored even when null; only the motion push in the background passes a
     * picture.
     */
    private fun extras(sn: String, name: String, picture: String? = null) = JSONObject().apply {
        put("timestamp", now); put("serialNumber", sn); put("deviceName", name); put("thumbnailUrl", picture)
    }

    /**
     * Returns the first posted notification whose title matches exactly, or null. The doorbell
     * test relies on the null to see its notification removed.
     */
    private fun shown(title: String): Notification? =
        notifications.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE) == title }

    /** The user leaves the app: every screen it shows (the launcher screen and home) is stopped. */
    private fun toBackground(home: ActivityController<HomeActivity>) {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Other tracked activities have no controller here, so they are paused and stopped through
        // instrumentation; home goes through its own controller. The assertion checks that the app
        // counts as background before any push is sent.
        ActivityUtils.getActivityList().filter { it !== home.get() }.forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
        }
        home.pause().stop()
        assertFalse(AppUtils.isAppForeground())
    }

    /**
     * Advances the main looper clock by ms (50 by default), running tasks that fall due in that
     * span.
     */
    private fun frame(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Checks that the intent targets the clip player, launches it, waits until its pager has
     * items, and returns the number of clips it shows.
     */
    private fun clipsShownBy(intent: Intent): Int {
        assertEquals(LibraryEventPlayActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(LibraryEventPlayActivity::class.java, intent).setup().get()
        val pager = player.findViewById<ViewPager>(R.id.vp_player)
        idleMainLooperUntil { pager.adapter != null && pager.adapter!!.count > 0 }
        return pager.adapter!!.count
    }

    @Test
    fun thePushTokenReachesTheServiceAndLogoutUnbindsIt() {
        val home = openHome().get()
        // Robolectric only records the service start, so the test builds RegisterPushService from
        // that Intent and runs its start command by hand.
        val start = shadowOf(home).nextStartedService
        assertEquals(RegisterPushService::class.java.name, start.component!!.className)
        Robolectric.buildService(RegisterPushService::class.java, start).create().startCommand(0, 1)
        val account = AccountManager.getInstance().sdkUserIdWithEnvNode
        // Token registration is asynchronous. The test waits until cloud stores a token under the
        // key it reads, then compares it with the account id.
        idleMainLooperUntil { ann.pushTokens["301"] != null }
        assertEquals(account, ann.pushTokens["301"])
        assertEquals(account, RegisterPushService.getBindAccount())
        // The same account must also be saved under "account" in the preferences file opened here;
        // logout must clear that entry.
        val tpns = app.getSharedPreferences("tpns_stand_in", Context.MODE_PRIVATE)
        assertEquals(account, tpns.getString("account", null))

        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_log_out).tap()
        // The logout confirmation dialog is found by its right button, which is then tapped.
        dialogWith(R.id.right).findViewById<View>(R.id.right).tap()
        idleMainLooperUntil { !ann.signedIn() }
        assertNull(tpns.getString("account", null))
    }

    @Test
    fun aMotionPushInTheBackgroundShowsANotificationWhoseTapOpensTheClip() {
        cloud.devices.add(ann, "SN-FRONT", "Front door", 1)
        val clip = cloud.library.addClip("SN-FRONT", "ev1", now.toLong(), 0)
        toBackground(openHome())
        fcm(2, "Front door", "Motion (Front door)", clip.getString("traceId"), "ev1",
            extras("SN-FRONT", "Front door", cloud.devices.eventPicture("SN-FRONT", now.toLong())))
        idleMainLooperUntil { shown("Front door") != null }
        val notification = shown("Front door")!!
        assertEquals("Motion (Front door)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE))

        // swiping it away marks the clip as seen
        app.sendBroadcast(shadowOf(notification.deleteIntent).savedIntent)
        idleMainLooperUntil { cloud.library.clip(clip.getString("traceId")).getIntValue("missing") == 0 }

        val tap = shadowOf(notification.contentIntent).savedIntent
        // NotifyClickActivity finishes itself and starts the clip player, which must show exactly
        // one clip.
        val click = Robolectric.buildActivity(NotifyClickActivity::class.java, tap).setup().get()
        assertTrue(click.isFinishing)
        assertEquals(1, clipsShownBy(started(click, LibraryEventPlayActivity::class.java)))
    }

    @Test
    fun aMotionPushInTheForegroundShowsTheBannerWhoseViewOpensTheClipAndWhoseButtonSetsDoNotDisturb() {
        cloud.devices.add(ann, "SN-FRONT", "Front door", 1)
        cloud.library.addClip("SN-FRONT", "ev1", now.toLong(), 0)
        val home = openHome().get()
        fcm(2, "Front door", "Motion (Front door)", "trace-m", "ev1", extras("SN-FRONT", "Front door"))
        // The banner is found by its fragment tag. frame() then gives its dialog time to show
        // before isShowing is checked.
        idleMainLooperUntil { home.supportFragmentManager.findFragmentByTag("PirDialogFragment") != null }
        frame()
        val banner = (home.supportFragmentManager.findFragmentByTag("PirDialogFragment") as PirDialogFragment).dialog!!
        assertTrue(banner.isShowing)
        assertEquals("Front door", banner.findViewById<TextView>(R.id.tv_camera_name).text.toString())
        assertEquals("Motion ", banner.findViewById<TextView>(R.id.tv_title).text.toString())

        val detail = banner.findViewById<View>(R.id.fl_detail_group)
        val down = SystemClock.uptimeMillis()
        // A down and an up event, 50 ms apart, are dispatched to the detail area instead of
        // performClick. frame(400) then lets the player start before it is checked.
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        frame(400)
        assertEquals(1, clipsShownBy(started(home, LibraryEventPlayActivity::class.java)))

        banner.findViewById<View>(R.id.rl_fast_no_disturb_btn).tap()
        val ask = shownDialog(home.getString(R.string.not_disturb_15_min_message))
        clickText(ask.window!!.decorView, home.getString(R.string.confirm))
        idleMainLooperUntil { cloud.devices.notDisturbEnd(ann) > 0 }
        // The expected end is now + 15 × 60 = now + 900 seconds, with a 2-second tolerance because
        // now is read again after the request.
        assertEquals((now + 15 * 60).toDouble(), cloud.devices.notDisturbEnd(ann).toDouble(), 2.0)
        frame()
        // Confirming do-not-disturb also closes the banner once a frame has passed.
        assertFalse(banner.isShowing)
    }

    @Test
    fun aDoorbellPushRingsAndOpensTheDoorbellScreen() {
        cloud.devices.add(ann, "SN-BELL", "Porch", 2)
        val rung = mutableListOf<DataSource>()
        // Every data source the media player opens is recorded and reported as 3000 ms long.
        // Exactly one ring is expected for one push.
        ShadowMediaPlayer.setMediaInfoProvider { rung += it; ShadowMediaPlayer.MediaInfo(3_000, 0) }
        toBackground(openHome())
        fcm(3, "Porch", "Someone is at the door", "trace-ring", null, extras("SN-BELL", "Porch"))
        idleMainLooperUntil { shown("Porch") != null }
        assertEquals(1, rung.size)
        val answer = shadowOf(shown("Porch")!!.contentIntent).savedIntent
        assertEquals(ShowDoorbellPushLiveActivity::class.java.name, answer.component!!.className)
        assertEquals("SN-BELL", answer.getStringExtra("DEVICE_SERIAL_NO"))

        // the ring is also an incoming call: the phone shows its screen, the doorbell page
        val telecom = shadowOf(app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
        idleMainLooperUntil { telecom.allIncomingCalls.isNotEmpty() }
        val call = telecom.onlyIncomingCall
        assertEquals("SN-BELL", call.extras.getString("DEVICE_SERIAL_NO"))
        // Allowing the call and asking its connection to show the incoming-call UI starts the
        // doorbell page, which the test then launches.
        telecom.allowIncomingCall(call)!!.onShowIncomingCallUi()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(ShowDoorbellPushLiveActivity::class.java.name, page.component!!.className)
        val doorbell = Robolectric.buildActivity(ShowDoorbellPushLiveActivity::class.java, page).setup().get()
        assertFalse(doorbell.isFinishing)
        // The doorbell notification is removed once the page is up.
        assertNull(shown("Porch"))
    }

    @Test
    fun anAcceptedShareRequestGivesTheAskerTheDevice() {
        val bob = cloud.accounts.register("bob@example.com", "Secret456", "Bob")
        cloud.devices.add(ann, "SN-FRONT", "Front door", 1)
        cloud.binding.askToShare(bob, "SN-FRONT")
        openHome()
        fcm(101, "Share request", "Bob asks for Front door", null, null, extras("SN-FRONT", "Front door"))
        // The share-request dialog is found by its user-name view, then its name, email and device
        // fields are checked.
        val ask = dialogWith(R.id.tv_user_name)
        assertEquals("Bob", ask.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("bob@example.com", ask.findViewById<TextView>(R.id.tv_user_email).text.toString())
        assertEquals("Front door", ask.findViewById<TextView>(R.id.tv_device_name).text.toString())
        ask.findViewById<View>(R.id.btn_accept).tap()
        idleMainLooperUntil { !ask.isShowing }
        // Accepting adds the asker's id to the device's sharedWith list in cloud.
        assertTrue(cloud.devices.get("SN-FRONT").getJSONArray("sharedWith").contains(bob.id))
    }

    @Test
    fun aLowBatteryPushShowsItsDialog() {
        openHome()
        // a shown push that carries no activity link is passed over
        app.sendBroadcast(Intent("com.tencent.android.tpush.action.NOTIFICATION_SHOWED").setPackage(app.packageName)
            .putExtra("title", "Front door").putExtra("content", "Hello").putExtra("notificationId", 4))
        // The payload nests the device under "device". It is URL-encoded into the customerContent
        // query parameter of the activity link.
        val payload = JSONObject().apply {
            put("type", 301); put("msgId", 9); put("timestamp", now)
            put("device", JSONObject().apply { put("serialNumber", "SN-FRONT"); put("deviceName", "Front door") })
        }
        app.sendBroadcast(Intent("com.tencent.android.tpush.action.NOTIFICATION_SHOWED").setPackage(app.packageName)
            .putExtra("title", "Front door").putExtra("content", "Battery low: 10%").putExtra("notificationId", 5)
            .putExtra("activity", "app://push?customerContent=" + Uri.encode(payload.toJSONString())))
        val dialog = shownDialog(AlertDialog::class.java)
        assertTrue(dialog.isShowing)
        // The dialog's message is the notification's content text, not built from the payload.
        assertEquals("Battery low: 10%", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
