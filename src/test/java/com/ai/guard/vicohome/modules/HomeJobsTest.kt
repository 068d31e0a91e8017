/*
 * Runs the signed-in home screen through its jobs: the three bottom tabs, tab changes by tap or by
 * intent, back, the plus popup, a notification opening live view, the rooted-phone warning,
 * release offers, the notification guide and the voice-assistant prompt. Each test opens home
 * through openHome and reads started activities, dialogs and popups from Robolectric's shadows.
 * Several prompts wait for the answer to storage request 1010, which answerStoragePermission
 * supplies. Players are released after each test because the player manager outlives it.
 */
package com.ai.guard.vicohome.modules

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.addxsettings.ADDXSettings
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.modules.library.LibraryFragment
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.notification.RegisterPushService
import com.ai.guard.vicohome.utils.AppUtils
import com.ai.guard.vicohome.weiget.dialog.AlexaRelationDialog
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog
import com.ai.guard.vicohome.weiget.dialog.RootWarningDialog
import com.ai.addxbase.permission.PermissionDialog
import com.ai.testsupport.idleMainLooperUntil
import com.ai.addxbase.mvvm.RxViewModel
import com.belvovia.common.utils.ViewModelHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.testsupport.dialogShowing
import com.ai.testsupport.tap
import com.ai.testsupport.labelOf
import com.ai.testsupport.wordOf

/** A phone with su in a system folder, which the host running the tests can't have. */
@Implements(AppUtils::class)
class ShadowRootedPhone {
    /**
     * JvmStatic lets Robolectric find this as the static method it replaces; it only takes effect
     * where a test lists this shadow and instruments com.ai.guard.vicohome.utils, as
     * aRootedPhoneIsWarnedAndHomeGoesOn does.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun isDeviceRooted() = true
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : SignedInHome() {

    /**
     * Each bottom-bar child keeps its label in mian_text, and tapping that label switches tabs.
     */
    private fun tab(home: HomeActivity, index: Int): View =
        home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container).getChildAt(index)
            .findViewById(com.ai.addx.theme2.R.id.mian_text)

    @After
    fun releasePlayers() {
        AddxPlayerManager.getInstance().releaseAll()
    }

    @Test
    fun homeOpensOnTheDeviceTabWithLibraryAndMineTabsAndStartsPushRegistration() {
        val home = openHome().get()
        val bar = home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container)
        assertEquals(3, bar.childCount)
        assertEquals(listOf(home.getString(R.string.home), home.getString(R.string.gallery), home.getString(R.string.mine)),
            (0 until 3).map { (tab(home, it) as TextView).text.toString() })
        assertTrue(home.getCurrentFragment() is CameraFragment)
        // Opening home also starts RegisterPushService, read as the next started service.
        assertEquals(RegisterPushService::class.java.name, shadowOf(home).nextStartedService.component!!.className)

        tab(home, 2).tap()
        ShadowLooper.idleMainLooper()
        assertTrue(home.getCurrentFragment() is MineFragment)
        assertTrue(home.getCurrentFragment()!!.isVisible)
        // Switching hides the camera fragment instead of removing it, so it is still found in the
        // fragment manager, just not visible.
        assertFalse(home.supportFragmentManager.fragments.first { it is CameraFragment }.isVisible)
        // The add-device button belongs to the device tab and is gone on Mine.
        assertEquals(View.GONE, home.findViewById<View>(com.ai.addx.theme2.R.id.add_device).visibility)
        tab(home, 1).tap()
        ShadowLooper.idleMainLooper()
        assertTrue(home.getCurrentFragment() is LibraryFragment)
    }

    /**
     * MyApp starts the shared code with its embedded-SDK flag set (A4xContext.getmIsThrid()), so back on home takes
     * the default path: home closes at once; the "press again to exit" branch is for the stand-alone build.
     */
    @Test
    fun backClosesHomeAtOnceInThisBuild() {
        val home = openHome().get()
        home.onBackPressed()
        assertFalse(toasted(home.getString(R.string.double_click_exit, "示例应用")))
        assertTrue(home.isFinishing)
    }

    @Test
    fun thePlusPopupStartsAddingACameraOrScanningAFriendsCode() {
        val home = openHome().get()
        home.findViewById<View>(com.ai.addx.theme2.R.id.add_device).tap()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(com.ai.addx.theme2.R.id.add_new_device).tap()
        assertFalse(popup.isShowing)
        val bind = started(home, BlankFinishActivity::class.java)
        // Choosing an item closes the popup; adding a camera goes through BlankFinishActivity with
        // START_BIND's ordinal in the data extra.
        assertEquals(BlankFinishActivity.Companion.Type.START_BIND.ordinal, bind.getIntExtra("data", -1))

        home.findViewById<View>(com.ai.addx.theme2.R.id.add_device).tap()
        // The popup is not looked up again, so the second tap on the plus button must show the
        // same window.
        popup.contentView.findViewById<View>(com.ai.addx.theme2.R.id.add_friend_device).tap()
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(ScanQrCodeOtherActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(ScanQrCodeOtherActivity.TYPE_GET_FRIEND_QR, scan.intent.getIntExtra(ScanQrCodeOtherActivity.TYPE, -1))
        // The friend scan is started for a result with REQUEST_SCAN_FRIEND_QR, so home can match
        // the scan that comes back.
        assertEquals(ADDXSettings.REQUEST_SCAN_FRIEND_QR, scan.requestCode)
    }

    @Test
    fun otherScreensSelectATabOfTheRunningHome() {
        val controller = openHome()
        val home = controller.get()
        HomeActivity.jumpAndSelectIndex(home, HomeActivity.INDEX_MINE)
        val select: Intent = started(home, HomeActivity::class.java)
        // SINGLE_TOP lets the running home take the intent through onNewIntent instead of opening
        // a new copy; controller.newIntent delivers it that way.
        assertTrue(select.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        controller.newIntent(select)
        ShadowLooper.idleMainLooper()
        assertTrue(home.getCurrentFragment() is MineFragment)
    }

    @Test
    fun aNotificationOpensTheCamerasLiveViewFullScreenOnTheDeviceTab() {
        cloud.devices.add(ann, "CAM1", "Porch", 1)
        val controller = openHome()
        val home = controller.get()
        // Home is first moved to Mine, so the test shows that the notification path switches back
        // to the device tab.
        home.selectFragmentPage(HomeActivity.INDEX_MINE)
        HomeActivity.startAutoLiving(home, "CAM1", false)
        val live = started(home, HomeActivity::class.java)
        // Pause, new intent, then resume is how a running activity receives a new intent;
        // runClockUntil then waits for a live video view to go full screen.
        controller.pause().newIntent(live).resume()
        assertTrue(home.getCurrentFragment() is CameraFragment)
        runClockUntil { viewsOf(home.window.decorView, LiveAddxVideoView::class.java).any { it.isFullScreen } }
    }

    private fun answerStoragePermission(home: HomeActivity) {
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(1010, asked.requestCode)
        // An all-zero result array answers every asked permission with PERMISSION_GRANTED, which
        // is 0.
        home.onRequestPermissionsResult(1010, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
    }

    @Test
    @Config(shadows = [ShadowRootedPhone::class], instrumentedPackages = ["com.ai.guard.vicohome.utils"])
    fun aRootedPhoneIsWarnedAndHomeGoesOn() {
        val home = openHome().get()
        // The root check runs while home opens, so exactly one RootWarningDialog must already be
        // showing; after OK, home stays open and the storage request still follows.
        val warning = ShadowDialog.getShownDialogs().filterIsInstance<RootWarningDialog>().single()
        assertTrue(warning.isShowing)
        assertTrue(dialogShowing(home.getString(R.string.root_warning_message)) === warning)
        clickText(warning.window!!.decorView, home.getString(R.string.ok))
        assertFalse(warning.isShowing)
        assertFalse(home.isFinishing)
        assertEquals(1010, shadowOf(home).lastRequestedPermission.requestCode)
    }

    @Test
    fun aNewerReleaseIsOfferedAfterTheStoragePermissionAndCanBePutOff() {
        AppConfigViewModel.ignoreUpdate = false
        // The release is one version code above the installed app with a minimum of 0, so the
        // update is offered but may be put off.
        cloud.support.publishRelease(AppUtils.getAppVersionCode() + 1, "9.9.9", 0, "Faster live view")
        val home = openHome().get()
        answerStoragePermission(home)
        val dialog = shownDialog(AppUpdateDialog::class.java)
        assertEquals("9.9.9", dialog.findViewById<TextView>(R.id.tv_fireware_version_name).text.toString())
        // The dialog numbers each description line and ends it with a newline.
        assertEquals("1. Faster live view\n", dialog.findViewById<TextView>(R.id.tv_fireware_description).text.toString())
        clickText(dialog.window!!.decorView, home.getString(R.string.later))
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Putting the update off sets the process-wide ignoreUpdate, which is why every update
        // test clears it first.
        assertTrue(AppConfigViewModel.ignoreUpdate)
    }

    @Test
    fun withStorageAlreadyGrantedANewerReleaseIsOfferedAtOnceAndItsBarWaitsForUpdate() {
        AppConfigViewModel.ignoreUpdate = false
        // With storage granted up front there is no request to answer, so the version check and
        // its dialog come at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        cloud.support.publishRelease(AppUtils.getAppVersionCode() + 1, "9.9.9", 0, "Faster live view")
        openHome()
        val dialog = shownDialog(AppUpdateDialog::class.java)
        // the progress bar tapped before "update" has no download to act on
        dialog.findViewById<View>(R.id.pb_update).performClick()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aReleaseAboveTheInstalledMinimumMustBeInstalled() {
        AppConfigViewModel.ignoreUpdate = false
        val installed = AppUtils.getAppVersionCode()
        // The minimum is above the installed version, for example installed 100 with release 102
        // and minimum 101, so the dialog hides Later and can't be cancelled.
        cloud.support.publishRelease(installed + 2, "10.0.0", installed + 1)
        val home = openHome().get()
        answerStoragePermission(home)
        val dialog = shownDialog(AppUpdateDialog::class.java)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_later).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun withNotificationsOffTheGuideOpensTheSettingsAndClosesOnceTheyAreOn() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications off, home shows PermissionDialog as a guide to the notification
        // settings.
        notifications.setNotificationsEnabled(false)
        val home = openHome().get()
        answerStoragePermission(home)
        // the version check that the answer starts asks for the guide again: it stays the one guide
        val config = ViewModelHelper.get(AppConfigViewModel::class.java, home)
        idleMainLooperUntil { config.upgradeLiveData.value?.first == RxViewModel.State.SUCCESS }
        val guide = shownDialog(PermissionDialog::class.java)
        assertTrue(guide.isShowing)
        clickText(guide.window!!.decorView, home.getString(R.string.confirm))
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.intent.action)
        // Confirming opens the app notification settings for result 1002, and the guide stays up
        // until that result arrives.
        assertEquals(1002, settings.requestCode)
        assertTrue(guide.isShowing)
        notifications.setNotificationsEnabled(true)
        // The guide closes on a cancelled result too, so it goes by whether notifications are now
        // on, not by the result code.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertFalse(guide.isShowing)
        assertNull(dialogShowing(PermissionDialog::class.java))
    }

    @Test
    fun afterAnAlexaLinkHomeShowsTheVoiceAssistantPromptOnce() {
        val prefs = SharePreManager.getInstance(app)
        // With the alexa notification flag set and a link on ann's account, home shows
        // AlexaRelationDialog; closing it clears that flag and sets appLinkageShow.
        prefs.setAppAlexaNotification(true)
        cloud.support.link(ann, "alexa")
        openHome()
        val prompt = shownDialog(AlexaRelationDialog::class.java)
        assertTrue(dialogShowing(app.getString(R.string.voice_assistant_linked_title)) === prompt)
        assertEquals(app.getString(R.string.close), wordOf(prompt.findViewById(R.id.close)))
        labelOf(prompt.findViewById(R.id.close))!!.tap() // the word takes the button's tap
        assertFalse(prompt.isShowing)
        assertFalse(prefs.appAlexaNotification)
        assertTrue(prefs.appLinkageShow)
    }
}
